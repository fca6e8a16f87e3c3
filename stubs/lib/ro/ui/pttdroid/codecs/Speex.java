package ro.ui.pttdroid.codecs;

import java.io.StreamCorruptedException;

import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

/**
 * Stand-in for the pttdroid JNI Speex codec, written from the app's callers (audio.AudioEngine,
 * audio.AudioWriteTask). It hands on to the pure-Java Speex codec (com.tianscar.javasound:
 * javasound-speex): narrowband, 160-sample frames at 8 kHz, mono.
 */
public final class Speex {

	private static SpeexEncoder encoder;
	private static SpeexDecoder decoder;

	/** Encoded bytes per 160-sample frame at a quality. */
	public static synchronized int getEncodedSize(int quality) {
		// every frame of a quality encodes to the same number of bytes: measure one silent frame
		SpeexEncoder probe = new SpeexEncoder();
		probe.init(0, quality, 8000, 1);
		probe.processData(new short[160], 0, 160);
		return probe.getProcessedData(new byte[200], 0);
	}

	public static synchronized void open(int quality) {
		encoder = new SpeexEncoder();
		encoder.init(0, quality, 8000, 1);
		decoder = new SpeexDecoder();
		decoder.init(0, 8000, 1, false);
	}

	public static synchronized int encode(short[] pcm, byte[] out) {
		short[] frame = new short[160];
		System.arraycopy(pcm, 0, frame, 0, Math.min(pcm.length, 160));
		encoder.processData(frame, 0, 160);
		return encoder.getProcessedData(out, 0);
	}

	public static synchronized int decode(byte[] in, int length, short[] out) {
		try {
			decoder.processData(in, 0, length);
		} catch (StreamCorruptedException e) {
			return 0;
		}
		return decoder.getProcessedData(out, 0);
	}

	public static synchronized void close() {
	}
}
