/*
 * Builds and reads license keys that grant either a number of VoIP and ISDN channels or a set of
 * named features, tied to the last byte of an Ethernet address. The four building constructors
 * pack the dates, the counts or feature bits, a three-digit hardware code and a two-digit Adler-32
 * checksum into a 23-digit string. They then pass that string to LicenseNumberEncrypter to produce
 * the key. The single-string constructor reverses this: it checks the length, checksum and
 * hardware code, then decodes the fields, which callers read through isValid (which also applies
 * expiry) and the getters. Hardware codes come from SimpleHexAddressEncrypter for supplied keys,
 * and from the eth1 or eth0 interface on Linux (or a fixed virtual address elsewhere) when a key
 * is checked against this host. A main method runs a round-trip self-test that prints every field.
 */
package com.talnetix.base.security;

import com.talnetix.os.InetInterface;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.Adler32;

import org.apache.log4j.Logger;

/**
 * This class represents a software license key. 
 */

public class License
{
  // class constants
  
  public static final int SEGMENT_SIZE = 4;
  public static final int NUMBER_OF_SEGMENTS = 6;
  /**
   * Key length is six groups of four, so 24 characters. The plain digit string is checked against
   * KEY_LENGTH-1, 23 digits: issue date at 0-5, type data at 6-11, expiry date at 12-17, hardware
   * code at 18-20 and checksum at 21-22.
   */
  public static final int KEY_LENGTH = NUMBER_OF_SEGMENTS * SEGMENT_SIZE;
  public static final String NULL_SEGMENT = "0000";
  /**
   * Hardware address for licenses not bound to a machine. A key whose code matches this address's
   * last byte passes every hardware check, and hosts other than Linux report this address as their
   * own.
   */
  public static final String VIRTUAL_MAC = "00:05:FF:00:A9:52";
  
  // instance properties
  
  private String licenseKey;
  /**
   * Set false by a checksum, hardware or date-parse failure in the decoding constructor; isValid
   * additionally requires that the key has not expired.
   */
  private boolean valid;
  /**
   * After a successful length check, exactly one of these two flags is true; both stay false when
   * the decoding constructor rejects a key for its length.
   */
  private boolean channelLicense;       
  private boolean featureLicense;
  
  /**
   * A null issue date is encoded as 000000 and decoded back to null.
   */
  private Date issueDate;
  
  /**
   * Only non-zero on channel licenses. Each count is written as exactly three decimal digits, so
   * the fixed layout holds only for values 0 to 999.
   */
  private short voipChannels;
  private short isdnChannels;           
  
  /**
   * A null expiry date means the license never expires, and isExpired then returns false.
   */
  private Date expiryDate;
  
  /**
   * Each feature flag is packed as a weighted bit into one of three digits of a feature key; all
   * stay false on channel keys.
   */
  private boolean extensionRecordingPolicyAllowed;
  private boolean signallingMappingAllowed;
  private boolean internalDialPlanAllowed;
  private boolean cdrParsingAllowed;
  private boolean snmpAlarmsAllowed;
          private boolean networkArchiveAllowed;
          private boolean rodAgentsAllowed;
  
  /**
   * Day, month and two-digit year give the six digits used for both dates; this one static
   * instance is shared by every License object.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy");
  /**
   * Pads to three digits, so 74 becomes 074 and 7 becomes 007; used for channel counts and
   * hardware codes.
   */
  private static DecimalFormat numberFormat = new DecimalFormat("000");
  
  /**
   * Reset before each use in getSimpleChecksum, so one instance per License serves every checksum
   * it computes.
   */
  private Adler32 adler = new Adler32();
  /**
   * Turns the 23-digit plain string into the stored key, and turns a stored key back into digits
   * for each check.
   */
  private LicenseNumberEncrypter encrypter = new LicenseNumberEncrypter();
  
  /**
   * Constructor for a license key with a predefined hardware key (i.e. Ethernet address encoded)
   */
  
