package com.talnetix.os.redhat;

import com.talnetix.os.NtpFileWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

public class StepTickerFileWriter extends NtpFileWriter {
	public StepTickerFileWriter(List servers) {
		super(servers);
	}

	/**
	 * Write the contents needed from this class.
	 *
	 * @param bw the output where the data is written
	 * @throws java.io.IOException
	 */
	public void write(BufferedWriter bw) throws IOException {

		//	Print the servers
		for(int i = 0; i < servers.size(); i ++) {
			// Servers go on one line, separated by single spaces, and each entry must be a String.
			// An empty list writes only the newline.
			bw.write((String)servers.get(i));

			if(i < (servers.size() - 1))
				bw.write(" ");
		}

		bw.newLine();
	}

}
