package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * This class is used to hold the information required for
 * a manual backup from the server to a removable or network
 * device.
 */
public class ManualArchiveSettings extends ArchiveSettings implements Serializable
{
    /**
     * The type of calls to back up.
     */
    private ArchiveCallsType callsType;

    /**
     * Create a new <code>ManualArchiveSettings</code> instance.
     * @param callsType the type of calls to back up.
     * @param deviceType the type of drive to use.
     * @param nsType the type of network share to use.
     * @param nsPath if using a network share the complete path of the network
     * share.
     */
    public ManualArchiveSettings(ArchiveCallsType callsType, ArchiveDeviceType deviceType, 
        NetworkShareType nsType, String nsPath, String nsUserName, String nsPassword)
    {
        super(deviceType, nsType, nsPath, nsUserName, nsPassword);
        this.callsType = callsType;
    }

    /**
     * Defaults to tagged calls. The device and network share fields come from the ArchiveSettings
     * no-arg constructor.
     */
    public ManualArchiveSettings() {
    	callsType = ArchiveCallsType.TAGGED_CALLS;
    }
    
    public String toString()
    {
        StringBuffer str = new StringBuffer();
        str.append("ManualArchiveSettings...");
        str.append("\ncallsType=");
        // callsType must be non-null here. The full constructor stores whatever it is given.
        str.append(callsType.toString());
        str.append(super.toString());
        return str.toString();
    }

	/**
	 * Exposed as an int code. setCallsType maps it back through ArchiveCallsType.types, so the
	 * value must be a valid index or the array access throws.
	 */
	public int getCallsType() {
		return callsType.getType();
	}

	public void setCallsType(int callsType) {
		this.callsType = ArchiveCallsType.types[callsType];
	}
}
