/*
 * Timer task that writes a keep-alive frame on the worker's socket. If the write fails, it shuts
 * the socket's input so the worker's blocking read fails and the reconnect path runs.
 */
package com.lanneren.push;

import java.io.IOException;
import java.util.TimerTask;

final class KeepAliveTask extends TimerTask {
	final IoWorker worker;

	KeepAliveTask(IoWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void run() {
		try {
			this.worker.parser.writeMessage(this.worker.socket, "2");

			System.out.println(this.toString()
					+ "keep alive timer task execute at "
					+ IoWorker.currentTimestamp());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				worker.socket.shutdownInput();
			} catch (IOException ioe) {
			}
		}
	}
}
