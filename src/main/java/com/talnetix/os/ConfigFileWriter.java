/*
 * Contract for writing configuration text to a buffered writer.
 */
package com.talnetix.os;

import java.io.BufferedWriter;
import java.io.IOException;

public interface ConfigFileWriter {
	public void write(BufferedWriter writer) throws IOException;
}
