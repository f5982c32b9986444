/*
 * Turns a colon-separated hardware address and a channel count into a 21-digit activation code,
 * and decodes such a code back into the address and count to check it. Encoding inserts the offset
 * channel count after the third byte, reverses the whole text, and writes each hex pair plus a
 * fixed offset as three decimal digits. Dialup codes use a larger offset and add 30 to the count
 * first. Decoding splits the code into three-digit groups, subtracts the offset, rebuilds the hex
 * pairs and reverses again; isValid and getEthernetAddress first test the code with isDialup to
 * pick the scheme.
 */
package com.talnetix.base.security;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * This EthernetAddrEncoder class transforms Ethernet Address, and channel into Activation Code.
 * It also verifies Activation Code validation.
 *
 */
public class EthernetAddrEncoder {
	/**
	 * Position of the colon after the third byte in an aa:bb:cc:dd:ee:ff address; the channel
	 * field goes in here and is read back from positions 9 and 10.
	 */
	private static int CHANNEL_INSERT_INDEX = 8;
	/**
	 * Seven three-digit groups: six address bytes plus the channel field.
	 */
	private static int LENGTH_OF_CODE = 21;
	/**
	 * Added to dialup channel counts before encoding, and subtracted again when decoding.
	 */
	private static int ADDED_DIALUP_CH = 30;
	/**
	 * Offset added to each group of an Ethernet code and subtracted when decoding; the dialup
	 * offset below works the same way.
	 */
	private static int ADDED_NUMBER_TO_ETHERNET_ADDRESS = 13;
	private static int DIALUP_NUMBER_TO_ETHERNET_ADDRESS = 46;
		
	/**
	 * get Activation Code for Ethernet card.
	 * @param ethernetAddress
	 * @param channels
	 * @return
	 */
	public String getCode(String ethernetAddress, int channels) {
		// With 00:05:FF:00:A9:52 and 16 channels the text becomes 00:05:FF:29:00:A9:52, then
		// 25:9A:00:92:FF:50:00 after reversal, and adding 13 to each hex group gives
		// 050167013159268093013.
		StringBuffer buf = new StringBuffer(ethernetAddress);
		String patternStr = ":";
		NumberFormat formatter = new DecimalFormat ("000");	
	     // The count is inserted as decimal digits, so after the reversal its digits are read as a
	     // hex pair: 29 becomes 0x92.
	     buf.insert(CHANNEL_INSERT_INDEX, ":" + convertNumbers(channels));	    
	    buf.reverse();
	    String addressAndChannel  = buf.toString();
		String[] changedAddress = addressAndChannel.split(patternStr);
	    String convertedCode = "";
		for (int i =0; i<changedAddress.length; i++) {							
			// The pattern 000 left-pads to three digits; an address byte is at most 255 + 13 =
			// 268, so it stays three characters.
			convertedCode += formatter.format(convertNumbers( Integer.parseInt(changedAddress[i],16))) ;
		}
		return convertedCode;		
	}
	
	/**
	 * get Activation Code for dialup device
	 * @param ethernetAddress
	 * @param channels
	 * @return
	 */
	public String getDialupCode(String ethernetAddress, int channels) {

		// Same steps as getCode but with offset 46, and the count is raised by 30 first: 16
		// becomes 46, then 92, giving 083200046087301126046 for the sample address.
		StringBuffer buf = new StringBuffer(ethernetAddress);
		String patternStr = ":";
		NumberFormat formatter = new DecimalFormat ("000");	
		// Add 30 in order to separate dialup key from Ethernet Keys
		channels += ADDED_DIALUP_CH;
	     buf.insert(CHANNEL_INSERT_INDEX, ":" + dialupConvertNumbers(channels));	    
	    buf.reverse();
	    String addressAndChannel  = buf.toString();
		String[] changedAddress = addressAndChannel.split(patternStr);
	    String convertedCode = "";
		for (int i =0; i<changedAddress.length; i++) {							
			convertedCode += formatter.format(dialupConvertNumbers(( Integer.parseInt(changedAddress[i],16)))) ;
		}
		return convertedCode;
	}
	
	/**
	 * Each convert and reverse pair adds and subtracts the same offset, so the reverse undoes the
	 * convert.
	 */
	private int convertNumbers(int i) {
		i = i + ADDED_NUMBER_TO_ETHERNET_ADDRESS;
		return i;
	}
	