  public License(Date issueDate,
                 boolean extensionRecordingPolicyAllowed,
                 boolean signallingMappingAllowed,
                 boolean internalDialPlanAllowed,
                 boolean cdrParsingAllowed,
                 boolean snmpAlarmsAllowed,
                 boolean networkArchiveAllowed,
                 boolean rodAgentsAllowed,
                 Date expiryDate, String hardwareKey)
  {
    // Feature keys carry no channel counts; the decoding constructor sets the same zeros when it
    // sees the feature marker.
    this.channelLicense = false;   // features
    this.featureLicense = true;
    
    this.voipChannels = 0;
    this.isdnChannels = 0;

    this.issueDate = issueDate;
    this.expiryDate = expiryDate;
    this.extensionRecordingPolicyAllowed = extensionRecordingPolicyAllowed;
    this.signallingMappingAllowed = signallingMappingAllowed;
    this.internalDialPlanAllowed = internalDialPlanAllowed;
    this.cdrParsingAllowed = cdrParsingAllowed;
    this.snmpAlarmsAllowed = snmpAlarmsAllowed;
    this.networkArchiveAllowed = networkArchiveAllowed;
    this.rodAgentsAllowed = rodAgentsAllowed;
    
    // generate feature data
    
    StringBuffer unencryptedBuffer = new StringBuffer(KEY_LENGTH-1);
    
    // Digits 0-5 hold the issue date, or 000000 when it is null.
    unencryptedBuffer.append(getDateString(issueDate));
    
    // The decoding constructor tests digit 6 against this marker to tell a feature key from a
    // channel key.
    unencryptedBuffer.append('9');  // feature identifier
    
    // Digit 7 packs three flags with weights 1, 2 and 4, so it ranges from 0 to 7. For example,
    // extension recording and internal dial plan on with signalling mapping off give 1+4 = 5.
    int featureDigit = 0;
    if (extensionRecordingPolicyAllowed) featureDigit += 1;
    if (signallingMappingAllowed) featureDigit += 2;
    if (internalDialPlanAllowed) featureDigit += 4;
    unencryptedBuffer.append(featureDigit);
    
    // Digit 8 uses the same weights for CDR parsing (1), SNMP alarms (2) and network archive (4).
    featureDigit = 0;
    if(cdrParsingAllowed) featureDigit += 1;
    if(snmpAlarmsAllowed) featureDigit += 2;
    if(networkArchiveAllowed) featureDigit += 4;
    unencryptedBuffer.append(featureDigit);
    
    // Digit 9 holds only the RoD agents flag, 0 or 1.
    featureDigit = 0;
    if(rodAgentsAllowed) featureDigit += 1;
    unencryptedBuffer.append(featureDigit);
    
    // Digits 10-11 are filler, so the expiry date starts at digit 12 in both key types and the
    // decoder can read it from one position.
    unencryptedBuffer.append("00"); // spare
    
    // Digits 12-17 hold the expiry date; digits 18-20 hold the three-digit code taken from the
    // last byte of the decrypted hardware address.
    unencryptedBuffer.append(getDateString(expiryDate));
    unencryptedBuffer.append(getHardwareKeyString(hardwareKey));
    // The checksum covers digits 0-20 and is appended as digits 21-22, completing the 23 digits
    // the decoding constructor requires.
    String chksum = getSimpleChecksum(unencryptedBuffer.toString()); // 2 digit checksum
    unencryptedBuffer.append(chksum);
    
    // encrypt string

    licenseKey = encrypter.encryptNumber(unencryptedBuffer.toString());
    // Generated keys are marked valid without running the decoding checks; isValid still applies
    // the expiry date.
    valid = true;
  }
  
  /**
   * Constructor for a feature key with the virtual ethernet address as hardware key
   */
  
