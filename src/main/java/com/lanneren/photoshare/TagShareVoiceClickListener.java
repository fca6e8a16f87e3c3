/*
 * Toggles playback of one voice clip for a row of the tag share list.
 * TagShareActivity.voicePlayState is shared by every row's listener. A tap starts playing only
 * when it is 2, and otherwise stops AudioEngine.instance. For example, while row A plays (state
 * 1), a tap on row B stops A rather than starting B, and a second tap on B plays it.
 */
package com.lanneren.photoshare;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.task.MediaCache;

/**
 * Plays a cached voice clip, stops playback, or queues the clip for download when it is not
 * cached.
 */
final class TagShareVoiceClickListener implements View.OnClickListener {
   final TagShareActivity activity;
   /**
    * Key into MediaCache for both the cached check and the file path.
    */
   private final String audioPath;

   TagShareVoiceClickListener(final TagShareActivity activity, final String audioPath) {
      this.activity = activity;
      this.audioPath = audioPath;
   }

   @Override
   public final void onClick(final View v) {
      if (MediaCache.hasVoice(audioPath)) {
         if (!AudioEngine.instance.isRecording()) {
            // voicePlayState ends as 1 after playback starts and as 2 on every other path.
            if (activity.voicePlayState == 2) {
               // Set before the path lookup, and reverted just below when no usable path comes
               // back.
               activity.voicePlayState = 1;
               final String file_name = MediaCache.getVoicePath(audioPath);

               // The literal string "null" also counts as a missing path.
               if (file_name != null && !file_name.equals("") && !file_name.equals("null")) {
                  Log.d(this.getClass().toString(), "read pcm file name:" + file_name);
                  AudioEngine.instance.playFile(file_name);
               } else {
                  activity.voicePlayState = 2;
                  Toast.makeText(activity.getApplicationContext(), R.string.str_loadingAudio, Toast.LENGTH_SHORT).show();
               }
            } else {
               activity.voicePlayState = 2;
               AudioEngine.instance.stopPlayback();
            }
         } else {
            // While recording, a tap stops playback instead of starting it.
            activity.voicePlayState = 2;
            AudioEngine.instance.stopPlayback();
         }
      } else {
         // The first tap on an uncached clip only queues it; a later tap is needed to play.
         AsyncVoiceLoader.INSTANCE.enqueue(audioPath);
      }
   }
}
