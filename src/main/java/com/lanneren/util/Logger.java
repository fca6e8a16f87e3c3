/*
 * Writes log lines to standard output, each prefixed with a compact UTC timestamp and a tag.
 */
package com.lanneren.util;

import com.lanneren.exception.AppRuntimeException;

import java.util.Date;

public final class Logger {

	private static Sink primarySink = null;

	private static Sink secondarySink = null;

	private static Sink fileSink = null;

	/**
	 * A message passes when its level is at or below this one: error 0, info 1, debug 2, so all
	 * three print by default.
	 */
	private static int level = 2;

	private static long lastLogTime = -1;


	private static void log(int level, String tag, String message) {
		if (Logger.level >= level) {
			try {
				if (primarySink != null) {
					// a configured sink suppresses console output; nothing is written to it here
				} else {
					System.out.print(CompactDateFormatter.format(new Date()));
					System.out.print(" [" + tag + "] ");
					System.out.println(message);
				}
			} catch (AppRuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public static void errorTagged(Object o, String message) {
		// Puts the class name of o in brackets before the message; a null o throws before anything
		// is logged.
		log(0, "ERROR", "[" + o.getClass().getName() + "] " + message);
	}

	public static void error(String message) {
		log(0, "ERROR", message);
	}

	public static void infoTagged(Object o, String message) {
		log(1, "INFO", "[" + o.getClass().getName() + "] " + message);
	}

	public static void info(String message) {
		log(1, "INFO", message);
	}

	public static void debug(String message) {
		log(2, "DEBUG", message);
	}


}
