package org.brinelio.parser;

/**
 * Thrown when a parser cannot be loaded from its XML file or class.
 */
public class ParserLoadFailureException extends Exception {

	private static final long serialVersionUID = 6210873384951226409L;

	public ParserLoadFailureException(String message) {
		super(message);
	}
}
