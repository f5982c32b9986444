package org.brinelio.collector;

/**
 * A source of CDR lines (serial port, socket, ...). Each line read is
 * handed to the listener.
 */
public interface Collector {

	public void addListener(CollectorListener listener);

	public boolean isRunning();

	public void close();
}
