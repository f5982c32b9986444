package org.brinelio.preprocessor;

/**
 * Receives the lines passed on by a PreProcessor.
 */
public interface PreProcessorListener {

	public void handleLine(String line);

	public void handleCollectorFailure(String message);
}
