/*
 * Kills the app's own process once the heap size plus external allocations reaches 60% of the
 * maximum heap, and prints the figures.
 */
package com.lanneren.photoshare;

import android.os.Process;

import dalvik.system.VMRuntime;

public final class MemoryGuard {

	public static void checkMemory() {
		long externalAllocatedBytes = VMRuntime.getRuntime()
				.getExternalBytesAllocated();
		long internalAllocatedBytes = Runtime.getRuntime().totalMemory();
		long usedMemory = internalAllocatedBytes + externalAllocatedBytes;
		long maxMemory = Runtime.getRuntime().maxMemory();
		// totalMemory is the heap size the VM has taken, not the live objects in it. With a 64 MB
		// max heap, a total of 38.4 MB or more triggers the kill.
		if (usedMemory >= maxMemory * 0.6) {
			System.out.println("out of memory will be happen!!!kill process!");
			System.out.println("memory use is " + usedMemory + ", max memory is "
					+ maxMemory);
			Process.killProcess(Process.myPid());
		}
		System.out.println("memory use is " + usedMemory + ", max memory is "
				+ maxMemory);
	}

}
