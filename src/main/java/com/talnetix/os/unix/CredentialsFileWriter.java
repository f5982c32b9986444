package com.talnetix.os.unix;

import com.talnetix.os.ConfigFileWriter;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes the smb credentials file (e.g. /etc/smbcredentials).
 */
public class CredentialsFileWriter implements ConfigFileWriter {

	private String user;

	private String password;

	public CredentialsFileWriter(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/**
	 * Write the contents needed from this class.
	 *
	 * @param bw the output where the data is written
	 * @throws java.io.IOException
	 */
	public void write(BufferedWriter bw) throws IOException {

		if(user != null) {
			bw.write(SMBShareInfo.USERNAME + "=" + user);
			bw.newLine();
		}
		if(password != null) {
			bw.write(SMBShareInfo.PASSWORD + "=" + password);
			bw.newLine();
		}
	}

}
