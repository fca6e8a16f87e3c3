/*
 * Handles clicks on a voice comment's button: it either toggles playback of the cached audio or
 * queues the audio for download. The owner's voiceState is shared by every row, so one play/stop
 * toggle is tracked for the whole screen.
 */
package com.lanneren.photoshare;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.task.MediaCache;

final class CommentVoiceClickListener implements View.OnClickListener {

	private final String audioUrl;

	CommentVoiceClickListener(CommentAdapter adapter, String audioUrl) {
		this.parent = adapter;
		this.audioUrl = audioUrl;
	}

	final CommentAdapter parent;

	@Override
	public final void onClick(View v) {
		// With no cached file the click only enqueues the URL; a later click, after the file is
		// cached, can play it.
		if (MediaCache.hasVoice(this.audioUrl)) {
			if (!AudioEngine.instance.isRecording()) {
				// Only state 2 starts playback, and it moves the state to 1. Any other state, or
				// an active recording, stops playback and sets 2, so repeated clicks alternate
				// between play and stop.
				if (this.parent.owner.voiceState == 2) {
					this.parent.owner.voiceState = 1;
					String pcmFileName = MediaCache.getVoicePath(this.audioUrl);
					// A null, empty or literal "null" path puts back state 2 and shows the loading
					// toast, so the next click tries playback again.
					if (pcmFileName != null && !pcmFileName.equals("") && !pcmFileName.equals("null")) {
						Log.d(this.getClass().toString(), "read pcm file name:" + pcmFileName);
						AudioEngine.instance.playFile(pcmFileName);
					} else {
						this.parent.owner.voiceState = 2;
						Toast.makeText(this.parent.owner.getApplicationContext(), R.string.str_loadingAudio, Toast.LENGTH_SHORT).show();
					}
				} else {
					this.parent.owner.voiceState = 2;
					AudioEngine.instance.stopPlayback();
				}
			} else {
				this.parent.owner.voiceState = 2;
				AudioEngine.instance.stopPlayback();
			}
		} else {
			AsyncVoiceLoader.INSTANCE.enqueue(this.audioUrl);
		}
	}
}
