package com.talnetix.os;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A parser that keeps the whole standard output of a command as the output
 * of the ProcessObject.
 */
public class SingleStringParser extends SimpleProcessParser {

    public ProcessObject parseInputStream(InputStream ios) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(ios);
        StringBuffer output = new StringBuffer();
        char[] buf = new char[1024];
        int n;
        while ((n = inputStreamReader.read(buf)) != -1) {
            output.append(buf, 0, n);
        }
        ProcessObject processObject = new ProcessObject();
        processObject.setOutput(output.toString());
        return processObject;
    }
}
