/*
 * Toggles playback of a share's voice clip on ViewSharePhoto, using photo.voicePlayState as the
 * toggle and the shared AudioEngine to play and stop. A clip not yet in MediaCache is queued on
 * AsyncVoiceLoader instead of played. While the engine is recording, a tap only stops playback.
 */
package com.lanneren.photoshare;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.task.MediaCache;

final class SharePhotoAudioClickListener implements View.OnClickListener{
    final ViewSharePhoto photo;
    private final String path;

    SharePhotoAudioClickListener(ViewSharePhoto viewSharePhoto, String path) {
    	this.photo = viewSharePhoto;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        if (MediaCache.hasVoice(path)) {
            if (!AudioEngine.instance.isRecording()){
                // With voicePlayState at 2, a tap starts playback and sets 1. Otherwise the tap stops
                // playback and sets 2, so taps alternate.
                if (photo.voicePlayState == 2) {
                	photo.voicePlayState = 1;
                    // play voice
                    String fileName = MediaCache.getVoicePath(path);
                    // A null, empty or literal "null" path counts as not ready. The state goes
                    // back to 2 and a loading toast shows, so the next tap tries again.
                    if (fileName != null && !fileName.equals("") && !fileName.equals("null")) {
                        Log.d(getClass().toString(), "read pcm file name:" + fileName);
                        AudioEngine.instance.playFile(fileName);
                    } else {
                    	photo.voicePlayState = 2;
                        Toast.makeText(photo.getApplicationContext(), R.string.str_loadingAudio, Toast.LENGTH_SHORT).show();
                    }
                } else {
                	photo.voicePlayState = 2;
                    AudioEngine.instance.stopPlayback();
                }
            } else {
            	// Recording in progress forces the stopped state and stops playback, whatever
            	// voicePlayState held.
            	photo.voicePlayState = 2;
                AudioEngine.instance.stopPlayback();
            }
        } else {
            AsyncVoiceLoader.INSTANCE.enqueue(path);
        }
    }
}
