package com.talnetix.os.redhat;

/**
 * Reads BOOTPROTO and GATEWAY; NetworkFileReader reads GATEWAY from the network file too.
 */
public class InterfaceFileReader extends SysconfigFileReader {

	public static final String BOOTPROTO = "BOOTPROTO";		//	"dhcp", "none" -> static
	public static final String GATEWAY = "GATEWAY";

	public InterfaceFileReader() {
		super(1);

		//	Gotta know if it's DHCP/BOOTP or static
		fields.add(BOOTPROTO);

		//	The gateway may be in the ifcfg file rather
		//	than in /etc/sysconfig/network
		fields.add(GATEWAY);
	}

}
