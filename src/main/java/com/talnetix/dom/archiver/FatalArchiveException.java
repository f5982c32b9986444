/*
 * Checked exception built from either a message or a wrapped cause.
 */
package com.talnetix.dom.archiver;

/**
 * 
 * 	The <code>FatalArchiveException</code> class
 */
public class FatalArchiveException extends Exception {

    public FatalArchiveException(String msg) {
        super(msg);
    }

    public FatalArchiveException(Exception e) {
        super(e);
    }

}
