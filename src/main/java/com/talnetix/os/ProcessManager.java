package com.talnetix.os;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Runs operating system commands. The standard output of a command is given
 * to the parser's parseInputStream, which builds the ProcessObject; its error
 * output is given to the parser's parseErrorStream, whose text becomes the
 * error message. The status of the ProcessObject is the exit status of the
 * command, unless the parser already marked it as failed.
 */
public class ProcessManager {
    private static Logger _log = Logger.getLogger("com.talnetix.os");

    private ProcessManager() {
    }

    /**
     * runs the command (split at white space) and parses its output.
     */
    public static ProcessObject executeProcess(String command, ProcessParser parser) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (IOException ioe) {
            return failed(command, parser, ioe.getMessage());
        }
        return runProcess(command, process, parser);
    }

    /**
     * runs the command given as program and arguments and parses its output.
     */
    public static ProcessObject executeProcess(String[] cmdLine, ProcessParser parser) {
        StringBuffer command = new StringBuffer();
        for (int i = 0; i < cmdLine.length; i++) {
            if (i > 0) {
                command.append(" ");
            }
            command.append(cmdLine[i]);
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmdLine);
        } catch (IOException ioe) {
            return failed(command.toString(), parser, ioe.getMessage());
        }
        return runProcess(command.toString(), process, parser);
    }

    private static ProcessObject runProcess(String command, final Process process,
                                            final ProcessParser parser) {
        _log.debug("executing " + command);
        final String[] errorText = new String[1];
        // the error output is read at the same time, so that neither pipe fills up
        Thread errorReader = new Thread() {
                public void run() {
                    InputStream errorStream = process.getErrorStream();
                    try {
                        errorText[0] = parser.parseErrorStream(errorStream);
                        drain(errorStream);
                    } catch (IOException ioe) {
                        _log.warn("unable to read error output", ioe);
                    }
                }
            };
        errorReader.start();

        ProcessObject processObject = null;
        String parseError = null;
        InputStream inputStream = process.getInputStream();
        try {
            processObject = parser.parseInputStream(inputStream);
            drain(inputStream);
        } catch (IOException ioe) {
            parseError = ioe.getMessage();
        }

        int exitValue = ProcessObject.ERROR;
        try {
            errorReader.join();
            exitValue = process.waitFor();
        } catch (InterruptedException ie) {
            process.destroy();
            parseError = "interrupted";
        }
        closeStreams(process);

        if (parseError != null) {
            return failed(command, parser, parseError);
        }
        processObject.setCommand(command);
        if (exitValue != 0) {
            processObject.setStatus(exitValue);
        }
        if (errorText[0] != null && errorText[0].length() > 0) {
            processObject.setErrorMessage(errorText[0]);
        }
        if (processObject.getStatus() != 0) {
            _log.debug(command + " failed, status=" + processObject.getStatus()
                       + " error=" + processObject.getErrorMessage());
        }
        return processObject;
    }

    /**
     * returns the ProcessObject of a command that could not be run: the
     * parser's object for no output, marked as failed.
     */
    private static ProcessObject failed(String command, ProcessParser parser,
                                        String message) {
        _log.warn("unable to execute " + command + ": " + message);
        ProcessObject processObject = null;
        try {
            processObject = parser.parseInputStream(new ByteArrayInputStream(new byte[0]));
        } catch (IOException ioe) {
            // not expected for an empty stream
        }
        if (processObject == null) {
            processObject = new ProcessObject();
        }
        processObject.setCommand(command);
        processObject.setStatus(ProcessObject.ERROR);
        processObject.setErrorMessage(message);
        return processObject;
    }

    private static void drain(InputStream is) throws IOException {
        byte[] buf = new byte[1024];
        while (is.read(buf) != -1) {
        }
    }

    private static void closeStreams(Process process) {
        try {
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
        } catch (IOException ioe) {
            // nothing more to read or write
        }
    }
}
