/*
 * Turns a digest into hex text. For example, the bytes 0x0f and 0xa0 give "0fa0".
 */
package com.lanneren.util;

public final class DigestFormatter {

	/**
	 * Lower-case hex, two digits per byte.
	 */
	public static String format(byte[] digest) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			// The & 0xff turns a negative byte such as -1 into 255, so it prints as ff and not as
			// ffffffff.
			builder.append(String.format("%02x", digest[i] & 0xff));
		}
		return builder.toString();
	}
}
