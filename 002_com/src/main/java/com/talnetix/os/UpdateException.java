package com.talnetix.os;

public class UpdateException extends Exception {

    public UpdateException(String msg) {
        super(msg);
    }
}
