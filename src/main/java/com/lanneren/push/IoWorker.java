/*
 * Reads length-prefixed JSON frames from an authenticated socket on its own thread and
 * rebroadcasts each one as an intent whose action is built from the frame's "app" field. A Timer
 * runs KeepAliveTask, which writes on this worker's socket through the shared parser. Any read or
 * parse failure closes the socket, cancels the timer and signals PushConnector to reconnect.
 * shutdown stops the worker without sending that signal.
 */
package com.lanneren.push;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONObject;

public final class IoWorker extends Thread {

	Socket socket;
	SocketIo parser = new SocketIo();

	private Timer timer;
	private String username;
	private Context context;
	/**
	 * The first keep-alive fires after keepAliveDelay (2 minutes, 120000 ms), then repeats every
	 * 1000 * 60 * 3 = 180000 ms.
	 */
	private long keepAlivePeriod = 1000 * 60 * 3l;
	private long keepAliveDelay = 1000 * 60 * 2l;

	public IoWorker(String username, Socket socket, Context context) {
		super();
		this.username = username;
		this.socket = socket;
		this.timer = new Timer();
		this.context = context;
	}

	public static String currentTimestamp() {
		Date d = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(d);
	}

	public final boolean isRunning() {
		return running;
	}

	/**
	 * running is cleared before the input is shut. The blocked read then fails while running is
	 * false, so run exits without signalling a reconnect.
	 */
	public final void shutdown() {
		running = false;
		timer.cancel();
		try {
			socket.shutdownInput();
		} catch (IOException e) {
		}
	}

	private volatile boolean running = false;

	@Override
	public final void run() {
		this.setName("PushIoWorker");
		if (!socket.isConnected()) {
			PushConnector.signalReconnect();
			return;
		}
		this.running = true;
		KeepAliveTask keepAliveTask = new KeepAliveTask(this);
		this.timer.schedule(keepAliveTask, keepAliveDelay, keepAlivePeriod);
		while (true) {
			try {
				// Blocks until a whole frame arrives. A missing "app" field or invalid JSON ends
				// the loop exactly like a socket error.
				final String jsonString = parser.readString(socket);
				JSONObject json = new JSONObject(jsonString);
				Intent msgIntent = new Intent();
				String topic = "com.fezo.push." + json.getString("app");
				msgIntent.setAction(topic);
				// only this app's receiver gets the account name and message
				msgIntent.setPackage(this.context.getPackageName());
				msgIntent.putExtra("username", this.username);
				msgIntent.putExtra("data", jsonString);
				this.context.sendBroadcast(msgIntent);
			} catch (Exception e) {
				SocketIo.closeSocket(socket, e);
				// The guard stops a reconnect signal after shutdown, which has already cancelled
				// the timer and cleared running.
				if (this.running) {
					timer.cancel();
					this.running = false;
					PushConnector.signalReconnect();
				}
				break;
			}
		}
		return;
	}
}
