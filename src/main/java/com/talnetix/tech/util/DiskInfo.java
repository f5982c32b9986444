package com.talnetix.tech.util;

public class DiskInfo
{
    // Load DiskInfo shared library
    static {
	System.loadLibrary("DiskInfoCPP");
    }

    // Native returns capacity in KiloBytes
    public native static int getCapacity(String drive);
    public native static int getRemaining(String drive);
    public native static int percentFull(String drive);
    public native static int getDrives();
}
