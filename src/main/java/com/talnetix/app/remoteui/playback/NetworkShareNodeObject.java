/*
 * Keeps its own copy of one share's archive settings and stores no attachment state itself: it
 * reads and writes the drive through the shared NetworkShareState map, keyed by the share path, so
 * every object for the same path sees the same drive.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.base.settings.ArchiveSettings;

public class NetworkShareNodeObject {
	
	private ArchiveSettings archiveSettings;
	
	public static String NO_DRIVE = new String("");
	
	public NetworkShareNodeObject(ArchiveSettings as) {
		archiveSettings = new ArchiveSettings(as);
	}
	
	public ArchiveSettings getArchiveSettings() {
		return archiveSettings;	
	}
	
	public boolean isAttached() {
		String localDrive = NetworkShareState.getInstance().
			getLocalDrive(archiveSettings.getNsPath());
		return (localDrive != null);
	}
	
	public String getLocalDrive() {
		String localDrive = NetworkShareState.getInstance().
			getLocalDrive(archiveSettings.getNsPath());
		return (localDrive == null ? NO_DRIVE : localDrive);
	}

	public void setLocalDrive(String localDrive) {
		// localDrive must not be null; any empty string counts as NO_DRIVE and drops the mapping,
		// and any other value replaces it.
		if (localDrive.compareTo(NO_DRIVE) == 0)
			NetworkShareState.getInstance().removeLocalDrive(archiveSettings.getNsPath());
		else
			NetworkShareState.getInstance().addLocalDrive(archiveSettings.getNsPath(), localDrive);
	}
	
	public String toString() {
		return archiveSettings.getNsPath();
	}

}
