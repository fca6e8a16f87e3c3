/*
 * Endless loop on AsyncVoiceLoader's thread. It takes each queued voice id and downloads the clip
 * unless MediaCache already has it; interrupts are logged and the loop goes on.
 */
package com.lanneren.photoshare;

import com.lanneren.task.MediaCache;
import com.lanneren.task.VoiceDownloader;

final class VoiceLoadTask implements Runnable {
	VoiceLoadTask(AsyncVoiceLoader loader) {
		owner = loader;
	}

	public final void run() {
		while (true)
			try {
				String vid = (String) owner.queue.take();
				if (!MediaCache.hasVoice(vid))
					(new VoiceDownloader(vid)).download();
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
	}

	final AsyncVoiceLoader owner;

}
