/*
 * Wraps one RandomAccessFile for voice clips. open must run first and close last, because the
 * other methods use the file open sets. Each read and append seeks explicitly, so reads at any
 * offset can interleave with appends, which always write at the current end.
 */
package com.lanneren.util;

import com.lanneren.task.MediaCache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The voice clip file: encoded frames appended while recording and read back by offset to play.
 */
public final class AudioFile {

	/**
	 * Recordings are kept beside the downloaded clips (MediaCache.getVoicePath).
	 */
	public static String voiceDir = MediaCache.cacheRoot + "voice/";

	private RandomAccessFile file;

	public final void open(String path) {
		try {
			// Creates any missing parent directories so that a new path under voiceDir can be
			// opened.
			new File(path).getParentFile().mkdirs();
			// Mode "rw" creates a missing file and keeps an existing one's bytes, so new appends
			// extend an old clip.
			file = new RandomAccessFile(path, "rw");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final long length() {
		try {
			return file.length();
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O error reports 0, the same as an empty file.
			return 0;
		}
	}

	/**
	 * Returns the bytes read, or -1 at the end of the file.
	 */
	public final int read(int offset, byte[] buffer, int length) {
		try {
			file.seek(offset);
			return file.read(buffer, 0, length);
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O error also returns -1, so callers cannot tell it apart from the end of the
			// file.
			return -1;
		}
	}

	public final void append(byte[] buffer, int length) {
		try {
			file.seek(file.length());
			file.write(buffer, 0, length);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void close() {
		try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
