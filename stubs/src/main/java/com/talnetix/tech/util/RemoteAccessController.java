/*
 * Stand-in for com.talnetix.tech.util.RemoteAccessController, the Windows dial-up (RAS) bridge of
 * the remote manager, whose native part is not to be had: it keeps the phone book entries in memory,
 * reports no dial-up devices, and so every dial fails.
 */
package com.talnetix.tech.util;

import java.util.ArrayList;
import java.util.HashMap;

public class RemoteAccessController {

	/** RAS error: the port or device does not exist. */
	public static final int ERROR_DEVICE_DOES_NOT_EXIST = 608;

	/** RAS error: the phone book entry cannot be found. */
	public static final int ERROR_CANNOT_FIND_PHONEBOOK_ENTRY = 623;

	private ArrayList entryNames = new ArrayList();
	private HashMap entries = new HashMap();

	public RemoteAccessController(String phoneBookPath) {
	}

	public String[] getRASDevTypes() {
		return new String[0];
	}

	public String[] getRASDevNames() {
		return new String[0];
	}

	public int addPhoneBookEntry(String entryName, String phoneNumber, String deviceName, String deviceType,
			byte dns1, byte dns2, byte dns3, byte dns4) {
		if (!entries.containsKey(entryName))
			entryNames.add(entryName);
		entries.put(entryName, new PhoneBookEntry(phoneNumber, deviceName, deviceType,
				new byte[] { dns1, dns2, dns3, dns4 }));
		return 0;
	}

	public int getPhoneBookEntry(String entryName, PhoneBookEntry bookEntry) {
		PhoneBookEntry entry = (PhoneBookEntry) entries.get(entryName);
		if (entry == null)
			return ERROR_CANNOT_FIND_PHONEBOOK_ENTRY;
		bookEntry.copy(entry);
		return 0;
	}

	public int deletePhoneBookEntry(String entryName) {
		if (entries.remove(entryName) == null)
			return ERROR_CANNOT_FIND_PHONEBOOK_ENTRY;
		entryNames.remove(entryName);
		return 0;
	}

	public String[] getEntryList() {
		return (String[]) entryNames.toArray(new String[entryNames.size()]);
	}

	public int dialPhoneBookEntry(String entryName, String userName, String password) {
		if (!entries.containsKey(entryName))
			return ERROR_CANNOT_FIND_PHONEBOOK_ENTRY;
		return ERROR_DEVICE_DOES_NOT_EXIST;
	}

	public int hangUpConnection() {
		return 0;
	}
}
