/*
 * Replacement for jtux.UFile of Jtux (Java to UNIX system calls), which no package registry
 * serves: stat, chmod and statvfs done with java.nio.file. The recorder marks an archived
 * recording by its owner-execute bit (chmod 0744, then stat's st_mode & 0100).
 */
package jtux;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

public class UFile {

    /** What stat() fills in. */
    public static class s_stat {
	/** File type and permission bits, as in struct stat. */
	public int st_mode;
    }

    /** What statvfs() fills in, both counted in blocks of the file system's block size. */
    public static class s_statvfs {
	/** Size of the file system. */
	public long f_blocks;
	/** Free blocks available to an unprivileged user. */
	public long f_bavail;
    }

    /** The permission bits, from 0400 (owner read) down to 0001 (others execute). */
    private static final PosixFilePermission PERMISSIONS[] = {
	PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE,
	PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.GROUP_READ,
	PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_EXECUTE,
	PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_WRITE,
	PosixFilePermission.OTHERS_EXECUTE };

    public static void stat(String path, s_stat buf) throws UErrorException {
	try {
	    buf.st_mode = ((Integer) Files.getAttribute(Paths.get(path), "unix:mode")).intValue();
	} catch (IOException e) {
	    throw new UErrorException(e.toString());
	}
    }

    /** Sets the permission bits (the low nine bits of mode) of path. */
    public static void chmod(String path, int mode) throws UErrorException {
	Set perms = new HashSet();
	for (int i = 0; i < PERMISSIONS.length; i++) {
	    if ((mode & (0400 >> i)) != 0) {
		perms.add(PERMISSIONS[i]);
	    }
	}
	try {
	    Files.setPosixFilePermissions(Paths.get(path), perms);
	} catch (IOException e) {
	    throw new UErrorException(e.toString());
	}
    }

    public static void statvfs(String path, s_statvfs buf) throws UErrorException {
	try {
	    FileStore store = Files.getFileStore(Paths.get(path));
	    long blockSize = store.getBlockSize();
	    buf.f_blocks = store.getTotalSpace() / blockSize;
	    buf.f_bavail = store.getUsableSpace() / blockSize;
	} catch (IOException e) {
	    throw new UErrorException(e.toString());
	}
    }
}
