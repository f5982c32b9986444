/*
 * Holds one process-wide map from network share path to the local drive it is attached to; a share
 * with no entry reads as detached.
 */
package com.talnetix.app.remoteui.playback;

import java.util.HashMap;

public class NetworkShareState {
	
	private static NetworkShareState sInstance = null;

	private HashMap localDriveMap;

	public static NetworkShareState getInstance() {
		if (sInstance == null) {
			sInstance = new NetworkShareState();
		}
		return sInstance;
	}

	public String getLocalDrive(String networkShare) {
		// Returns null when the share has no entry, which NetworkShareNodeObject treats as not
		// attached.
		return (String)localDriveMap.get(networkShare);
	}

	public void addLocalDrive(String networkShare, String localDrive) {
		if (localDriveMap.containsKey(networkShare)) {
			localDriveMap.remove(networkShare);
		}
		localDriveMap.put(networkShare, localDrive);
	}
	
	public void removeLocalDrive(String networkShare) {
		if (localDriveMap.containsKey(networkShare))
			localDriveMap.remove(networkShare);
	}

	private NetworkShareState() {
		localDriveMap = new HashMap();
	}
	
}
