/*
 * Copies files between this machine and a remote host over SCP with the ch.ethz.ssh2 library,
 * authenticating by public key. The constructor connects and authenticates, and creates the SCP
 * client only when authentication succeeds, so callers check isAuthorized before any copy method.
 * The get and put calls here take a target directory and keep the file's own name, so copying to a
 * named file goes through a rename or a renamed temp file. close ends the connection.
 */
package com.talnetix.tech.util;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.ConnectionInfo;
import ch.ethz.ssh2.SCPClient;

import java.io.File;
import java.io.IOException;

public class TRScp {

	private Connection con = null;

	private boolean authorized = false;

	private SCPClient scp;

	public TRScp(String remoteIP, String userName, String keyFile,
			String passphrase) throws IOException {

		con = new Connection(remoteIP);

		ConnectionInfo conInfo = con.connect();

		System.out.println("ConnectionInfo:" + conInfo.toString());

		authorized = con.authenticateWithPublicKey(userName, new File(keyFile),
				passphrase);

		// When authentication fails, scp stays null and every copy method would throw.
		if (authorized) {
			scp = new SCPClient(con);
		}
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void getRemoteFile(String remoteFileName, String localDir)
			throws IOException {
		scp.get(remoteFileName, localDir);
	}

	public void getRemoteFile(String[] remoteFileNames, String localDir)
			throws IOException {
		scp.get(remoteFileNames, localDir);
	}

	/**
	 * @param remoteFileName
	 *            source file to copy
	 * @param localFile
	 *            destination local file to copy
	 * @throws IOException
	 */
	public void copyRemoteFileToLocalFile(String remoteFileName,
			String localFile) throws IOException {
		File locFile = new File(localFile);
		String localDir = locFile.getParent();
		// The last path segment is the name the file gets locally, e.g. "/data/x/a.TRC" gives
		// "a.TRC", fetched into the parent directory of localFile.
		String[] fileNameBits = remoteFileName.split("/"); //$NON-NLS-1$
		String lastBitRemoteFileName = fileNameBits[fileNameBits.length - 1];
		scp.get(remoteFileName, localDir);
		String fileName = localDir + File.separator + lastBitRemoteFileName; //$NON-NLS-1$
		System.out.println("Copied remote file to " + fileName); //$NON-NLS-1$
		File file = new File(fileName);
		System.out.println("Renaming to " + localFile); //$NON-NLS-1$
		// The rename is skipped when the fetched file already is the target, e.g. localFile
		// "dir/a.TRC" for a remote ".../a.TRC".
		if (!file.equals(locFile) && !file.renameTo(locFile)) {
			throw new IOException("Could not rename " + fileName + " to " + localFile); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void copyLocalFileToRemoteDir(String localFileName,
			String remoteDir) throws IOException {
		scp.put(localFileName, remoteDir);
	}

	public void copyLocalFileToRemoteFile(String localFileName,
			String remoteFileName) throws IOException {
		File localFile = new File(localFileName);
		File remoteFile = new File(remoteFileName);
		// copy to a temp file named like the remote file, then scp that into the remote directory
		String tmpFileName = FileMgr.getFullTempPath(remoteFile.getName()); 
		System.out.println("Copying " + localFileName + " to " + tmpFileName);
		FileMgr.copyBinaryFile(localFileName, tmpFileName);
		// File may render the path with backslashes on Windows; the remote side expects '/'.
		System.out.println("Scp " + tmpFileName + " to " + remoteFile.getParent().replace('\\', '/'));
		try {
			scp.put(tmpFileName, remoteFile.getParent().replace('\\', '/'));
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}
	}

	public void close() {
		if (con != null)
			con.close();
	}

	public static void main(String[] args) throws IOException {
		TRScp trSCP = new TRScp("192.168.3.65", "totalrecall",
				"totalrecallKey.txt", "<passphrase>");
		if (trSCP.isAuthorized()) {
			trSCP.copyRemoteFileToLocalFile(
					"/var/calls/20070311/24/235916.TRC", "c:\\tmp\\foo.TRC");
		} else {
			System.out.println("Failed Auth");
		}
		trSCP.close();
	}

}
