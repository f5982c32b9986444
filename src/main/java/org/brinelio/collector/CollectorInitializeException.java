package org.brinelio.collector;

/**
 * Thrown when a collector cannot be set up from its settings.
 */
public class CollectorInitializeException extends Exception {

	private static final long serialVersionUID = -2715394425337018412L;

	public CollectorInitializeException(String message) {
		super(message);
	}
}
