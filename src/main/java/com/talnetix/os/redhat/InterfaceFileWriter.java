/*
 * Writes one network interface's settings as KEY=value lines to a caller-supplied writer. The
 * interface comes from the constructor or setInetInterface and must be non-null before write is
 * called, since write reads it first.
 */
package com.talnetix.os.redhat;

import com.talnetix.os.ConfigFileWriter;
import com.talnetix.os.InetInterface;

import java.io.BufferedWriter;
import java.io.IOException;

public class InterfaceFileWriter implements ConfigFileWriter {

	InetInterface inetInterface;

	public InterfaceFileWriter(InetInterface inetInterface) {
		setInetInterface(inetInterface);
	}

	public void setInetInterface(InetInterface inetInterface) {
		this.inetInterface = inetInterface;
	}

	/**
	 * Write the contents needed from this class.
	 *
	 * @param bw the output where the data is written
	 * @throws java.io.IOException
	 */
	public void write(BufferedWriter bw) throws IOException {

		System.out.println("Interface File Writer writing ipaddr=" + inetInterface.getIpAddress());

		bw.write("DEVICE=" + inetInterface.getName());
		bw.newLine();

		bw.write("HWADDR=" + inetInterface.getHardwareAddress());
		bw.newLine();

		// A DHCP interface gets only the boot lines; any other interface gets BOOTPROTO=none plus
		// its address, netmask and optional gateway.
		if(inetInterface.getDhcp()) {
			bw.write("ONBOOT=yes");
			bw.newLine();
			bw.write("BOOTPROTO=dhcp");
			bw.newLine();
		}
		else {
			bw.write("ONBOOT=yes");
			bw.newLine();
			bw.write("BOOTPROTO=none");
			bw.newLine();

			bw.write("IPADDR=" + inetInterface.getIpAddress());
			bw.newLine();
			bw.write("NETMASK=" + inetInterface.getNetmask());
			// The NETMASK line's newline is written here only when a gateway follows; the newline
			// after this block ends whichever line came last.
			if(inetInterface.getGateway() != null) {
				bw.newLine();
				bw.write("GATEWAY=" + inetInterface.getGateway());
			}
			bw.newLine();
		}
	}

}
