/*
 * Keeps one su shell process and writes command lines to its standard input. requestRoot must run
 * first: it starts su and opens the stream that execute and remountAndChmod write to, and before
 * that both fail inside their try and return false. True means only that the bytes were written
 * and flushed, since the shell's output and exit status are never read.
 */
package com.nordaria.ge.util;

import java.io.DataOutputStream;

public class RootShell {
	private Process process;
	private DataOutputStream outputStream;

	private RootShell() {
	}

	private static RootShell instance = null;

	public static RootShell getInstance() {
		if (instance == null) {
			instance = new RootShell();
		}
		return instance;
	}

	public boolean execute(String cmd) {
		boolean rv = true;

		try {
			outputStream = new DataOutputStream(process.getOutputStream());
			outputStream.writeBytes(cmd + "\n");
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			rv = false;
		}
		return rv;
	}
	
	public boolean requestRoot() {
		boolean rv = true;
		try {
			Runtime runtime = Runtime.getRuntime();
			process = runtime.exec("su");
			outputStream = new DataOutputStream(process.getOutputStream());
		} catch (Exception e) {
			e.printStackTrace();
			rv = false;
		}
		return rv;
	}
	
	public boolean remountAndChmod() {
		boolean rv = true;
		try {
			// Remounts /system writable, makes screencap world-executable, then remounts
			// read-only; chmod must come while the mount is writable.
			outputStream.writeBytes("/system/bin/mount -o remount,rw /system\n");
			outputStream.writeBytes("/system/bin/chmod 777 /system/bin/screencap\n");
			outputStream.writeBytes("/system/bin/mount -o remount,ro /system\n");
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			rv = false;
		}
		
		return rv;
	}
}