	private int reverseNumbers(int i) {
		i = i - ADDED_NUMBER_TO_ETHERNET_ADDRESS;
		return i;
	}
	
	private int dialupConvertNumbers(int i) {
		i = i + DIALUP_NUMBER_TO_ETHERNET_ADDRESS;
		return i;
	}
	

	private int dialupReverseNumbers(int i) {
		i = i - DIALUP_NUMBER_TO_ETHERNET_ADDRESS;
		return i;
	}
	
	/**
	 * Dialup codes are sent to their own decoder; otherwise the Ethernet offset is used.
	 */
	public String getEthernetAddress(String code) {
		if (isDialup(code)) {
			return getDialupEthernetAddress(code);
		}
		String addressAdd = getTransformedChannelAndAddress(code);
		StringBuffer bufBack = new StringBuffer( addressAdd);		
		if ( bufBack != null) {
			// The decoded text still holds the channel field, and deleting positions 9 to 11
			// removes it along with the colon after it, e.g. 00:05:FF:29:00:A9:52 back to
			// 00:05:FF:00:A9:52.
			bufBack.replace(CHANNEL_INSERT_INDEX+1, CHANNEL_INSERT_INDEX+4, "");			
		}				
		 String ethernetAddress = bufBack.toString();
		return ethernetAddress;
	}
	
	private String getDialupEthernetAddress(String dialupCode) {
		String addressAdd = getDialupTransformedChannelAndAddress(dialupCode);
		StringBuffer bufBack = new StringBuffer( addressAdd);		
		if ( bufBack != null) {
			bufBack.replace(CHANNEL_INSERT_INDEX+1, CHANNEL_INSERT_INDEX+4, "");	
		}				
		 String ethernetAddress = bufBack.toString();
		return ethernetAddress;		
	}
	
	private String getTransformedChannelAndAddress(String ethernetAddressAndChannel) {
        StringBuffer buf = new StringBuffer(ethernetAddressAndChannel);
		String patternStr = ":";	  		
			
		// The body adds 3 and the loop step adds 1, so colons go in at 3, 7, 11, 15, 19 and 23 for
		// a 21-character code; the bound uses the length before any colon was inserted.
		for (int i=0; i<ethernetAddressAndChannel.length(); i++ ) {
			i += 3;
		   buf.insert(i, ":");
		}
		String addressAndChannel  = buf.toString();
		String[] changedAddress = addressAndChannel.split(patternStr);
		ethernetAddressAndChannel = reverseEthernetAddress(changedAddress);
		// Integer.toString gives lower-case hex, so the result is upper-cased before it is
		// compared.
		return ethernetAddressAndChannel.toUpperCase();
	}
	
	public String getDialupTransformedChannelAndAddress(String ethernetAddressAndChannel) {
		StringBuffer buf = new StringBuffer(ethernetAddressAndChannel);
		String patternStr = ":";	  		
			
		for (int i=0; i<ethernetAddressAndChannel.length(); i++ ) {
			i += 3;
		   buf.insert(i, ":");
		}
		String addressAndChannel  = buf.toString();
		String[] changedAddress = addressAndChannel.split(patternStr);
		ethernetAddressAndChannel = reverseDialupEthernetAddress(changedAddress);
		return ethernetAddressAndChannel.toUpperCase();
	}
	
	public String reverseDialupEthernetAddress(String []changedAddress) {
		String ethernetAdd = "";
		String addressTransforemd = "";
		int dialupReversedNumber = 0;
		for (int i =0; i<changedAddress.length; i++) {							
			// Groups are read as decimal, shifted back and written as hex; a zero is added in
			// front of odd-length results, so 0 becomes 00.
			dialupReversedNumber =  dialupReverseNumbers((Integer.parseInt(changedAddress[i]))) ;				
			ethernetAdd =  Integer.toString(dialupReversedNumber, 16);
			if ((ethernetAdd.length()%2) != 0) {
				ethernetAdd = "0"+ethernetAdd;
			}
			addressTransforemd += ethernetAdd;
		}
		StringBuffer bufBack = new StringBuffer( addressTransforemd);
		// Reversing the joined text undoes the reversal done by the encoder.
		bufBack = bufBack.reverse();		
	   // i takes the values 2, 5, 8 and so on, putting a colon after every two characters; the
	   // bound follows the growing length, so no colon is added at the end.
	   for (int i = 0; i<bufBack.length()-2; i++) {
		   i+=2;
	      bufBack.insert(i, ":");		   
	   }
	   String ethernetAddressAndChannel  = bufBack.toString();
		return ethernetAddressAndChannel;
		
	}
	