  public License(Date issueDate,
                 boolean extensionRecordingPolicyAllowed,
                 boolean signallingMappingAllowed,
                 boolean internalDialPlanAllowed,
                 boolean cdrParsingAllowed,
                 boolean snmpAlarmsAllowed,
                 boolean networkArchiveAllowed,
                 boolean rodAgentsAllowed,
                 Date expiryDate)
  {
    // Binds the feature key to the virtual address, so isUsingVirtualHardwareKey accepts it
    // whatever host later decodes it.
    this(issueDate, extensionRecordingPolicyAllowed, signallingMappingAllowed, internalDialPlanAllowed,
         cdrParsingAllowed, snmpAlarmsAllowed, networkArchiveAllowed, rodAgentsAllowed, expiryDate, 
         SimpleHexAddressEncrypter.getInstance().encrypt(VIRTUAL_MAC));
  }
  
  /**
   * Constructor for a channel key with a predefined hardware key (i.e. Ethernet address encoded)
   */
  
  public License(Date issueDate,
                 short voipChannels,
                 short isdnChannels,
                 Date expiryDate, String hardwareKey)
  {
    // Channel keys never grant features, so every flag is forced false here and again when
    // decoded.
    this.channelLicense = true;   // channels
    this.featureLicense = false;
    
    this.voipChannels = voipChannels;
    this.isdnChannels = isdnChannels;

    this.issueDate = issueDate;
    this.expiryDate = expiryDate;
    this.extensionRecordingPolicyAllowed = false;
    this.signallingMappingAllowed = false;
    this.internalDialPlanAllowed = false;
    this.cdrParsingAllowed = false;
    this.snmpAlarmsAllowed = false;
    this.networkArchiveAllowed = false;
    this.rodAgentsAllowed = false;
    
    // generate channel data
    
    StringBuffer unencryptedBuffer = new StringBuffer(KEY_LENGTH-1);
    
    // Same six-digit issue date field as feature keys, so both key types share the date positions.
    unencryptedBuffer.append(getDateString(issueDate));
    
    // Digits 6-8 hold the VoIP count and 9-11 the ISDN count, each padded to three digits; 74 and
    // 19 give 074019. A count outside 0-999 changes the string's width and so its length.
    unencryptedBuffer.append(numberFormat.format(voipChannels));
    unencryptedBuffer.append(numberFormat.format(isdnChannels));
    
    // From here on the layout matches feature keys: expiry date, hardware code, then the checksum
    // over the first 21 digits.
    unencryptedBuffer.append(getDateString(expiryDate));
    unencryptedBuffer.append(getHardwareKeyString(hardwareKey));
    String chksum = getSimpleChecksum(unencryptedBuffer.toString()); // 2 digit checksum
    unencryptedBuffer.append(chksum);
    
    // encrypt string

    licenseKey = encrypter.encryptNumber(unencryptedBuffer.toString());
    valid = true;
  }
  
  /**
   * Constructor for a channel key with the virtual ethernet address as hardware key
   */
  
  public License(Date issueDate,
                 short voipChannels,
                 short isdnChannels,
                 Date expiryDate)
  {
    // Binds the channel key to the virtual address, so it passes the hardware check on any host.
    this(issueDate, voipChannels, isdnChannels, expiryDate, SimpleHexAddressEncrypter.getInstance().encrypt(VIRTUAL_MAC));
  }
  
  /**
   * Constructor from encrypted key 
   */
  
