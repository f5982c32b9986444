/*
 * Contract for turning a process's output stream into a ProcessObject and its error stream into a
 * message string.
 */
package com.talnetix.os;

import java.io.IOException;
import java.io.InputStream;

public interface ProcessParser {

    ProcessObject parseInputStream(InputStream is) throws IOException;

    String parseErrorStream(InputStream is) throws IOException;
}
