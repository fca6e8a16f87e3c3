/*
 * Frames messages on a socket as a 4-byte big-endian length followed by exactly that many bytes,
 * with a UTF-8 string reader on top. A close routine prints an optional error and closes the
 * socket's streams and the socket. Lombok's @SneakyThrows lets IOException leave the read and
 * write methods without being declared.
 */
package com.lanneren.push;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import lombok.SneakyThrows;

public final class SocketIo {
	/**
	 * close socket
	 */
	public static void closeSocket(Socket socket, Exception e) {
		// Either argument may be null. With a null socket only the error is printed, and with a
		// null error the socket is only closed.
		if (e != null) {
			e.printStackTrace();
		}
		if (socket != null) {
			try {
				if (socket.getInputStream() != null) {
					socket.getInputStream().close();
				}
				if (socket.getOutputStream() != null) {
					socket.getOutputStream().close();
				}
				if (!socket.isClosed()) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				// This closes the socket again in case closing a stream threw before socket.close
				// was reached.
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	// writes a length-prefixed UTF-8 message
	@SneakyThrows
	public static void writeMessage(Socket socket, String msg) {
		byte[] bytes;
		BufferedOutputStream buf;
		bytes = msg.getBytes("UTF-8");
		// The buffer is sized to the whole frame, so the header and body go out together on flush.
		// For example, "2" becomes the four length bytes 0,0,0,1 followed by one data byte.
		buf = new BufferedOutputStream(socket.getOutputStream(),
				4 + bytes.length);
		DataOutputStream out = new DataOutputStream(buf);
		out.writeInt(bytes.length);
		out.write(bytes);
		out.flush();
	}

	// reads a length-prefixed message
	@SneakyThrows
	public static byte[] readBytes(Socket socket) {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		int len = in.readInt();
		if (len < 0) {
			throw new IOException("Invalid message length: " + len);
		}
		// the buffer grows with the bytes actually received
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] chunk = new byte[8192];
		int remaining = len;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * An empty frame gives an empty string, and read failures propagate from readBytes.
	 */
	public static String readString(Socket socket) {
		byte[] buffer = readBytes(socket);
		String result = null;
		try {
			result = new String(buffer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