  public License(String licenseKey)
  {
    // Defaults that stay in place when the key is rejected for its length, and for any fields the
    // decoded key type does not carry.
    this.channelLicense = false;   
    this.featureLicense = false;
    
    this.voipChannels = 0;
    this.isdnChannels = 0;

    this.issueDate = null;
    this.expiryDate = null;
    this.extensionRecordingPolicyAllowed = false;
    this.signallingMappingAllowed = false;
    this.internalDialPlanAllowed = false;
    this.cdrParsingAllowed = false;
    this.snmpAlarmsAllowed = false;
    this.networkArchiveAllowed = false;
    this.rodAgentsAllowed = false;
    
    // Kept as given even when later checks fail, so getKey returns exactly what the caller passed.
    this.licenseKey = licenseKey;
    valid = true;
    
    // check for null or incorrect length
    
    if ((licenseKey == null) || (licenseKey.length() != KEY_LENGTH)) return;
    
    // The decrypted form must be the 23-digit layout; anything else returns with the defaults
    // above and no fields decoded.
    String unencryptedKey = encrypter.decryptNumber(licenseKey);
    
    // check for null result or incorrect length
    
    if ((unencryptedKey == null) || (unencryptedKey.length() != KEY_LENGTH-1)) 
      return;
    
    // check the simple checksum
    
    String checkSum = getSimpleChecksum(unencryptedKey.substring(0,unencryptedKey.length()-2));
    // Compares a freshly computed checksum of digits 0-20 with digits 21-22. A mismatch marks the
    // key invalid, but decoding still continues, so the getters report whatever the digits
    // contain.
    if (!checkSum.equals(unencryptedKey.substring(unencryptedKey.length()-2))) valid = false;
    
    // check to see if key is hardware specific and for the correct hardware key (if required)
    
    if (!isUsingVirtualHardwareKey() && (!getNetworkHardwareKey().equals(unencryptedKey.substring(18,21)))) {
      // Reached when digits 18-20 differ from both the virtual code and this host's code; only the
      // last address byte is compared. Hosts other than Linux report the virtual code, so there
      // every machine-bound key fails. On Linux with neither eth1 nor eth0, the empty host code
      // also fails.
      valid = false;
    }
    
    // parse date issued, then remaining key
    
    try {
      
	// Digit 6 equal to 9 marks a feature key; any other digit is read as the first digit of a VoIP
	// count.
	if (unencryptedKey.charAt(6)=='9') {
	    channelLicense = false;
	    featureLicense = true;
	}
	else {
	    channelLicense = true;
	    featureLicense = false;
	}

      String issueDateStr = unencryptedKey.substring(0,6);
      
      // 000000 is what getDateString writes for a null date, so a key built without an issue date
      // decodes without one.
      if (issueDateStr.equals("000000")) {
        issueDate = null;
      }
      else {
        issueDate = dateFormat.parse(issueDateStr);
      }
	
      if (isChannelLicense()) {
	// Reads the two three-digit channel fields; 074 and 019 parse to 74 and 19.
	String voipChannelsStr = unencryptedKey.substring(6,9);
	voipChannels = Short.parseShort(voipChannelsStr);
	String isdnChannelsStr = unencryptedKey.substring(9,12);
	isdnChannels = Short.parseShort(isdnChannelsStr);
	
	extensionRecordingPolicyAllowed = false;
	signallingMappingAllowed = false;
	internalDialPlanAllowed = false;
	cdrParsingAllowed = false;
	snmpAlarmsAllowed = false;
	networkArchiveAllowed = false;
	rodAgentsAllowed = false;
      }
      else {
	voipChannels = 0;
	isdnChannels = 0;
	// Decodes digit 7 by testing and subtracting weights from highest to lowest. With 5: 5 >= 4
	// turns on internal dial plan and leaves 1; 1 < 2 leaves signalling mapping off; 1 >= 1 turns
	// on extension recording.
	int featureDigit = Short.parseShort(""+unencryptedKey.charAt(7));
	if (featureDigit >= 4) {
	  internalDialPlanAllowed = true;
	  featureDigit -= 4;
	}
	else {
	  internalDialPlanAllowed = false;
	}
	if (featureDigit >= 2) {
	  signallingMappingAllowed = true;
	  featureDigit -= 2;
	}
	else {
	  signallingMappingAllowed = false;
	}
	if (featureDigit >= 1) {
	  extensionRecordingPolicyAllowed = true;
	}
	else {
	  extensionRecordingPolicyAllowed = false;
	}
	
	// Digit 8 is decoded the same way: network archive takes weight 4, SNMP alarms 2, CDR parsing
	// 1.
	featureDigit = Short.parseShort(""+unencryptedKey.charAt(8));
	if (featureDigit >= 4) {
	  networkArchiveAllowed = true;
	  featureDigit -= 4;
	}
	else {
	  networkArchiveAllowed = false;
	}
	if (featureDigit >= 2) {
	  snmpAlarmsAllowed = true;
	  featureDigit -= 2;
	}
	else {
	  snmpAlarmsAllowed = false;
	}
	if(featureDigit >= 1) {
	  cdrParsingAllowed = true;
	}
	else {
	  cdrParsingAllowed = false;
	}
	
	// Any non-zero value in digit 9 turns on RoD agents.
	featureDigit = Short.parseShort(""+unencryptedKey.charAt(9));
	if (featureDigit >= 1) {
	  rodAgentsAllowed = true;
	}
	else {
	  rodAgentsAllowed = false;
	}
      }
	
      // Digits 12-17 hold the expiry date; 000000 decodes to null, meaning the license never
      // expires.
      String expiryDateStr = unencryptedKey.substring(12,18);
      
      if (expiryDateStr.equals("000000")) {
        expiryDate = null;
      }
      else {
        expiryDate = dateFormat.parse(expiryDateStr);
      }
        
    }  
	catch(ParseException e) {
	    // A date that SimpleDateFormat cannot parse marks the key invalid; fields decoded before
	    // the failure keep their values.
	    e.printStackTrace();
	    valid = false;
	}
  }
  
