package com.talnetix.os.unix;

import com.talnetix.os.AbstractFileReader;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Reads the fstab entry of the smb share, the one mounted on
 * SMBShareInfo.SMB_MOUNT_POINT:
 * <pre>
 * //host/share /var/remote/archive smbfs credentials=/etc/smbcredentials 0 0
 * </pre>
 * The share goes under SERVER, the options under SMBFS_OPTIONS.
 */
public class FstabFileReader extends AbstractFileReader {

	/** Comments in the file start with this. */
	public static final String COMMENT = "#";

	/** Key of the share (//host/share). */
	public static final String SERVER = "SERVER";

	/** Key of the mount options. */
	public static final String OPTIONS = "SMBFS_OPTIONS";

	/** fstab writes a space in a field as this. */
	public static final String ESCAPED_SPACE = "\\040";

	public void processLine(String line) throws IOException {
		if(line.startsWith(COMMENT)) {
			return;
		}
		StringTokenizer st = new StringTokenizer(line);
		if(st.countTokens() < 4) {
			return;
		}
		String device = unescape(st.nextToken());
		String mountPoint = unescape(st.nextToken());
		if(mountPoint.equals(SMBShareInfo.SMB_MOUNT_POINT)) {
			// file system type
			st.nextToken();
			values.put(SERVER, device);
			values.put(OPTIONS, st.nextToken());
		}
	}

	/** Returns the field with its escaped spaces turned back into spaces. */
	public static String unescape(String field) {
		return field.replaceAll("\\\\040", " ");
	}

	/** Returns the field with its spaces escaped as fstab needs. */
	public static String escape(String field) {
		return field.replaceAll(" ", "\\\\040");
	}

}
