/*
 * JUnit 3 tests that drive RemoteAccessController against a fixed phone book path and the
 * machine's real dial-up devices. setUp builds a fresh controller before each test method. The
 * tests find a device whose type is "modem", then add, read back and delete named entries, and
 * finally dial real connections and hang them up. They therefore need a modem, that phone book
 * file and working credentials. Entries added are not removed when a test ends.
 */
package com.talnetix.tech.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests the RemoteAccessController class
 * 
 * @see RemoteAccessController
 * 
 * 
 */
public class TestRemoteAccessController extends TestCase {

	RemoteAccessController controller;

	/** The test phone book */
	String PHONE_BOOK_LOCATION = "c:\\projects\\RemoteAccess\\tests\\rcons.pbk";

	public TestRemoteAccessController(String name) {
		super(name);
	}

	protected void setUp() {
		controller = new RemoteAccessController(PHONE_BOOK_LOCATION);
	}

	public static Test suite() {
		return new TestSuite(TestRemoteAccessController.class);
	}

	/*
	 * Class under test for String[] getRASDevTypes()
	 */
	public void testGetRASDevTypes() {
		// Passes only if the list is non-empty and at least one type equals "modem" exactly.
		String[] devTypes = controller.getRASDevTypes();
		boolean ok = false;
		for (int k = 0; k < devTypes.length; k++) {
			if (devTypes[k].equals("modem")) {
				ok = true;
			}
		}
		assertTrue(devTypes.length > 0);
		assertTrue(ok);
	}

	public void testGetRASDevNames() {
		// Names and types are read as parallel arrays. The test requires equal lengths, so index k
		// in one matches index k in the other.
		String[] devNames = controller.getRASDevNames();
		String[] devTypes = controller.getRASDevTypes();
		for (int k = 0; k < devNames.length; k++) {
		}
		assertTrue(devTypes.length > 0);
		assertTrue(devTypes.length == devNames.length);
	}

	public void testPhoneBookEntries() {
		String[] devNames = controller.getRASDevNames();
		String[] devTypes = controller.getRASDevTypes();
		int k;
		// k stops at the first modem. If none exists, k equals the array length and devTypes[k]
		// throws, failing the test with an exception rather than the assertion.
		for (k = 0; k < devNames.length; k++) {
			if (devTypes[k].equals("modem")) {
				break;
			}
		}
		assertTrue(devTypes[k].equals("modem"));
		// The four bytes are the DNS address octets. 129 cast to byte is -127, and the reads below
		// compare against the same casts, so the sign does not matter.
		int result = controller.addPhoneBookEntry("TR1", "0200000001",
				devNames[k], devTypes[k], (byte) 129, (byte) 2, (byte) 3,
				(byte) 4);
		result = controller.addPhoneBookEntry("TR2", "0200000002",
				devNames[k], devTypes[k], (byte) 144, (byte) 8, (byte) 7,
				(byte) 6);
		String[] entryList = controller.getEntryList();
		// Expects the entry list in insertion order, starting with these two names.
		assertTrue(entryList[0].equals("TR1"));
		assertTrue(entryList[1].equals("TR2"));
		
		// One PhoneBookEntry is reused throughout: getPhoneBookEntry fills it in place and returns
		// 0 on success.
		PhoneBookEntry bookEntry = new PhoneBookEntry();
		result = controller.getPhoneBookEntry("TR1",bookEntry);
		assertTrue(result == 0);
		assertTrue(bookEntry.getPhoneNumber().equals("0200000001"));
		assertTrue(bookEntry.getDeviceName().equals(devNames[k]));
		assertTrue(bookEntry.getDeviceType().equals(devTypes[k]));
		assertTrue(bookEntry.getDNSAddr()[0] == (byte) 129);
		assertTrue(bookEntry.getDNSAddr()[1] == (byte) 2);
		assertTrue(bookEntry.getDNSAddr()[2] == (byte) 3);
		assertTrue(bookEntry.getDNSAddr()[3] == (byte) 4);

		result = controller.getPhoneBookEntry("TR2",bookEntry);
		assertTrue(result == 0);
		assertTrue(bookEntry.getPhoneNumber().equals("0200000002"));
		assertTrue(bookEntry.getDeviceName().equals(devNames[k]));
		assertTrue(bookEntry.getDeviceType().equals(devTypes[k]));
		assertTrue(bookEntry.getDNSAddr()[0] == (byte) 144);
		assertTrue(bookEntry.getDNSAddr()[1] == (byte) 8);
		assertTrue(bookEntry.getDNSAddr()[2] == (byte) 7);
		assertTrue(bookEntry.getDNSAddr()[3] == (byte) 6);
		
		result = controller.deletePhoneBookEntry("TR1");
		assertTrue(result == 0);
		result = controller.getPhoneBookEntry("TR1",bookEntry);
		// Reading a deleted entry must return a nonzero code, while TR2 must stay readable and
		// unchanged.
		assertTrue(result!=0);
		result = controller.getPhoneBookEntry("TR2",bookEntry);
		assertTrue(result==0);
		assertTrue(bookEntry.getPhoneNumber().equals("0200000002"));
		assertTrue(bookEntry.getDeviceName().equals(devNames[k]));
		assertTrue(bookEntry.getDeviceType().equals(devTypes[k]));
		assertTrue(bookEntry.getDNSAddr()[0] == (byte) 144);
		assertTrue(bookEntry.getDNSAddr()[1] == (byte) 8);
		assertTrue(bookEntry.getDNSAddr()[2] == (byte) 7);
		assertTrue(bookEntry.getDNSAddr()[3] == (byte) 6);
		entryList = controller.getEntryList();
		assertTrue(entryList[0].equals("TR2"));
		assertTrue(entryList.length == 1);
		
		// Re-adding TR1 after its deletion must bring the list back to two entries, with the
		// original values intact.
		result = controller.addPhoneBookEntry("TR1", "0200000001",
				devNames[k], devTypes[k], (byte) 129, (byte) 2, (byte) 3,
				(byte) 4);
		entryList = controller.getEntryList();
		assertTrue(entryList.length == 2);
		result = controller.getPhoneBookEntry("TR1",bookEntry);
		assertTrue(result == 0);
		assertTrue(bookEntry.getPhoneNumber().equals("0200000001"));
		assertTrue(bookEntry.getDeviceName().equals(devNames[k]));
		assertTrue(bookEntry.getDeviceType().equals(devTypes[k]));
		assertTrue(bookEntry.getDNSAddr()[0] == (byte) 129);
		assertTrue(bookEntry.getDNSAddr()[1] == (byte) 2);
		assertTrue(bookEntry.getDNSAddr()[2] == (byte) 3);
		assertTrue(bookEntry.getDNSAddr()[3] == (byte) 4);

		result = controller.getPhoneBookEntry("TR2",bookEntry);
		assertTrue(result == 0);
		assertTrue(bookEntry.getPhoneNumber().equals("0200000002"));
		assertTrue(bookEntry.getDeviceName().equals(devNames[k]));
		assertTrue(bookEntry.getDeviceType().equals(devTypes[k]));
		assertTrue(bookEntry.getDNSAddr()[0] == (byte) 144);
		assertTrue(bookEntry.getDNSAddr()[1] == (byte) 8);
		assertTrue(bookEntry.getDNSAddr()[2] == (byte) 7);
		assertTrue(bookEntry.getDNSAddr()[3] == (byte) 6);
		
		
	}

