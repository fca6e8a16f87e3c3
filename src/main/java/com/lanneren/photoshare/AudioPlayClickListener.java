package com.lanneren.photoshare;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.task.MediaCache;

final class AudioPlayClickListener implements View.OnClickListener {
	final NearShareActivity activity;
	private final String fileName;
	AudioPlayClickListener(NearShareActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}
	@Override
	public final void onClick(View view) {
		// With voicePlayState at 2, a tap on a cached voice starts playback and sets 1. Otherwise, or
		// while recording, the tap stops playback and sets 2, so taps alternate. An uncached voice
		// is only queued for loading and does not play on this tap.
		if (MediaCache.hasVoice(fileName)) {
			if (!AudioEngine.instance.isRecording()) {
				if (activity.voicePlayState == 2) {
					activity.voicePlayState = 1;
					String pcm = MediaCache.getVoicePath(fileName);
					// An empty path, a null path or the text "null" counts as not ready yet.
					if (pcm == null || pcm.equals("") || pcm.equals("null")) {
						activity.voicePlayState = 2;
						Toast.makeText(activity.getApplicationContext(),
								R.string.str_loadingAudio,
								Toast.LENGTH_SHORT).show();
					} else {
						Log.d(getClass().toString(), "read pcm file name:" + pcm);
						AudioEngine.instance.playFile(pcm);
					}
			
				}else{
					activity.voicePlayState = 2;
					AudioEngine.instance.stopPlayback();
				}
				
			}else{
				activity.voicePlayState = 2;
				AudioEngine.instance.stopPlayback();
			}
				
				

		} else {				
			AsyncVoiceLoader.INSTANCE.enqueue(fileName);
		}
	}
		
}
