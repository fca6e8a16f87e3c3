/*
 * Toggles playback of one voice clip on the share photo screen, using the activity's
 * addedVoicePlayState as a shared flag. A value of 2 means ready to play, and 1 means playback was
 * started here. Each tap reads the flag, starts or stops AudioEngine.instance, and writes the flag
 * back. If playback ends while the flag stays 1, the next tap stops instead of playing.
 */
package com.lanneren.photoshare;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.task.MediaCache;

/**
 * Plays the cached voice file for audioUrl, or queues a download when none is cached yet.
 */
final class SharePhotoAudioPlayClickListener implements View.OnClickListener {
  /**
   * Key into MediaCache for both the cached check and the file-path lookup.
   */
  private final String audioUrl;

  SharePhotoAudioPlayClickListener(ViewSharePhoto photo, String audioUrl) {
    this.photo = photo;
    this.audioUrl = audioUrl;
  }

  final ViewSharePhoto photo;

  @Override
  public final void onClick(View v) {
    if (MediaCache.hasVoice(this.audioUrl)) {
      // While recording, a tap only stops playback.
      if (!AudioEngine.instance.isRecording()) {
        // Only state 2 starts playback. Any other value, such as 1 while playing, turns this tap
        // into a stop.
        if (this.photo.addedVoicePlayState == 2) {
          // Set before the path lookup, and put back to 2 below when no usable path comes back.
          this.photo.addedVoicePlayState = 1;
          String pcmFileName = MediaCache.getVoicePath(this.audioUrl);
          // An empty path or the literal text "null" counts as missing, like null.
          if (pcmFileName != null && !pcmFileName.equals("") && !pcmFileName.equals("null")) {
            Log.d(this.getClass().toString(), "read pcm file name:" + pcmFileName);
            AudioEngine.instance.playFile(pcmFileName);
          } else {
            // Resets the status and tells the user the audio is still loading.
            this.photo.addedVoicePlayState = 2;
            Toast.makeText(this.photo.getApplicationContext(), R.string.str_loadingAudio, Toast.LENGTH_SHORT).show();
          }
        } else {
          this.photo.addedVoicePlayState = 2;
          AudioEngine.instance.stopPlayback();
        }
      } else {
        this.photo.addedVoicePlayState = 2;
        AudioEngine.instance.stopPlayback();
      }
    } else {
      // Nothing plays on this tap; the user taps again once the voice is cached.
      AsyncVoiceLoader.INSTANCE.enqueue(this.audioUrl);
    }
  }
}