  /**
   * Combines every check recorded in valid with the expiry test. A key with a null expiry date
   * depends only on valid.
   */
  public boolean isValid()
  {
    return (valid && !isExpired());
  }

  public boolean isChannelLicense()
  {
    return channelLicense;
  }  
  
  public boolean isFeatureLicense()
  {
    return featureLicense;
  }
  
  public boolean isExtensionRecordingPolicyAllowed()
  {
    return extensionRecordingPolicyAllowed;
  }

  public boolean isSignallingMappingAllowed()
  {
    return signallingMappingAllowed;
  }
  
  public boolean isInternalDialPlanAllowed() {
    return internalDialPlanAllowed;
  }
  
  public boolean isCdrParsingAllowed() {
    return cdrParsingAllowed;
  }
  
  public boolean isSnmpAlarmsAllowed() {
    return snmpAlarmsAllowed;
  }
  
  public boolean isNetworkArchiveAllowed() {
    return networkArchiveAllowed;
  }

  public boolean isRodAgentsAllowed() {
    return rodAgentsAllowed;
  }

  public String getKey()
  {
    return licenseKey;
  }
  
  /**
   * Returns characters segment*4 up to (segment+1)*4 of the key, so segment should be 0 to 5;
   * segment 2 gives characters 8-11. A key shorter than that end index makes substring throw.
   */
  public String getKeySegment(int segment)
  {
    return licenseKey.substring(segment*SEGMENT_SIZE,(segment+1)*SEGMENT_SIZE);
  }
  
  public int getNumberOfKeySegments()
  {
    return NUMBER_OF_SEGMENTS;
  }
  
  /**
   * Writes the six four-character segments to standard output, each followed by a space, including
   * the last.
   */
  public void printKey()
  {
    String keyText = "";
    for (int segment = 0; segment < NUMBER_OF_SEGMENTS; segment++) {
      keyText = keyText + getKeySegment(segment) + " ";
    }
    System.out.println(keyText);
  }
  
  public boolean isExpired()
  {
    if (expiryDate == null) return false;
    // Compares against the current time in milliseconds. A date decoded from ddMMyy is the start
    // of that day in the default time zone, so a decoded key expires as that day begins.
    return (expiryDate.getTime() < new Date().getTime());
  }
  
  public Date getExpiryDate()
  {
    return expiryDate;
  }
  
  public Date getIssueDate()
  {
    return issueDate;
  }
  
  public short getIsdnChannels()
  {
    return isdnChannels;
  }
  
  public short getVoipChannels()
  {
    return voipChannels;
  }
  