	/**
	 * Ethernet counterpart of the dialup version: 050167013159268093013 gives the pairs 25 9a 00
	 * 92 ff 50 00, and the reversal gives 0005ff2900a952.
	 */
	public String reverseEthernetAddress(String []changedAddress) {
		String ethernetAdd = "";
		String addressTransforemd = "";
		int reversedNumber = 0;
		for (int i =0; i<changedAddress.length; i++) {							
			reversedNumber =  reverseNumbers((Integer.parseInt(changedAddress[i]))) ;				
			ethernetAdd =  Integer.toString(reversedNumber, 16);
			if ((ethernetAdd.length()%2) != 0) {
				ethernetAdd = "0"+ethernetAdd;
			}
			addressTransforemd += ethernetAdd;
		}
		StringBuffer bufBack = new StringBuffer( addressTransforemd);
		bufBack = bufBack.reverse();		
	   for (int i = 0; i<bufBack.length()-2; i++) {
		   i+=2;
	      bufBack.insert(i, ":");		   
	   }
	   String ethernetAddressAndChannel  = bufBack.toString();
		return ethernetAddressAndChannel;		
	}
	
	/**
	 * Reads the two characters after the third byte, e.g. 29, as decimal and subtracts 13, giving
	 * 16; a field that cannot be parsed gives 0.
	 */
	public int getChannels(String code) {
		String ethernetAddressAndChannel = getTransformedChannelAndAddress(code);
		String validChannel = ethernetAddressAndChannel.substring(CHANNEL_INSERT_INDEX+1,CHANNEL_INSERT_INDEX+3);
		int channels = 0;
		try {
			channels = reverseNumbers(Integer.parseInt(validChannel));
		} catch(NumberFormatException e) {
			
		}
		return channels;
	}
	
	/**
	 * Here the sample gives 92 - 46 - 30 = 16.
	 */
	public int getDialupChannels(String dialupCode) {
		String ethernetAddressAndChannel = getDialupTransformedChannelAndAddress(dialupCode);
		String validChannel = ethernetAddressAndChannel.substring(CHANNEL_INSERT_INDEX+1,CHANNEL_INSERT_INDEX+3);
		int channels = 0;
		try {			
			channels = dialupReverseNumbers(Integer.parseInt(validChannel));
			channels -= ADDED_DIALUP_CH;
		} catch(NumberFormatException e) {
			
		}
		return channels;
	}
		
	
	/**
	 * Accepts an exact count with a case-sensitive address match, or any decoded count at least
	 * the one asked for with a case-insensitive match, so a 16-channel code also passes for 12, 8
	 * and 4.
	 */
	public boolean isValid(String code, String ethernetAddress, int channels) {		
		if (isDialup(code)) {
			return isDialupValid(code, ethernetAddress, channels);
		}
		
		if  (( getChannels(code)  ==  channels) && getEthernetAddress(code).equals(ethernetAddress)
			|| ( (getChannels(code)  >= channels) && getEthernetAddress(code).equalsIgnoreCase(ethernetAddress)))
			
			{
				return true;
			}		
		return false;		
	}
	
	public boolean isDialupValid(String dialupCode, String ethernetAddress, int channels) {
		
		// A null code or any length other than 21 fails before decoding.
		if (dialupCode == null || (dialupCode.length() != LENGTH_OF_CODE)) {
			System.out.println("Code incorrect");
			return false;
		}		
		if  (( getDialupChannels(dialupCode)  ==  channels) && getDialupEthernetAddress(dialupCode).equals(ethernetAddress)
			|| ( (getDialupChannels(dialupCode)  >= channels) && getDialupEthernetAddress(dialupCode).equalsIgnoreCase(ethernetAddress)))
			
			{
				return true;
			}		
		return false;		
	}
	
