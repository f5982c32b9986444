/*
 * Reads a stream line by line, trimming each line and passing it to the subclass's processLine,
 * which fills the values map that read returns.
 */
package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractFileReader implements ConfigFileReader {
	private static Logger _log = Logger.getLogger("com.talnetix.os");

	protected Map values = new HashMap();

	public Map read(BufferedReader reader) throws IOException {
		// A new map per call, so a map returned earlier is not changed by a later read.
		values = new HashMap();

		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			_log.debug("processing line: " + line);
			processLine(line);
		}

		return values;
	}

	public abstract void processLine(String line) throws IOException;

}
