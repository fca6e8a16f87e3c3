/*
 * Plays queued PCM frames through a streaming AudioTrack at 8 kHz mono. Another thread fills the
 * queue with enqueue and signals the end with endQueue. run waits briefly for data, then writes
 * frames until the queue is empty or setPlaying(false) is called, and finally stops and releases
 * the track.
 */
package com.lanneren.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioPlayThread extends Thread {
	private final String TAG = AudioPlayThread.class.getName();
	private boolean playing;
	// set by endQueue once the whole file is queued
	private volatile boolean allQueued;
	private AudioTrack track;
	private final Object lock = new Object();
	private List frames = Collections.synchronizedList(new LinkedList());
	private int streamType = AudioManager.STREAM_MUSIC;

	private void drainQueue() {
		while (frames.size() > 0 && playing) {
			AudioFrame frame = null;
			synchronized (lock) {
				frame = (AudioFrame) frames.remove(0);
			}
			short[] samples = frame.getSamples();
			track.write(samples, 0, frame.getLength());
		}
		// Clearing playing here ends run's outer loop after one drain, whether the queue ran out
		// or playback was stopped.
		this.setPlaying(false);
	}

	private boolean isPlaying() {
		synchronized (lock) {
			return playing;
		}
	}

	public AudioPlayThread(String name) {
		super(name);
	}

	public final void enqueue(AudioFrame frame) {
		synchronized (lock) {
			frames.add(frame);
		}
	}

	public final void endQueue() {
		allQueued = true;
	}

	public final void setPlaying(boolean playing) {
		synchronized (lock) {
			this.playing = playing;
			if (this.playing)
				lock.notify();
		}
	}

	@Override
	public void run() {
		// 8 kHz, mono, 16-bit PCM
		int bufferSize = AudioTrack.getMinBufferSize(
				8000,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		track = new AudioTrack(this.streamType,
				8000,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize,
				AudioTrack.MODE_STREAM);
		track.play();
		
		// wait until at least two frames are queued, or all of a shorter file, or playback stops
		while (this.frames.size()<2 && !allQueued && isPlaying()) {
			
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		while (isPlaying()) {
			
			drainQueue();
			
		}

		// Frames left after a stop are discarded before the track is released.
		this.frames.clear();
		track.stop();
		track.release();
	}

}
