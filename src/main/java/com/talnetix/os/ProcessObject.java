/*
 * Base result of running a command: the command text, its output, any error message and a status
 * code, with OK and ERROR as the two named values. Subclasses add parsed fields.
 */
package com.talnetix.os;

public class ProcessObject {

    public static final int OK = 0;
    public static final int ERROR = -1;

    String command;
    String errorMessage;
    String output;
    /**
     * Defaults to 0, which equals OK, until setStatus is called.
     */
    int status;

    public ProcessObject() {
    }

    public ProcessObject(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getOutput() {
        return output;
    }
}
