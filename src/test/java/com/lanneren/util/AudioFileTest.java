/*
 * Robolectric test that writes a recording with two appends, reopens it and reads a frame back by
 * byte offset.
 */
package com.lanneren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A recording appends encoded frames; playback reads them back by offset, frame by frame.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioFileTest {

	@Test
	public void appendedFramesReadBack() throws Exception {
		// The "new" subfolder is not created beforehand, so open must make it.
		String path = Files.createTempDirectory("voice").toString() + "/new/1.pcm";
		AudioFile recording = new AudioFile();
		recording.open(path);
		// Only the first 3 bytes are written; the trailing 9 lies beyond the given length.
		recording.append(new byte[] {1, 2, 3, 9}, 3);
		recording.append(new byte[] {4, 5, 6}, 3);
		recording.close();

		AudioFile clip = new AudioFile();
		clip.open(path);
		assertEquals(6, clip.length());
		byte[] frame = new byte[3];
		// read takes an offset, a buffer and a count; reading 3 bytes from offset 3 gives back
		// exactly the second append.
		assertEquals(3, clip.read(3, frame, 3));
		assertArrayEquals(new byte[] {4, 5, 6}, frame);
		// A read starting at offset 6, the end of the 6-byte file, returns -1.
		assertEquals(-1, clip.read(6, frame, 3));
		clip.close();
		assertEquals(6, new File(path).length());
	}
}
