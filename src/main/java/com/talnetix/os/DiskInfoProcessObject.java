package com.talnetix.os;

import java.util.ArrayList;
import java.util.List;

/**
 * Processed data from running "df -P -T": one FileSystemInfo per file system.
 */
public class DiskInfoProcessObject extends ProcessObject {

    private List fileSystemInfos = new ArrayList();

    public void addFileSystemInfo(FileSystemInfo fileSystemInfo) {
        fileSystemInfos.add(fileSystemInfo);
    }

    public List getFileSystemInfos() {
        return fileSystemInfos;
    }
}