	public void testDialAndHangUp() {

		// Clears TR1, which testPhoneBookEntries leaves added, so the add below can be checked for
		// 0. The delete's own result is ignored.
		controller.deletePhoneBookEntry("TR1");
		String[] devNames = controller.getRASDevNames();
		String[] devTypes = controller.getRASDevTypes();
		int k;
		for (k = 0; k < devNames.length; k++) {
			if (devTypes[k].equals("modem")) {
				break;
			}
		}
		assertTrue(devTypes[k].equals("modem"));
		int result = controller.addPhoneBookEntry("TR1", "0200000100",
				devNames[k], devTypes[k], (byte) 130, (byte) 102, (byte) 2,
				(byte) 15);
		assertTrue(result == 0);
		// The test treats 0 as a successful connection.
		result = controller.dialPhoneBookEntry("TR1", "<user>", "<password>");

		assertTrue(result == 0);
		System.out.println("Enjoy a time of connection");
		try {
			// Holds the connection for ten seconds before hanging up. An interruption only ends
			// the wait early.
			Thread.sleep(10000);
		} catch (Exception e) {
		}
		System.out.println("Thats enough!");
		result = controller.hangUpConnection();
		assertTrue(result == 0);

		// try incorrect credentials; expects authentication failure code 691
		result = controller.dialPhoneBookEntry("TR1", "<user>", "<wrong-password>");
		assertTrue(result == 691);
		System.out.println(result);
		// TR2 uses the same number and device as TR1, so the same good credentials are expected to
		// connect.
		result = controller.addPhoneBookEntry("TR2", "0200000100",
				devNames[k], devTypes[k], (byte) 130, (byte) 102, (byte) 2,
				(byte) 15);
		assertTrue(result == 0);

		result = controller.dialPhoneBookEntry("TR2", "<user>", "<password>");
		assertTrue(result == 0);
		System.out.println("Enjoy a time of connection");
		try {
			Thread.sleep(10000);
		} catch (Exception e) {
		}
		System.out.println("Thats enough!");
		result = controller.hangUpConnection();
		assertTrue(result == 0);

		// Dialling TR2 a second time checks that a new connection can be made after a hang-up.
		result = controller.dialPhoneBookEntry("TR2", "<user>", "<password>");
		assertTrue(result == 0);
		System.out.println("Enjoy a time of connection");
		try {
			Thread.sleep(10000);
		} catch (Exception e) {
		}
		System.out.println("Thats enough!");
		result = controller.hangUpConnection();
		assertTrue(result == 0);

	}

	public static void main(String args[]) {
		// Runs each test method through the text-based runner.
		TestRunner.run(TestRemoteAccessController.class);
	}

}