  /**
   * Keys bound to the virtual address pass for any argument. Otherwise the stored key is decrypted
   * again and its length and checksum rechecked. Then the three-digit code of the supplied
   * encrypted hardware key is compared with digits 18-20.
   */
  public boolean isValidForHardware(String hardwareKey)
  {
    // check to see if key is not hardware specific or for the correct hardware key
    
    if (isUsingVirtualHardwareKey()) return true;
    
    String unencryptedKey = encrypter.decryptNumber(licenseKey);
    
    // check for null result or incorrect length
    
    if (unencryptedKey == null) return false;
    if (unencryptedKey.length() != KEY_LENGTH-1) return false;
    
    // check the simple checksum
    
    String checkSum = getSimpleChecksum(unencryptedKey.substring(0,unencryptedKey.length()-2));
    if (!checkSum.equals(unencryptedKey.substring(unencryptedKey.length()-2))) return false;
    
    if (!getHardwareKeyString(hardwareKey).equals(unencryptedKey.substring(18,21))) {
      return false;
    }
    
    return true;
  }
  
  // this method checks whether the key was issued for the virtual hardware key
  
  private boolean isUsingVirtualHardwareKey()
  {
    // Decrypts the stored key on each call rather than reading fields, and returns false for any
    // key that does not decode to 23 digits. It does not look at the checksum.
    String unencryptedKey = encrypter.decryptNumber(licenseKey);
    
    // check for null result or incorrect length
    
    if (unencryptedKey == null) return false;
    if (unencryptedKey.length() != KEY_LENGTH-1) return false;
    
    // Derives the virtual code the same way the building constructors do: encrypt the virtual
    // address, then reduce it to the code of its last byte.
    String hardwareKey = SimpleHexAddressEncrypter.getInstance().encrypt(VIRTUAL_MAC);
    
    if (!getHardwareKeyString(hardwareKey).equals(unencryptedKey.substring(18,21))) {
      return false;
    }
    
    return true;
  }
  
  private String getSimpleChecksum(String data)
  {
    // Adler-32 over the string's bytes in the platform default encoding, written in decimal,
    // keeping the last two digits; a value of 123456789 gives 89. The input here is always 21
    // digits, so the value has far more than two decimal digits.
    adler.reset();
    adler.update(data.getBytes());
    String checkSum = Long.toString(adler.getValue());
    return checkSum.substring(checkSum.length()-2);
  }

  private String getDateString(Date date)
  {
    // Null becomes six zeros so the field width, and every later position, stays fixed.
    if (date == null) return "000000";
    return dateFormat.format(date);
  }
  
  private String getNetworkHardwareKey()
  {
    // Stays empty when neither eth1 nor eth0 exists on Linux. An empty code never equals the three
    // digits held in a key, so machine-bound keys then fail the hardware check.
    String hardwareAddress = "";
    String[] parts;
    
    if (Environment.getInstance().isLinux()) {
      InetInterface eth = SystemInfo.getInstance().getInetInterface("eth1");
      // eth1 is preferred, and eth0 is used only when eth1 is absent, so a host with both is
      // matched on eth1's address.
      if (eth == null) eth = SystemInfo.getInstance().getInetInterface("eth0");
      if (eth == null) return hardwareAddress;
      hardwareAddress = eth.getHardwareAddress();
    }
    else
      // other platforms assume a virtual ethernet card address
    {     
      hardwareAddress = VIRTUAL_MAC;
    }
    parts = hardwareAddress.split(":");
    // Reads the last colon-separated group as hexadecimal and writes it as three decimal digits;
    // 1F gives 031 and FF gives 255.
    return numberFormat.format(Integer.parseInt(parts[parts.length-1],16));
  }
  
  private String getHardwareKeyString(String hardwareKey)
  {
    // The supplied hardware key is an encrypted address. Decrypting it yields a colon-separated
    // form whose last group becomes the code, exactly as in getNetworkHardwareKey, so the two can
    // be compared.
    String ethAddr = SimpleHexAddressEncrypter.getInstance().decrypt(hardwareKey);
    String[] parts = ethAddr.split(":");
    return numberFormat.format(Integer.parseInt(parts[parts.length-1],16));
  }
  
