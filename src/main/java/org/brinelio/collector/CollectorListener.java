package org.brinelio.collector;

/**
 * Receives the lines read by a Collector.
 */
public interface CollectorListener {

	public void handleLine(String line);

	public void handleCollectorFailure(String message);
}
