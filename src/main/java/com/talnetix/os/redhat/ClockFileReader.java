package com.talnetix.os.redhat;

/**
 * Reads only the ZONE key from the clock sysconfig file.
 */
public class ClockFileReader extends SysconfigFileReader {

	public static final String ZONE = "ZONE";	//	Timezone where the computer is running

	/** Ctor to fill in the list of expected fields in the file. */
	public ClockFileReader() {
		super(1);

		fields.add(ZONE);
	}

}
