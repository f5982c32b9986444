/*
 * Replacement for jtux.UErrorException of Jtux (Java to UNIX system calls), which no package
 * registry serves: the error of a failed jtux.UFile call.
 */
package jtux;

public class UErrorException extends Exception {

    public UErrorException(String msg) {
	super(msg);
    }
}
