package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A parser for the output of mount. The first line that mount writes to
 * its error output (e.g. "mount error(13): Permission denied") is the error
 * text; null if it wrote none.
 */
public class MountShareParser extends SimpleProcessParser {

    public String parseErrorStream(InputStream errorStream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(errorStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String errortext = null;
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            line = line.trim();
            if (errortext == null && line.length() > 0) {
                errortext = line;
            }
        }
        return errortext;
    }
}
