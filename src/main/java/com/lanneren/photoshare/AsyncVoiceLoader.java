/*
 * Holds a single background thread, started when the one instance is created, that downloads voice
 * clips whose ids are passed to enqueue.
 */
package com.lanneren.photoshare;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class AsyncVoiceLoader {

	public final static AsyncVoiceLoader INSTANCE = new AsyncVoiceLoader();

	private AsyncVoiceLoader() {
		thread = new Thread(new VoiceLoadTask(this));
		thread.setName("asyncVoiceLoader");
		thread.start();
	}


	public final void enqueue(String voiceId) {
		// Never blocks the caller, because the queue has no capacity bound; VoiceLoadTask takes
		// ids off it in order.
		queue.add(voiceId);
	}

	private Thread thread;
	BlockingQueue queue = new LinkedBlockingQueue();
}
