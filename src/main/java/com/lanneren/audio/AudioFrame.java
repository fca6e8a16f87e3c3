/*
 * Holds one block of 16-bit PCM samples with its timestamp and a type, passed between the capture,
 * encode and playback threads.
 */
package com.lanneren.audio;

public final class AudioFrame {
	
	public static int TYPE_SEND = 0,TYPE_PLAY = 1;
	
	private int type;
	private long timestamp;
	private int length;
	private short[] samples;

	public AudioFrame(int type) {
		this.type = type;
	}

	public final int getLength() {
		return this.length;
	}

	public final void setData(long capturedAt, short[] samples, int length) {
		this.timestamp = capturedAt;
		this.length = length;
		// Copies the data so the caller may reuse its buffer; length must not exceed
		// samples.length.
		this.samples = new short[length];
		System.arraycopy(samples, 0, this.samples, 0, length);
	}

	public final short[] getSamples() {
		return this.samples;
	}

}
