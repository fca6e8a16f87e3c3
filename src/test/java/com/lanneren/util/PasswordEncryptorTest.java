/*
 * Plain JUnit test that a password's encrypted form and a file's formatted digest match for the
 * same bytes.
 */
package com.lanneren.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A password is sent as the lowercase hex MD5 of its bytes; a photo's hash is the same digest of the file. */
public class PasswordEncryptorTest {

	@Test
	public void passwordAndFileDigestAreMd5Hex() throws Exception {
		String sent = PasswordEncryptor.encrypt("s3cret".getBytes("UTF-8"));
		assertEquals("33e1b232a4e6fa0028a6670753749a17", sent);
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), "s3cret".getBytes("UTF-8"));
		// digestFile gives raw digest bytes, which DigestFormatter turns into the same text that
		// encrypt returns.
		assertEquals(sent, DigestFormatter.format(PasswordEncryptor.digestFile(file)));
	}
}
