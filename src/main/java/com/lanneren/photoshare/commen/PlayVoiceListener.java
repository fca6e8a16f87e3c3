/*
 * Toggles playback of the voice clip tied to a picture path, using the adapter's shared
 * voicePlayState. If the clip is not cached yet, it queues a load instead.
 */
package com.lanneren.photoshare.commen;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanneren.photoshare.AsyncVoiceLoader;
import com.lanneren.audio.AudioEngine;
import com.lanneren.task.MediaCache;

/**
 * This play voice clicklistener is used whenever a user pushes the play voice button.
 */
final class PlayVoiceListener implements OnClickListener {
    
    CommentListAdapter parent;
    private final String picPath;

    PlayVoiceListener(CommentListAdapter parent, String picPath) {
        this.parent = parent;
        this.picPath = picPath;
    }
    
    @Override
    public final void onClick(View v) {
        // Without a cached clip, the click only enqueues picPath on AsyncVoiceLoader and nothing
        // plays. A later click is needed once the clip is cached.
        if (MediaCache.hasVoice(picPath)) {
            if (!AudioEngine.instance.isRecording()) {
                // A state of 2 starts playback and moves the state to 1; any other state stops
                // playback and sets 2. While recording, playback is always stopped and the state
                // set to 2.
                if (parent.voicePlayState == 2) {
                    parent.voicePlayState = 1;
                    String pcmFile = MediaCache.getVoicePath(picPath);
                    Log.d(this.getClass().toString(), "read pcm file name:"+pcmFile);
                    AudioEngine.instance.playFile(pcmFile);
                } else {
                    parent.voicePlayState = 2;
                    AudioEngine.instance.stopPlayback();
                }
            } else {
                parent.voicePlayState = 2;
                AudioEngine.instance.stopPlayback();
            }
            return;
        }
        AsyncVoiceLoader.INSTANCE.enqueue(picPath);
    }
}
