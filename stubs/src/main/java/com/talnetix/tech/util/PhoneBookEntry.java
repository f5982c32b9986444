/*
 * Stand-in for com.talnetix.tech.util.PhoneBookEntry, an entry of the Windows dial-up phone book
 * (see RemoteAccessController in this folder).
 */
package com.talnetix.tech.util;

public class PhoneBookEntry {

	private String phoneNumber;
	private String deviceName;
	private String deviceType;
	private byte[] dnsAddr = new byte[4];

	public PhoneBookEntry() {
	}

	PhoneBookEntry(String phoneNumber, String deviceName, String deviceType, byte[] dnsAddr) {
		this.phoneNumber = phoneNumber;
		this.deviceName = deviceName;
		this.deviceType = deviceType;
		this.dnsAddr = dnsAddr;
	}

	void copy(PhoneBookEntry other) {
		phoneNumber = other.phoneNumber;
		deviceName = other.deviceName;
		deviceType = other.deviceType;
		dnsAddr = (byte[]) other.dnsAddr.clone();
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public byte[] getDNSAddr() {
		return dnsAddr;
	}
}
