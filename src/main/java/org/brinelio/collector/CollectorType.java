/*
 * Int codes naming the collector transport; CollectorSettings stores one and switches on it.
 */
package org.brinelio.collector;

/**
 * Type of Collector
 */
public class CollectorType {
	public static final int SIMULATOR = 0;
	public static final int SERIAL = 1;
	public static final int UDP = 2;
    public static final int TCP_CLIENT = 3;
    public static final int TCP_SERVER = 4;
}
