package org.brinelio.processor;

/**
 * Receives the lines passed on by a Processor.
 */
public interface ProcessorListener {

	public void handleLine(String line);

	public void handleCollectorFailure(String message);
}
