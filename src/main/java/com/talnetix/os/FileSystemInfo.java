package com.talnetix.os;

/**
 * A mounted file system as listed by <code>df -P -T</code>. Sizes are in bytes.
 */
public class FileSystemInfo {

    /** file system types that are mounted from another machine */
    private static final String[] REMOTE_TYPES = { "smbfs", "cifs", "nfs", "nfs4", "ncpfs" };

    private String fileSystem;
    private String type;
    private long totalSpace;
    private long usedSpace;
    private long freeSpace;
    private String mountPoint;

    public FileSystemInfo(String fileSystem, String type, long totalSpace,
                          long usedSpace, long freeSpace, String mountPoint) {
        this.fileSystem = fileSystem;
        this.type = type;
        this.totalSpace = totalSpace;
        this.usedSpace = usedSpace;
        this.freeSpace = freeSpace;
        this.mountPoint = mountPoint;
    }

    public String getFileSystem() {
        return fileSystem;
    }

    public String getType() {
        return type;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    /**
     * returns true unless the file system is mounted from another machine
     * (smb, cifs, nfs shares).
     */
    public boolean isLocal() {
        for (int i = 0; i < REMOTE_TYPES.length; i++) {
            if (REMOTE_TYPES[i].equalsIgnoreCase(type)) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return "{ filesystem=" + fileSystem + ", type=" + type + ", total=" + totalSpace
            + ", used=" + usedSpace + ", free=" + freeSpace + ", mounted on=" + mountPoint + " }";
    }
}
