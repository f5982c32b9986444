package com.talnetix.os.redhat;

import com.talnetix.os.ConfigFileWriter;
import com.talnetix.os.NetworkInfo;

import java.io.BufferedWriter;
import java.io.IOException;

public class NetworkFileWriter implements ConfigFileWriter {

	public static final String DEFAULT_HOSTNAME = "localhost.localdomain";

	private NetworkInfo networkInfo;

	public NetworkFileWriter(NetworkInfo networkInfo) {
		this.networkInfo = networkInfo;

		// This sets the hostname on the caller's NetworkInfo itself, so the default stays set
		// after writing. A null networkInfo throws here.
		if(networkInfo.getHostname() == null) {
			networkInfo.setHostname(DEFAULT_HOSTNAME);
		} //	Else use what we already have.
	}

	/**
	 * Write the contents needed from this class.
	 *
	 * @param bw the output where the data is written
	 * @throws java.io.IOException
	 */
	public void write(BufferedWriter bw) throws IOException {

		bw.write("NETWORKING=yes");
		bw.newLine();
		bw.write("HOSTNAME=" + networkInfo.getHostname());
		bw.newLine();
		// The GATEWAY line is left out when null.
		if(networkInfo.getGateway() != null) {
			bw.write("GATEWAY=" + networkInfo.getGateway());
			bw.newLine();
		}
	}

}
