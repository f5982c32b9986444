package com.talnetix.os.unix;

import com.talnetix.os.AbstractFileReader;

import java.io.IOException;

/**
 * Reads the smb credentials file (e.g. /etc/smbcredentials), which holds
 * <pre>
 * username=value
 * password=value
 * </pre>
 */
public class CredentialsFileReader extends AbstractFileReader {

	/** Comments in the file start with this. */
	public static final String COMMENT = "#";

	public void processLine(String line) throws IOException {
		if(line.startsWith(COMMENT)) {
			return;
		}
		int index = line.indexOf('=');
		if(index == -1) {
			return;
		}
		String key = line.substring(0, index).trim();
		if(key.equals(SMBShareInfo.USERNAME) || key.equals(SMBShareInfo.PASSWORD)) {
			values.put(key, line.substring(index + 1));
		}
	}

}
