package com.talnetix.app.remote.connection;

import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.RemoteAccessController;

import java.util.Vector;

/**
 * Manages dialup connections to total recall lans.
 */
public class DialupMgr
{
	/**
	 * A dial result equal to this is reported as an authorization failure. Any other non-zero
	 * result is a general dial failure, and zero means success.
	 */
	public static final int	RT_AUTHORIZATION_EXCEPTION	= 691;

	/**
	 * Created when the class loads, so every dial and hangup goes through one controller and one
	 * phone book file.
	 */
	private static DialupMgr sInstance = new DialupMgr();
	private RemoteAccessController controller;
	private String phoneBookPath = FileMgr.getFullTempPath("DialupPhoneBook");
	
	//Constructs a DialupMgr object.
	private DialupMgr()
	{
		controller = new RemoteAccessController(phoneBookPath);
	}
	
	/**
	 * Returns DialupMgr instance.
	 * @return DialupMgr Instance.
	 */
	public static DialupMgr getInstance()
	{
		return sInstance;
	}
	
	/**
	 * Adds a dialup entry to phone book file.
	 * @param entryKey The key used to store the phone book entry tag
	 * @param phoneNumber The phone number to dial
	 * @param modemName The modem device to dial with
	 */
	public void addDialupEntry(String entryKey, String phoneNumber, String modemName)
	{
		// The "modem" device type here is the same string getModemDevices filters on.
		controller.addPhoneBookEntry(	entryKey,phoneNumber, modemName, "modem", (byte) 0x81, (byte) 0x2,
													(byte) 0x3, (byte) 0x4);
	}
	
	/**
	 * Dials to a phone number.
	 * @param entryKey The key used to store the phone book entry tag
	 * @param userName The user name to dial up with
	 * @param password The password to dial up with
	 * @throws ConnectionException If dialup connection cannot be opened.
	 */
	public void dial(String entryKey, String userName, String password) throws ConnectionException
	{
		int result = controller.dialPhoneBookEntry(entryKey,userName,password);
		System.out.println("Dial returned "+result);
		// Checked before the general non-zero test so that authorization failures get their own
		// message.
		if (result == RT_AUTHORIZATION_EXCEPTION)
			throw new ConnectionException("Authorization failure");
		
		if (result != 0)
		{
			throw new ConnectionException("Cannot establish dialup connection");
		}
	}
	
	/**
	 * Hangs up dialup connection.
	 */
	public void hangup()
	{
		int result = controller.hangUpConnection();
		
		// A failed hangup is only printed and never thrown, so callers cannot detect it.
		if (result != 0)
		{
			System.out.println("HANGUP FAILED! " +result);
		}
	}
	
	/**
	 * Removes a dialup entry.
	 * @param entryKey The key used to store the phone book entry tag
	 */
	public void removeDialupEntry(String entryKey)
	{
		controller.deletePhoneBookEntry(entryKey);
	}
	
	/**
	 * Returns dialup device names.
	 * @return Device names.
	 */
	public String[] getModemDevices()
	{
		Vector modems = new Vector();
		String[] devNames = controller.getRASDevNames();
		String[] devTypes = controller.getRASDevTypes();
		
		// devTypes is read by the same index as devNames. The result is an empty array when no
		// device is of type "modem".
		for (int k = 0; k < devNames.length; k++)
		{
			if (devTypes[k].equals("modem"))
				modems.add(devNames[k]);
		}
		
		String[] modemNames = new String[modems.size()];
		for (int i = 0; i < modems.size(); i++)
			modemNames[i] = (String)modems.get(i);
		
		return modemNames;
	}
	
	
	
	
	
}
