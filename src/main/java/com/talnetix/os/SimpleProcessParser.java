package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A parser for commands whose output is of no interest. If an error string
 * is set, a line of the output that contains it marks the command as failed.
 * The error output is returned as the error text.
 */
public class SimpleProcessParser implements ProcessParser {

    private String errorString;

    public SimpleProcessParser() {
        errorString = null;
    }

    /**
     * sets the text that marks a failed command in its output, or null
     */
    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public ProcessObject parseInputStream(InputStream ios) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(ios);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        ProcessObject processObject = new ProcessObject();
        String error = errorString;
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            if (error != null && line.indexOf(error) >= 0) {
                processObject.setStatus(ProcessObject.ERROR);
                processObject.setErrorMessage(line.trim());
            }
        }
        return processObject;
    }

    public String parseErrorStream(InputStream errorStream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(errorStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        StringBuffer errortext = new StringBuffer();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            if (errortext.length() > 0) {
                errortext.append("\n");
            }
            errortext.append(line);
        }
        return errortext.toString();
    }
}
