package com.talnetix.os.unix;

import com.talnetix.os.ConfigFileWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Writes a copy of the fstab in which the entry of the smb share (the one
 * mounted on the share's mount point) is replaced by the given share, or
 * left out if the share is null. All other lines are copied as they are.
 */
public class FstabFileWriter implements ConfigFileWriter {

	/** File system type of the smb share. */
	public static final String SMBFS = "smbfs";

	private File fstab;

	private SMBShareInfo smbShareInfo;

	public FstabFileWriter(File fstab, SMBShareInfo smbShareInfo) {
		this.fstab = fstab;
		this.smbShareInfo = smbShareInfo;
	}

	/**
	 * Write the contents needed from this class.
	 *
	 * @param bw the output where the data is written
	 * @throws java.io.IOException
	 */
	public void write(BufferedWriter bw) throws IOException {
		String mountPoint = SMBShareInfo.SMB_MOUNT_POINT;
		if(smbShareInfo != null) {
			mountPoint = smbShareInfo.getMountPoint();
		}

		BufferedReader br = new BufferedReader(new FileReader(fstab));
		try {
			String line;
			while((line = br.readLine()) != null) {
				if(!isEntryOf(line, mountPoint)) {
					bw.write(line);
					bw.newLine();
				}
			}
		} finally {
			br.close();
		}

		if(smbShareInfo != null) {
			bw.write(FstabFileReader.escape(smbShareInfo.getServer()) + " "
					+ FstabFileReader.escape(smbShareInfo.getMountPoint()) + " "
					+ SMBFS + " " + smbShareInfo.getOptions() + " 0 0");
			bw.newLine();
		}
	}

	private boolean isEntryOf(String line, String mountPoint) {
		String s = line.trim();
		if(s.startsWith(FstabFileReader.COMMENT)) {
			return false;
		}
		StringTokenizer st = new StringTokenizer(s);
		if(st.countTokens() < 2) {
			return false;
		}
		st.nextToken();
		return FstabFileReader.unescape(st.nextToken()).equals(mountPoint);
	}

}
