/*
 * Runs AudioEngine under Robolectric with ShadowAudioRecord fed a 440 Hz sine sampled at 8000 per
 * second, so recording produces real Speex output without a microphone. The first test records,
 * stops, then reads the clip back with AudioFile frame by frame as playback would. The second test
 * writes a one-frame clip and checks that playback's thread ends. ended finds engine threads by
 * name, so both tests depend on the names AudioEngine gives its threads.
 */
package com.lanneren.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;

import com.lanneren.util.AudioFile;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import ro.ui.pttdroid.codecs.Speex;

/**
 * A tone recorded through AudioEngine is stored as Speex frames and decodes back, frame by frame
 * as playFile reads them, to a tone of about the same loudness.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingTest {

	@After
	public void tearDown() {
		// Clears the source so that later tests do not read this tone.
		ShadowAudioRecord.clearSource();
	}

	/** Waits a while for the engine's threads of that name to end; says whether they did. */
	private static boolean ended(String name) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (name.equals(thread.getName())) {
				// Waits up to 3 seconds per matching thread.
				thread.join(3000);
				if (thread.isAlive()) return false;
			}
		}
		return true;
	}

	@Test
	public void recordedToneDecodesBack() throws Exception {
		ShadowAudioRecord.AudioRecordSource tone = new ShadowAudioRecord.AudioRecordSource() {
			int t;

			@Override
			public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, t++) {
					// Amplitude 8000. t keeps counting across calls, so the tone stays continuous
					// between reads.
					buf[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 8000.0));
				}
				try {
					// Sleeps about as long as the samples last at 8 kHz. For example, 160 samples
					// take 20 ms.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
				}
				return size;
			}
		};
		AudioRecord[] recorder = new AudioRecord[1];
		ShadowAudioRecord.setSourceProvider(record -> {
			// Keeps the recorder so its state can be checked after stop.
			recorder[0] = record;
			return tone;
		});
		// Points voiceDir at a fresh temporary directory.
		AudioFile.voiceDir = Files.createTempDirectory("voice") + "/";

		AudioEngine.instance.startRecording();
		// 1.5 seconds is about 75 frames of 20 ms, well above the 20 frames asserted below.
		Thread.sleep(1500);
		AudioEngine.instance.stop();
		Thread.sleep(300);
		assertTrue(ended("AudioRecordThread"));
		// the microphone is released, not only stopped
		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder[0].getState());

		AudioFile clip = new AudioFile();
		clip.open(AudioEngine.instance.getFilePath());
		Speex.open(8);
		int frameBytes = Speex.getEncodedSize(8);
		// The clip must hold whole encoded frames only.
		assertEquals(0, clip.length() % frameBytes);
		assertTrue(clip.length() >= 20 * frameBytes);
		byte[] encoded = new byte[frameBytes];
		short[] samples = new short[160];
		double energy = 0;
		int counted = 0;
		for (int offset = 0; offset < clip.length(); offset += frameBytes) {
			int n = clip.read(offset, encoded, frameBytes);
			assertEquals(160, Speex.decode(encoded, n, samples));
			// The first 5 frames are left out of the loudness sum, so codec start-up does not pull
			// the RMS down.
			if (offset >= 5 * frameBytes) {
				for (short s : samples) {
					energy += s * (double) s;
				}
				counted += 160;
			}
		}
		clip.close();
		Speex.close();
		// the tone's RMS is 8000 / sqrt(2) = 5657
		double rms = Math.sqrt(energy / counted);
		// The bounds allow codec loss around the expected 5657.
		assertTrue("rms " + rms, rms > 4000 && rms < 7500);
	}

	@Test
	public void oneFrameClipPlaysAndEnds() throws Exception {
		Speex.open(8);
		byte[] frame = new byte[Speex.getEncodedSize(8)];
		// Encodes one frame of silence, 160 zero samples.
		Speex.encode(new short[160], frame);
		Speex.close();
		File clip = File.createTempFile("clip", ".pcm");
		Files.write(clip.toPath(), frame);

		AudioEngine.instance.playFile(clip.getPath());
		assertTrue(ended("AudioTrackThread"));
	}
}
