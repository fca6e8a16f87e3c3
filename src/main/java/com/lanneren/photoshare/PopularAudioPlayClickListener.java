/*
 * Toggles voice playback for one path, with popular.voicePlayState (1 playing, 2 stopped) as the
 * toggle shared by all such listeners. A path not yet in MediaCache goes to AsyncVoiceLoader
 * instead.
 */
package com.lanneren.photoshare;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.task.MediaCache;

final class PopularAudioPlayClickListener implements View.OnClickListener{
    /**
     * The activity whose voicePlayState this listener reads and writes.
     */
    final ViewPopular popular;
    private final String path;
    PopularAudioPlayClickListener(ViewPopular popular, String path) {
    	this.popular = popular;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        // Plays only a cached voice; an uncached path is queued for loading instead, so a later
        // tap plays it.
        if (MediaCache.hasVoice(path)) {
            // Playback is never started while AudioEngine is recording.
            if (!AudioEngine.instance.isRecording()){
                // State 2 starts playback and any other state stops it. For example, a second tap
                // while at 1 stops playback and sets 2.
                if (popular.voicePlayState == 2) {
                	popular.voicePlayState = 1;
                    String fileName = MediaCache.getVoicePath(path);
                    // An empty or literal "null" path means the file is not ready: voicePlayState goes
                    // back to 2 and a loading toast shows.
                    if (fileName != null && !fileName.equals("") && !fileName.equals("null")) {
                        Log.d(getClass().toString(), "read pcm file name:" + fileName);
                        AudioEngine.instance.playFile(fileName);
                    } else {
                    	popular.voicePlayState = 2;
                        Toast.makeText(popular.getApplicationContext(), R.string.str_loadingAudio, Toast.LENGTH_SHORT).show();
                    }
                } else {
                	popular.voicePlayState = 2;
                    AudioEngine.instance.stopPlayback();
                }
            } else {
            	// While recording, a tap only stops playback and resets voicePlayState to 2.
            	popular.voicePlayState = 2;
                AudioEngine.instance.stopPlayback();
            }
        } else {
            // Nothing plays on this tap, and voicePlayState is left as it was.
            AsyncVoiceLoader.INSTANCE.enqueue(path);
        }
    }
}