  public static void main(String[] args)
  {
    // Self-test. Each odd-numbered test builds a key and prints its fields; the following test
    // decodes that key with the string constructor and prints again, so each pair should show the
    // same counts and flags.
    Calendar cal = Calendar.getInstance();
    Date today = cal.getTime();
    cal.set(2009, 12, 31);
    Date expiryDate = cal.getTime();
    
    // Channel key with an expiry date, bound to a supplied encrypted hardware key, so its validity
    // after decoding depends on the code of the host running the test.
    License lic = new License(today,(short)74,(short)19,expiryDate,"UDGJ DAUB DAAA");
    
    System.out.println("TEST 1");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    String key = lic.getKey();
    // Round-trip of the key above through the decoding constructor; the counts should come back as
    // 74 and 19.
    lic = new License(key);
    
    System.out.println("TEST 2");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    // No expiry date, so digits 12-17 are 000000 and the decoded key reports no expiry and is
    // never expired.
    lic = new License(today,(short)74,(short)19,null,"UDGJ DAUB DAAA");
    
    System.out.println("TEST 3");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());   
    System.out.println("");
    
    key = lic.getKey();
    lic = new License(key);
    
    System.out.println("TEST 4");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    // Feature key with every flag off, so digits 7-9 are 000 and the decoded flags should all be
    // false.
    lic = new License(today,false,false,false,false,false,false,false,expiryDate,"UDGJ DAUB DAAA");
    
    System.out.println("TEST 5");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    key = lic.getKey();
    lic = new License(key);
    
    System.out.println("TEST 6");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    // Feature key with no flags and no expiry, checking that a null expiry survives the round
    // trip.
    lic = new License(today,false,false,false,false,false,false,false,null,"UDGJ DAUB DAAA");
    
    System.out.println("TEST 7");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());   
    System.out.println("");
    
    key = lic.getKey();
    lic = new License(key);
    
    System.out.println("TEST 8");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());  
    System.out.println("");
    
    // Every flag on, so digits 7-9 become 7, 7 and 1, and the decoder must recover all seven
    // flags.
    lic = new License(today,true,true,true,true,true,true,true,expiryDate,"UDGJ DAUB DAAA");
    
    System.out.println("TEST 9");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    key = lic.getKey();
    lic = new License(key);
    
    System.out.println("TEST 10");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    // Channel key on the virtual address with no expiry; its decoded form passes the hardware
    // check on any host.
    lic = new License(today,(short)74,(short)19,null);
    
    System.out.println("TEST 11");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    key = lic.getKey();
    lic = new License(key);
    
    System.out.println("TEST 12");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    // Alternating flags on the virtual address give digits 5, 2 and 1: extension recording plus
    // internal dial plan, SNMP alarms only, and RoD agents.
    lic = new License(today,true,false,true,false,true,false,true,expiryDate);
    
    System.out.println("TEST 13");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
    
    key = lic.getKey();
    lic = new License(key);
    
    System.out.println("TEST 14");
    System.out.println("Encrypted Key="+lic.getKey());
    System.out.println("Key is valid? "+lic.isValid());
    System.out.println("Is channel key? "+lic.isChannelLicense());
    System.out.println("Is feature key? "+lic.isFeatureLicense());
    System.out.println("Key issue date? "+(lic.getIssueDate() == null ? "No" : lic.getIssueDate().toString()));
    System.out.println("Key expires? "+(lic.getExpiryDate() == null ? "No" : lic.getExpiryDate().toString()));
    System.out.println("Key VoIP channels? "+lic.getVoipChannels());
    System.out.println("Key ISDN channels? "+lic.getIsdnChannels());
    System.out.println("Extension Recording Policy? "+lic.isExtensionRecordingPolicyAllowed());
    System.out.println("Signalling Mapping? "+lic.isSignallingMappingAllowed());
    System.out.println("Internal Dial Plan? "+lic.isInternalDialPlanAllowed());
    System.out.println("CDR Parsing? "+lic.isCdrParsingAllowed());
    System.out.println("SNMP Alarms? "+lic.isSnmpAlarmsAllowed());
    System.out.println("Network Archive? "+lic.isNetworkArchiveAllowed());
    System.out.println("RoD Agents? "+lic.isRodAgentsAllowed());    
    System.out.println("");
  }
  
  private static Logger logger = Logger.getLogger("com.talnetix.base.security");
}
