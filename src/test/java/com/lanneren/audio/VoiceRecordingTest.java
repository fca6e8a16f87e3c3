package com.lanneren.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanneren.util.AudioFile;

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
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void recordedToneDecodesBack() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int t;

			@Override
			public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, t++) {
					buf[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 8000.0));
				}
				try {
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		AudioFile.voiceDir = Files.createTempDirectory("voice") + "/";

		AudioEngine.instance.start2();
		Thread.sleep(1500);
		AudioEngine.instance.stop();
		Thread.sleep(300);

		AudioFile clip = new AudioFile();
		clip.open(AudioEngine.instance.getFilePath());
		Speex.open(8);
		int frameBytes = Speex.a();
		assertEquals(0, clip.length() % frameBytes);
		assertTrue(clip.length() >= 20 * frameBytes);
		byte[] encoded = new byte[frameBytes];
		short[] samples = new short[160];
		double energy = 0;
		int counted = 0;
		for (int offset = 0; offset < clip.length(); offset += frameBytes) {
			int n = clip.read(offset, encoded, frameBytes);
			assertEquals(160, Speex.decode(encoded, n, samples));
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
		assertTrue("rms " + rms, rms > 4000 && rms < 7500);
	}
}
