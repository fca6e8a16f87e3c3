/*
 * Play/stop toggle for one cached voice clip in the friend feeds list. It keeps its state in
 * TabFriendFeeds.voicePlayState: when that is 2, a click sets 1 and starts playback; any other
 * value makes the click stop playback and set 2. The state is one field on the activity that every
 * clip shares, so while any clip is playing, a click on a different clip stops playback instead of
 * starting that clip.
 */
package com.lanneren.photoshare;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.task.MediaCache;

final class FeedsAudioPlayClickListener implements View.OnClickListener
{
	private final String fileName;
	final TabFriendFeeds feeds;

	FeedsAudioPlayClickListener(TabFriendFeeds feeds, String fileName)
	{
		this.feeds = feeds;
		this.fileName = fileName;
	}

	@Override
	public final void onClick(View v)
	{
		// If the voice is not cached yet, a click queues its download instead of playing.
		if (MediaCache.hasVoice(fileName))
		{
			if (!AudioEngine.instance.isRecording())
			{
				if (feeds.voicePlayState == 2)
				{
					// Set to 1 before the path check, so a missing file has to put it back to 2.
					feeds.voicePlayState = 1;
					
					String fullPath = MediaCache.getVoicePath(fileName);
					// An empty path or a literal "null" counts as not ready. In that case voicePlayState
					// goes back to 2 and a loading toast is shown.
					if (fullPath == null || fullPath.equals("") || fullPath.equals("null"))
					{
						feeds.voicePlayState = 2;
						
						Toast.makeText(feeds.getApplicationContext(), R.string.str_loadingAudio, Toast.LENGTH_SHORT).show();
					}
					else
					{
						Log.d(getClass().toString(), "read pcm file name:" + fullPath);
						
						AudioEngine.instance.playFile(fullPath);
					}
				}
				else
				{
					feeds.voicePlayState = 2;
					
					AudioEngine.instance.stopPlayback();
				}
			}
			else
			{
				// While recording, a click only stops playback.
				feeds.voicePlayState = 2;
				
				AudioEngine.instance.stopPlayback();
			}
		}
		else
		{
	    	AsyncVoiceLoader.INSTANCE.enqueue(fileName);
		}
	}
}
