package com.lanneren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import stubserver.StubServers;

/**
 * The server keeps the MD5 hex of the plain password and compares what the app sends at login with it.
 */
public class PasswordEncryptorTest {

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void encryptedPasswordLogsIn() throws Exception {
		StubServers server = StubServers.start(null, 0, 0);
		try {
			String base = server.baseUrl();
			assertEquals("0", get(base + "/regist/regist!saveForOuter.action?loginName=ann&mobile=1&password=s3cret"));
			String sent = PasswordEncryptor.encrypt("s3cret".getBytes("UTF-8"));
			assertTrue(get(base + "/task/task!doLogin.action?username=ann&password="
					+ URLEncoder.encode(sent, "UTF-8")).contains("\"retCode\":\"0\""));
			assertTrue(get(base + "/task/task!doLogin.action?username=ann&password=s3cret").contains("\"retCode\":\"4\""));

			// a photo's hash is the same digest of its bytes
			File file = File.createTempFile("photo", ".jpg");
			Files.write(file.toPath(), "s3cret".getBytes("UTF-8"));
			assertEquals(sent, DigestFormatter.format(PasswordEncryptor.digestFile(file)));
		} finally {
			server.stop();
		}
	}
}
