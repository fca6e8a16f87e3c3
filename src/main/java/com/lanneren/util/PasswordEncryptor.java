/*
 * Computes MD5 digests. Password digests are returned as lower-case hex through DigestFormatter,
 * and file digests as raw bytes.
 */
package com.lanneren.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests: the server keeps a password as the hex MD5 of its UTF-8 bytes.
 */
public final class PasswordEncryptor {

	/**
	 * Each call gets a new MessageDigest, so callers share no digest state. Every Java platform
	 * must provide MD5, so a missing algorithm is rethrown unchecked.
	 */
	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(byte[] password) {
		return DigestFormatter.format(md5().digest(password));
	}

	public static byte[] digestFile(File file) throws IOException {
		MessageDigest digest = md5();
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int n = in.read(buffer);
			// Reads in 4096-byte chunks, so the whole file never has to fit in memory.
			while (n != -1) {
				digest.update(buffer, 0, n);
				n = in.read(buffer);
			}
		} finally {
			// The stream is closed even when a read throws.
			in.close();
		}
		return digest.digest();
	}
}
