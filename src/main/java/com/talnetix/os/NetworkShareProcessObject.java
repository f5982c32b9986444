package com.talnetix.os;

/**
 * Processed data from running "df" on a share: its used and free space in bytes.
 */
public class NetworkShareProcessObject extends ProcessObject {

    private long usedSpace;
    private long freeSpace;

    public NetworkShareProcessObject() {
        usedSpace = 0;
        freeSpace = 0;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }
}
