/*
 * Runs the connect-and-authenticate cycle on its own thread, driven by a static queue of Boolean
 * signals. For each true taken from the queue, it waits 5 s and skips if a worker is already
 * running. Otherwise it makes up to three attempts to connect and send the handshake, and on a "0"
 * reply it hands the socket to a new IoWorker. A false ends the thread. IoWorker, the network
 * receiver and destroy all feed the queue, so any of them can start or end a cycle.
 */
package com.lanneren.push;

import android.app.Service;
import android.content.Context;

import com.lanneren.prefs.SharedPrefs;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class PushConnector extends Thread {
	private String host;
	private String username;
	private final String secret;
	private int port;
	/**
	 * The queue is static so that IoWorker can call signalReconnect without a reference to this
	 * object. Every connector shares this one queue.
	 */
	private final static BlockingQueue messageQueue = new LinkedBlockingQueue();
	private SocketIo io;
	private Context context;
	private String channel;
	private Service service;

	public PushConnector(String host, String username, String secret,
			Context context, Service service, String channel) {
		super();
		this.host = host;
		this.port = SharedPrefs.getPushPort();
		this.username = username;
		this.secret = secret;
		this.io = new SocketIo();
		this.context = context;
		this.service = service;
		this.channel = channel;
		// Clearing the queue drops signals left by an earlier connector. The single true added
		// next triggers the first connection once run starts.
		messageQueue.clear();
		messageQueue.add(Boolean.valueOf(true));
		System.out.println("connectorThread start ....");

	}

	private String handshake(Socket socket) {
		StringBuilder sb = new StringBuilder();
		// The ticket is the literal "4" followed by channel, username and secret joined by colons.
		// For example, channel Show, user u and secret s give "4Show:u:s".
		sb.append("4").append(channel).append(":").append(username).append(":")
				.append(secret);

		String ticket = sb.toString();
		byte[] readBuffer;

		try {
			this.io.writeMessage(socket, ticket);
			readBuffer = this.io.readBytes(socket);
		} catch (Exception e) {
			throw e;
		}
		String result = null;
		try {
			result = new String(readBuffer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void signalReconnect() {
		messageQueue.add(true);
	}

	/**
	 * The interrupt wakes the thread from its 5 s or 5 minute sleep, so a network change retries
	 * at once. The queued true then starts a fresh cycle.
	 */
	public final void reconnect() {
		if (worker == null || !worker.isRunning()) {
			this.interrupt();
			messageQueue.add(true);
		}
	}

	/**
	 * Marked volatile because reconnect and destroy read it from other threads while run assigns
	 * it.
	 */
	private volatile IoWorker worker;

	public final void destroy() {
		if (worker != null && worker.isRunning()) {
			System.out.println("stop worker thread ....");
			worker.shutdown();
		}
		messageQueue.add(false);
	}

	@Override
	public final void run() {
		this.setName("PushIoConnector");
		while (true) {
			try {
				// Signals are taken one at a time, so several quick trues produce several cycles.
				// Each of those cycles ends early if a worker is already running.
				boolean doConnect = (Boolean) messageQueue.take();
				System.out.println("connector queue get value " + doConnect);
				if (!doConnect) {
					break;
				}
				Thread.sleep(5000);
				if (worker != null) {
					System.out.println("io worker is alive "
							+ worker.isRunning());
				}
				if (worker != null && worker.isRunning()) {
					continue;
				}
				boolean connected = false;
				// A failed connect uses continue to try again, for at most 3 attempts per cycle.
				// An exception during the handshake also moves on to the next attempt.
				for (int i = 0; i < 3; i++) {
					Socket socket;
					try {
						String serverAddress = InetAddress.getByName(host)
								.getHostAddress();
						int serverPort = port;

						socket = new Socket();
						InetSocketAddress dest = new InetSocketAddress(
								serverAddress, serverPort);

						socket.connect(dest, 5000);
						System.out.println("connection succussfully server "
								+ serverAddress + " serverPort " + serverPort);
					} catch (Exception e) {
						// connection failed: only the error is reported
						SocketIo.closeSocket(null, e);
						continue;
					}
					try {
						System.out.println("app " + channel
								+ " connected with server " + host + " port "
								+ port);
						String response = this.handshake(socket);
						// A "0" reply starts the worker. A "1" or "3" reply closes the socket,
						// stops the service and ends this thread. Any other reply closes the
						// socket and falls through to the 5 minute wait.
						if (response.equals("0")) {
							System.out.println("authed  ok with username "
									+ username);
							worker = new IoWorker(username, socket, context);
							worker.start();
							connected = true;
							break;
						} else if (response.equals("1")
								|| response.equals("3")) {
							System.out.println("app " + channel
									+ " authed  failure with username "
									+ username);
							SocketIo.closeSocket(socket, null);
							service.stopSelf();
							return;
						} else {
							System.out.println("app " + channel
									+ " authed  failure with username "
									+ username + " retry later!!!");
							SocketIo.closeSocket(socket, null);
							connected = false;
							break;
						}
					} catch (Exception e) {
						SocketIo.closeSocket(socket, e);
					}
				}

				// After a failed cycle the thread sleeps 300000 ms and queues another true itself,
				// so retries continue without any outside signal.
				if (!connected) {
					System.out.println("connector connect fail ,sleep!!!");
					Thread.sleep(1000 * 60 * 5);
					messageQueue.add(true);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				System.out.println("network changed reconnected!!!");
			}
		}
		return;
	}
}
