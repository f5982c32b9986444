/*
 * Contract for parsing a buffered text stream into a map of settings.
 */
package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

public interface ConfigFileReader {
	public Map read(BufferedReader reader) throws IOException;
}
