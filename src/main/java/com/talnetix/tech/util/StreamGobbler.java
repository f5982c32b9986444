/*
 * Runs as its own thread and reads a process stream line by line until end of stream. Each kept
 * line goes to the redirect stream if one was given. Otherwise it is added to the collected output
 * and printed to standard out, prefixed with the type. Another thread can poll isRunning and
 * getOutput.
 */
package com.talnetix.tech.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Handle output from forked processes
 * 
 * 
 */
class StreamGobbler extends Thread {
	InputStream is;

	String type;

	OutputStream os;

	String line;

	StringBuffer output = new StringBuffer();

	boolean running = false;

	boolean skipFirstLines = false;

	StreamGobbler(InputStream is, String type) {
		this(is, type, null);
	}

	StreamGobbler(InputStream is, String type, OutputStream redirect) {
		this.is = is;
		this.type = type;
		this.os = redirect;
	}

	/** when true the two first lines are skipped. */
	public void setSkipLines(boolean skipLines) {
		skipFirstLines = skipLines;
	}

	public boolean isRunning() {
		return running;
	}

	public String getOutput() {
		return output.toString();
	}

	public void run() {
		try {
			int lineNumber = 0;
			running = true;
			PrintWriter pw = null;
			if (os != null)
				pw = new PrintWriter(os);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			line = null;
			// With skipFirstLines set, lines numbered 0 and 1 are dropped. lineNumber counts every
			// line read, empty ones included, so an empty first line still uses up one of the two
			// skips.
			while ((line = br.readLine()) != null) {
				// ignore first lines and empty lines
				if ((!skipFirstLines || lineNumber > 1) && !line.equals("")) {
					if (pw != null)
						pw.println(line);
					else {
						// Lines are appended with no separator, so getOutput returns them run
						// together.
						output.append(line);
						System.out.println(type + ">" + line);
					}
				}
				lineNumber++;
			}
			// The writer is flushed only after end of stream, so redirected lines may sit in its
			// buffer until then.
			if (pw != null)
				pw.flush();
			running = false;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
