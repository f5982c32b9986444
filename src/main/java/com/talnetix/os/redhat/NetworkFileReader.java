package com.talnetix.os.redhat;

/**
 * Reads HOSTNAME and GATEWAY from the network sysconfig file.
 */
public class NetworkFileReader extends SysconfigFileReader {

	public static final String HOSTNAME = "HOSTNAME";	//	PC name
	public static final String GATEWAY = "GATEWAY";		//	IP-based gateway to external networks

	public NetworkFileReader() {
		super(2);

		//	Hostname comes through here
		fields.add(HOSTNAME);

		//	gw
		fields.add(GATEWAY);
	}

}