	/**
	 * A key counts as dialup only if it is 21 characters long, its channel field parses, and the
	 * count minus 30 is at least 4. For the sample, 46 >= 30 + 16 and 16 == 16. Only the channel
	 * parse sits in the try, so a non-numeric group throws during decoding.
	 */
	public boolean isDialup(String activationKey) {
		int channels = 0;
		int actualNumberOfCh = 0;
		String dialupAddressAndChannel = "";
		if (activationKey == null || (activationKey.length() != LENGTH_OF_CODE)) {
			System.out.println("Code is invalied");
			return false;
		}	
		
		dialupAddressAndChannel = getDialupTransformedChannelAndAddress(activationKey);
		String validChannel = dialupAddressAndChannel.substring(CHANNEL_INSERT_INDEX+1,CHANNEL_INSERT_INDEX+3);
		try {
			channels = dialupReverseNumbers(Integer.parseInt(validChannel));
			actualNumberOfCh = channels - ADDED_DIALUP_CH;
			if (actualNumberOfCh < 4) {
				return false;		
			}
		if ( (channels >= ADDED_DIALUP_CH +actualNumberOfCh) && (actualNumberOfCh  == channels - ADDED_DIALUP_CH)) {
		      return true;}			
		} catch(NumberFormatException e) {
			
		}	
		return false;
	}

	/**
	 * Sends a sample address through both code types and prints whether decoding and the checks
	 * for 16, 12, 8 and 4 channels succeed.
	 */
	public static void main(String[] args)
	{

       String HardwareAddress = "00:05:FF:00:A9:52";
       int channels = 16;
		EthernetAddrEncoder encoder = new EthernetAddrEncoder();

		String code = encoder.getCode(HardwareAddress, channels);
		
		System.out.println("Entered EthernetAddress is          " + HardwareAddress);
		
		System.out.println("Selected Number of Channnel is       " + channels);		
		System.out.println("Ethernet Activation Code is " + code);
		
		String dialupCode = encoder.getDialupCode(HardwareAddress, channels);		
		
		System.out.println("dialup Activation key     is " + dialupCode);		
		
		if (encoder.isDialup(dialupCode)) {
			System.out.println( "Entered dialup key and This is dialup activation key ");
		} else {
			System.out.print("Entered ehternet code and This is not a dialup key ");
		}		
		
		if ( encoder.getDialupChannels(dialupCode) == channels)		{
			System.out.println( "dialup Channel ls Correct");			
		}
		if ( encoder.getDialupEthernetAddress(dialupCode).equalsIgnoreCase(HardwareAddress) ) {
			System.out.println( "dialup Ethernet Address is correct");
		}
		if ( encoder.isDialupValid(dialupCode,HardwareAddress,16) ) {
			System.out.println( " dialup 16 Valid");
		} else {
			System.out.println( " dialup 16 Stuffed up");	
		}
		if ( encoder.isDialupValid(dialupCode,HardwareAddress,12) ) {
			System.out.println( " dialup 12 Valid");
		} else {
			System.out.println( " dialup 12 Stuffed up");	
		}
		if ( encoder.isDialupValid(dialupCode,HardwareAddress,8) ) {
			System.out.println( "  dialup 8 Valid");
		} else {
			System.out.println( "dialup 8 Stuffed up");	
		}
		if ( encoder.isDialupValid(dialupCode,HardwareAddress,4) ) {
			System.out.println( " dialup 4 Valid");
		} else {
			System.out.println( " dialup 4 Stuffed up");	
		}
		
		
		if ( encoder.getChannels(code) == channels )	{
			System.out.println( "Etherenet Channel ls Correct");			
		}
		if( encoder.getEthernetAddress(code).equalsIgnoreCase(HardwareAddress) ) {
			System.out.println( "Ethernet Address is correct");
		}
		if ( encoder.isValid(code,HardwareAddress,16) ) {
			System.out.println( " 16 Valid");
		} else {
			System.out.println( " 16 Stuffed up");	
		}
		if ( encoder.isValid(code,HardwareAddress,12) ) {
			System.out.println( " 12 Valid");
		} else {
			System.out.println( " 12 Stuffed up");	
		}
		if ( encoder.isValid(code,HardwareAddress,8) ) {
			System.out.println( " 8 Valid");
		} else {
			System.out.println( " 8 Stuffed up");	
		}
		if ( encoder.isValid(code,HardwareAddress,4) ) {
			System.out.println( " 4 Valid");
		} else {
			System.out.println( " 4 Stuffed up");	
		}

	}


}
