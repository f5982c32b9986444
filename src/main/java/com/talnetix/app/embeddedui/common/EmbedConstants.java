/*
 * Builds the option tables that the embedded UI's selection controls show. Most getters return a
 * new String[][] in which column 0 holds the value that gets stored and column 1 holds the label
 * the user sees, usually looked up through Messages; a few return a plain String[] of values. Rows
 * come from one of three sources: fixed literal pairs, numeric ranges with zero-padded labels, or
 * the types arrays of the settings classes. The time-zone and IP tables read runtime data from
 * Environment and SystemInfo. Area codes returned by getTIME_ZONES are the keys that
 * getTimeZoneList expects.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ArchivePeriodType;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.ChannelType;
import com.talnetix.base.settings.ISDNCountryCodeType;
import com.talnetix.base.settings.ISDNDialPlanType;
import com.talnetix.base.settings.ISDNInterfaceType;
import com.talnetix.base.settings.ISDNLineCodeType;
import com.talnetix.base.settings.ISDNLineFrameType;
import com.talnetix.base.settings.ISDNProtocolType;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.settings.SnifferCallManagerType;
import com.talnetix.base.settings.SnifferClientConnectionType;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.os.InetInterface;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.util.StringTokenizer;

/***
 * This class holds constants for the UI.
 *
 */
public class EmbedConstants {

	/**
	 * Values "0" to "4" match row positions, so a row's index equals its code. The labels are the
	 * same five message keys, in the same order, that getMODEL_LIST uses.
	 */
	public static String[][] getMODEL_TYPE() {
		return new String[][] {{"0", Messages.getString("EmbedConstants.0")}, {"1", Messages.getString("EmbedConstants.1")}, {"2", Messages.getString("EmbedConstants.3") }, {"3", Messages.getString("EmbedConstants.4")}, {"4", Messages.getString("EmbedConstants.5")}};
	}
	/**
	 * Gives the labels of getMODEL_TYPE without their codes. A selected index in this list is
	 * therefore the same number as the code in getMODEL_TYPE.
	 */
	public static String[] getMODEL_LIST() {
		return new String[] {Messages.getString("EmbedConstants.0"),Messages.getString("EmbedConstants.1"),Messages.getString("EmbedConstants.3"), Messages.getString("EmbedConstants.4"), Messages.getString("EmbedConstants.5")};
	}

	/**
	 * Stored codes are "1" and "2", not zero-based, so a caller must not use the row index as the
	 * value.
	 */
	public static String[][] getMONITOR_TYPE() {
		return new String[][] {{"1", Messages.getString("EmbedConstants.On_2")}, {"2", Messages.getString("EmbedConstants.Off_4")}};
	}

	/**
	 * The stored values are percentages given as strings ("50", "75", "90"), and each is paired
	 * with a localized "when N% full" label.
	 */
	public static String[][] getREMAINDER_THRESHOLD() {
		return new String[][] {{"50",Messages.getString("EmbedConstants.When_50%_full_6")},{"75",Messages.getString("EmbedConstants.When_75%_full_8")},{"90",Messages.getString("EmbedConstants.When_90%_full_10")}};
	}

	/**
	 * Builds 99 entries holding "1" through "99". Value i goes into slot i-1, so intervals[0] is
	 * "1" and intervals[98] is "99".
	 */
	public static String[] getINTERVAL() {
		String intervals[]=new String[99];
		for(int i=1;i<100;i++) intervals[i-1]=String.valueOf(i);
		return intervals;
	}

	/**
	 * Gives only the localized label for the "any" choice, with no value column.
	 */
	public static String getANY() {
		return Messages.getString("EmbedConstants.9999_31");
	}

	/**
	 * Tagged comes first with code "1", then untagged with code "0", so the row order is the
	 * reverse of the codes.
	 */
	public static String[][] getTAG_UNTAG() {
		return new String[][] {{"1",Messages.getString("EmbedConstants.Tagged_Only_34")},{"0",Messages.getString("EmbedConstants.Untag_Only_36")}};
	}

	public static String[][] getCALL_DIRECTION() {
		return new String[][] {{"0",Messages.getString("EmbedConstants.Class_Incoming")},{"1",Messages.getString("EmbedConstants.Class_Outgoing")},{"2",Messages.getString("EmbedConstants.Class_Internal")},{"3",Messages.getString("EmbedConstants.Class_Unknown")}};
	}

  /**
   * Builds 999 recorder ids, each padded to three digits, from "001" to "999".
   */
  public static String[] getRecorderIDs()
  {
    final String[] ids = new String[999];
    for(int i = 0; i < 999; i++) {
      String val = String.valueOf((i+1));
      // The two padding steps run in turn. A one-digit value becomes three characters after the
      // first step, so the second step no longer matches it. For example, i=0 gives "1" and then
      // "001", and i=41 gives "42" and then "042".
      if(val.length() == 1) {
      	val = "00"+val;
      }
      if(val.length() == 2) {
      	val = "0"+val;
      }

      ids[i] = val;
    }
  	return ids;
	}

	/**
	 * Makes 20 rows. Row 0 holds the Ignore choice and rows 1 to 19 hold whole seconds.
	 */
	public static String[][] getMIN_CALL_LENGTH() {
		String[][] MIN_CALL_LENGTH = new String[20][2];

		//special value for 0 = Ignore
		MIN_CALL_LENGTH[0][0] = String.valueOf(0);
		MIN_CALL_LENGTH[0][1] = Messages.getString("EmbedConstants.Ignore_88");

		for(int i=1; i<20; i++){
			String val = String.valueOf(i);
			// Only the label is padded. The value stays unpadded, so i=7 stores "7" but shows the
			// pattern filled with "07".
			if(val.length() == 1) val = "0"+val;
			MIN_CALL_LENGTH[i][0] = String.valueOf(i);
			MIN_CALL_LENGTH[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.%s_Secs_44"), val);
		}
		return MIN_CALL_LENGTH;
	}

	/**
	 * Makes 150 rows whose value is in seconds and whose label is in minutes, running from 1 to
	 * 150 minutes.
	 */
	public static String[][] getMAX_CALL_LENGTH() {
		String[][] MAX_CALL_LENGTH = new String[150][2];

		for(int i=0;i<150; i++){
		  // Turns the one-based minute count into seconds for the stored value. For example, i=0
		  // stores "60" with label "01", and i=149 stores "9000" with label "150", which is not
		  // padded because it already has three digits.
		  int seconds = (i+1)*60;
			String val = String.valueOf(i+1);
			if(val.length() == 1) val = "0"+val;
			MAX_CALL_LENGTH[i][0] = String.valueOf(seconds);
			MAX_CALL_LENGTH[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.%s_Mins_45"), val);
		}
		return MAX_CALL_LENGTH;
	}

  /**
   * Makes 25 rows. Row 0 stores "0" as Ignore, and rows 1 to 24 store the month count unpadded
   * with a two-digit label.
   */
  public static String[][] getMAX_CALL_LIFETIME() {
		String[][] MAX_CALL_LIFETIME = new String[25][2];

		//special value for 0 = Ignore
		MAX_CALL_LIFETIME[0][0] = String.valueOf(0);
		MAX_CALL_LIFETIME[0][1] = Messages.getString("EmbedConstants.Ignore_88");

		for(int i=1;i<25; i++){
			String val = String.valueOf(i);
			if(val.length() == 1) val = "0"+val;
			MAX_CALL_LIFETIME[i][0] = String.valueOf(i);
			MAX_CALL_LIFETIME[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.%s_Months_46"), val);
		}
		return MAX_CALL_LIFETIME;
	}

  /**
   * Makes 14 rows covering 2 to 15 seconds. Index i maps to i+2, so i=0 gives value "2" with label
   * "02", and i=13 gives "15".
   */
  public static String[][] getVOX_TIMEOUT() {
    String[][] VOX_TIMEOUT = new String[14][2];

    for(int i=0; i<14; i++){
      String val = String.valueOf(i+2);
      if(val.length() == 1) val = "0"+val;
      VOX_TIMEOUT[i][0] = String.valueOf(i+2);
      VOX_TIMEOUT[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.%s_Secs_44"), val);
    }
    return VOX_TIMEOUT;
  }

  /**
   * The value column is the numeric code from getType and the label comes from toString. Rows
   * follow the order of TriggerType.types, and the table has one row per entry. The same pattern
   * is used for every settings-type table below.
   */
  public static String[][] getTRIGGER_TYPE() {
    String[][] TRIGGER_TYPE = new String[TriggerType.types.length][2];

    for(int i=0; i<TriggerType.types.length; i++){
      TriggerType tp = TriggerType.types[i];
      TRIGGER_TYPE[i][0] = String.valueOf(tp.getType());
      TRIGGER_TYPE[i][1] = tp.toString();
    }

    return TRIGGER_TYPE;
  }

	public static String[][] getBEEP_TYPE() {
    String[][] BEEP_TYPE = new String[BeepType.types.length][2];

    for(int i=0; i<BeepType.types.length; i++){
      BeepType bt = BeepType.types[i];
      BEEP_TYPE[i][0] = String.valueOf(bt.getType());
      BEEP_TYPE[i][1] = bt.toString();
    }

    return BEEP_TYPE;
	}

  public static String[][] getROD_MODE_TYPE() {
    String[][] ROD_MODE_TYPE = new String[RODModeType.types.length][2];

    for(int i=0; i<RODModeType.types.length; i++){
      RODModeType mt = RODModeType.types[i];
      ROD_MODE_TYPE[i][0] = String.valueOf(mt.getType());
      ROD_MODE_TYPE[i][1] = mt.toString();
    }

    return ROD_MODE_TYPE;
	}

	/**
	 * A public, non-final static field, so any code can reassign it and the change is seen by
	 * every reader. The shown code gives no unit for the number.
	 */
	public static long SESSION_TIMEOUT=120000L;

	/**
	 * The area names are used both as stored values and as suffixes for message keys and
	 * environment property names. This array is public and mutable, and getTIME_ZONES reads it
	 * directly rather than taking a copy.
	 */
	public static String[] TIME_ZONE_AREAS = new String[]
			 {"Africa", "America", "Antarctica", "Arctic", "Asia", "Atlantic", "Australia", "Europe", "Indian", "Pacific"};

	public static String[][] getTIME_ZONES() {
		String[] list = TIME_ZONE_AREAS;
		String[][] TIME_ZONES =  new String[list.length][2];

		for(int i=0;i<list.length;i++) {
			TIME_ZONES[i][0] = list[i];
			// Each label key is built as "EmbedConstants." followed by the area name, for example
			// "EmbedConstants.Asia". Every area therefore needs a matching message entry.
			TIME_ZONES[i][1] = Messages.getString("EmbedConstants."+list[i]);
		}

		return TIME_ZONES;
	}

	/**
	 * The area must be one of the codes from getTIME_ZONES. It selects the property "time_zones_"
	 * plus the area, whose value is a list of zones separated by "%".
	 */
	public static String[] getTimeZoneList(String area) {
		String zones = Environment.getInstance().getProperty("time_zones_"+area);
		// If the property is missing and returns null, the tokenizer throws when countTokens runs.
		// Empty tokens between consecutive "%" signs are skipped rather than kept as blank zones.
		StringTokenizer st = new StringTokenizer(zones,"%");
		// The token count is taken once and sizes the array, and the loop then reads exactly that
		// many tokens in order.
		String[] list = new String[st.countTokens()];

		for(int i=0;i<list.length;i++) {
			list[i] = st.nextToken();
		}
		return list;
	}

	/**
	 * Gives "0" through "99". Unlike getINTERVAL, these values start at zero and appear both as
	 * value and as label.
	 */
	public static String[] getMAX_SESSION() {
		String[] MAX_SESSION = new String[100];
		for(int i=0; i<100; i++){
			MAX_SESSION[i] = String.valueOf(i);
		}
		return MAX_SESSION;
	}

	public static String[][] getHEARTBEAT_INTERVAL() {
		return new String[][] {{"15", Messages.getString("EmbedConstants.15_seconds_48")},
                           {"30", Messages.getString("EmbedConstants.30_seconds_50")},
                           {"45", Messages.getString("EmbedConstants.45_seconds_52")},
                           {"60", Messages.getString("EmbedConstants.60_seconds_54")},
                           {"75", Messages.getString("EmbedConstants.1_min_15_sec_56")},
                           {"90", Messages.getString("EmbedConstants.1_min_30_sec_58")},
                           {"105", Messages.getString("EmbedConstants.1_min_45_sec_60")},
                           {Messages.getString("EmbedConstants.120_61"), "2 mins"}
			                   };
	}
	/**
	 * Values are durations in seconds (1800 to 9000, in 30-minute steps), each paired with a
	 * spoken-style label.
	 */
	public static String[][] getSESSION_DURATION() {
		return new String[][] {{"1800", Messages.getString("EmbedConstants.30_minutes_64")},
                           {"3600", Messages.getString("EmbedConstants.1_hour_66")},
                           {"5400", Messages.getString("EmbedConstants.1_hour_30_minutes_68")},
                           {"7200", Messages.getString("EmbedConstants.2_hours_70")},
                           {"9000", Messages.getString("EmbedConstants.2_hours_30_minutes_72")}
		                      };
	}

  /**
   * One row per ArchiveDeviceType.types entry, coded by getType.
   */
  public static String[][] getARCHIVE_DEVICE_TYPES() {
    String[][] ARCHIVE_DEVICE_TYPES = new String[ArchiveDeviceType.types.length][2];

    for(int i=0; i<ArchiveDeviceType.types.length; i++){
      ArchiveDeviceType adt = ArchiveDeviceType.types[i];
      ARCHIVE_DEVICE_TYPES[i][0] = String.valueOf(adt.getType());
      ARCHIVE_DEVICE_TYPES[i][1] = adt.toString();
    }

    return ARCHIVE_DEVICE_TYPES;
  }

  //the basic edition offers only the CD archive device.
  public static String[][] getBASIC_ARCHIVE_DEVICE_TYPES() {
    // Always returns a single row, built from ArchiveDeviceType.CD, in the same value/label shape
    // as the full table.
    String[][] ARCHIVE_DEVICE_TYPES = new String[1][2];

    final ArchiveDeviceType adt = ArchiveDeviceType.CD;
    ARCHIVE_DEVICE_TYPES[0][0] = String.valueOf(adt.getType());
    ARCHIVE_DEVICE_TYPES[0][1] = adt.toString();

    return ARCHIVE_DEVICE_TYPES;
  }

  /**
   * These codes are the same numbers as the ARCHIVE_* constants declared next, so a stored value
   * can be compared against them after parsing.
   */
  public static String[][] getARCHIVE_OPTIONS() {
    return new String[][] {{"0", Messages.getString("EmbedConstants.All_Calls______74")},
                    {"1", Messages.getString("EmbedConstants.Found_Calls_76")},
                    {"2", Messages.getString("EmbedConstants.Unarchived_Calls_78")},
                    {"3", Messages.getString("EmbedConstants.Tagged_Calls_80")}
				};
  }

  public static final int ARCHIVE_ALL_CALLS = 0;
  public static final int ARCHIVE_FOUND_CALLS = 1;
  public static final int ARCHIVE_UNARCHIVED_CALLS = 2;
  public static final int ARCHIVE_TAGGED_CALLS = 3;

  //special version that doesn't include the found calls option.
  public static String[][] getARCHIVE_OPTIONS_NO_FOUND_CALLS() {
    // Leaves out code "1" but keeps the other codes unchanged, so the values still match the
    // ARCHIVE_* constants and are not renumbered.
    return new String[][] {
                      {"0", Messages.getString("EmbedConstants.All_Calls______82")},
                      {"2", Messages.getString("EmbedConstants.Unarchived_Calls_84")},
                      {"3", Messages.getString("EmbedConstants.Tagged_Calls_86")}
		                 };
  }

  public static String[][] getARCHIVE_PERIOD_TYPES() {
    String[][] ARCHIVE_PERIOD_TYPES = new String[ArchivePeriodType.types.length][2];

    for(int i=0; i<ArchivePeriodType.types.length; i++){
      ArchivePeriodType apt = ArchivePeriodType.types[i];
      ARCHIVE_PERIOD_TYPES[i][0] = String.valueOf(apt.getType());
      ARCHIVE_PERIOD_TYPES[i][1] = apt.toString();
    }

    return ARCHIVE_PERIOD_TYPES;
  }

  public static String[][] getNETWORK_SHARE_TYPES() {
    String[][] NETWORK_SHARE_TYPES = new String[NetworkShareType.types.length][2];

    for(int i=0; i<NetworkShareType.types.length; i++){
      NetworkShareType nst = NetworkShareType.types[i];
      NETWORK_SHARE_TYPES[i][0] = String.valueOf(nst.getType());
      NETWORK_SHARE_TYPES[i][1] = nst.toString();
    }

    return NETWORK_SHARE_TYPES;
  }

  public static String[][] getCHANNEL_TYPE() {
    String[][] CHANNEL_TYPE = new String[ChannelType.types.length][2];

    for(int i=0; i<ChannelType.types.length; i++){
      ChannelType ct = ChannelType.types[i];
      CHANNEL_TYPE[i][0] = String.valueOf(ct.getType());
      CHANNEL_TYPE[i][1] = ct.toString();
    }

    return CHANNEL_TYPE;
  }

  public static String[][] getSNIFFER_CALL_MANAGER_TYPE() {
    String[][] SNIFFER_CALL_MANAGER_TYPE = new String[SnifferCallManagerType.types.length][2];

    for(int i=0; i<SnifferCallManagerType.types.length; i++){
      SnifferCallManagerType cmt = SnifferCallManagerType.types[i];
      SNIFFER_CALL_MANAGER_TYPE[i][0] = String.valueOf(cmt.getType());
      SNIFFER_CALL_MANAGER_TYPE[i][1] = cmt.toString();
    }

    return SNIFFER_CALL_MANAGER_TYPE;
  }

  public static String[][] getSNIFFER_CLIENT_CONNECTION_TYPE() {
    String[][] SNIFFER_CLIENT_CONNECTION_TYPE = new String[SnifferClientConnectionType.types.length][2];

    for(int i=0; i<SnifferClientConnectionType.types.length; i++){
      SnifferClientConnectionType cct = SnifferClientConnectionType.types[i];
      SNIFFER_CLIENT_CONNECTION_TYPE[i][0] = String.valueOf(cct.getType());
      SNIFFER_CLIENT_CONNECTION_TYPE[i][1] = cct.toString();
    }

    return SNIFFER_CLIENT_CONNECTION_TYPE;
  }

  /**
   * Same values and message keys as getSESSION_DURATION, from 30 minutes to 2.5 hours expressed in
   * seconds.
   */
  public static String[][] getSNIFFER_CALL_DURATION() {
		return new String[][] {{"1800", Messages.getString("EmbedConstants.30_minutes_64")},
                           {"3600", Messages.getString("EmbedConstants.1_hour_66")},
                           {"5400", Messages.getString("EmbedConstants.1_hour_30_minutes_68")},
                           {"7200", Messages.getString("EmbedConstants.2_hours_70")},
                           {"9000", Messages.getString("EmbedConstants.2_hours_30_minutes_72")}
                          };
	}

  /**
   * Lists the address of each network device reported by SystemInfo. The string of device names is
   * split on whitespace, and the number of devices decides how many rows are made.
   */
  public static String[][] getIP_ADDRESSES() {
    final String inetDevices = SystemInfo.getInstance().getInetDevices();
    StringTokenizer st = new StringTokenizer(inetDevices);

    String[][] IP_ADDRESSES = new String[st.countTokens()][2];
    int idx = 0;
    while(st.hasMoreTokens()) {
      String dev = st.nextToken();
      // Each device name is looked up again through SystemInfo to get its interface and read its
      // address.
      InetInterface inetInterface = SystemInfo.getInstance().getInetInterface(dev);

      String ipAddress = inetInterface.getIpAddress();
      if(ipAddress == null)
        ipAddress = "0.0.0.0";

      // The stored value is the device's position in the list ("0", "1", ...), not the device name
      // or the address. A saved choice therefore depends on the order in which getInetDevices
      // reports the devices.
      IP_ADDRESSES[idx][0] = String.valueOf(idx);
      IP_ADDRESSES[idx][1] = ipAddress;
      idx++;
    }

    return IP_ADDRESSES;
  }

  public static String[][] getISDN_INTERFACE_TYPE() {
    String[][] ISDN_INTERFACE_TYPE = new String[ISDNInterfaceType.types.length][2];

    for(int i=0; i<ISDNInterfaceType.types.length; i++){
      ISDNInterfaceType iit = ISDNInterfaceType.types[i];
      ISDN_INTERFACE_TYPE[i][0] = String.valueOf(iit.getType());
      ISDN_INTERFACE_TYPE[i][1] = iit.toString();
    }

    return ISDN_INTERFACE_TYPE;
  }

  public static String[][] getISDN_LINE_FRAME_TYPE() {
    String[][] ISDN_LINE_FRAME_TYPE = new String[ISDNLineFrameType.types.length][2];

    for(int i=0; i<ISDNLineFrameType.types.length; i++){
      ISDNLineFrameType lft = ISDNLineFrameType.types[i];
      ISDN_LINE_FRAME_TYPE[i][0] = String.valueOf(lft.getType());
      ISDN_LINE_FRAME_TYPE[i][1] = lft.toString();
    }

    return ISDN_LINE_FRAME_TYPE;
  }

  public static String[][] getISDN_LINE_CODE_TYPE() {
    String[][] ISDN_LINE_CODE_TYPE = new String[ISDNLineCodeType.types.length][2];

    for(int i=0; i<ISDNLineCodeType.types.length; i++){
      ISDNLineCodeType lct = ISDNLineCodeType.types[i];
      ISDN_LINE_CODE_TYPE[i][0] = String.valueOf(lct.getType());
      ISDN_LINE_CODE_TYPE[i][1] = lct.toString();
    }

    return ISDN_LINE_CODE_TYPE;
  }

  public static String[][] getISDN_PROTOCOL_TYPE() {
    String[][] ISDN_PROTOCOL_TYPE = new String[ISDNProtocolType.types.length][2];

    for(int i=0; i<ISDNProtocolType.types.length; i++){
      ISDNProtocolType ipt = ISDNProtocolType.types[i];
      ISDN_PROTOCOL_TYPE[i][0] = String.valueOf(ipt.getType());
      ISDN_PROTOCOL_TYPE[i][1] = ipt.toString();
    }

    return ISDN_PROTOCOL_TYPE;
  }

  public static String[][] getISDN_DIAL_PLAN_TYPE() {
    String[][] ISDN_DIAL_PLAN_TYPE = new String[ISDNDialPlanType.types.length][2];

    for(int i=0; i<ISDNDialPlanType.types.length; i++){
      ISDNDialPlanType dpt = ISDNDialPlanType.types[i];
      ISDN_DIAL_PLAN_TYPE[i][0] = String.valueOf(dpt.getType());
      ISDN_DIAL_PLAN_TYPE[i][1] = dpt.toString();
    }

    return ISDN_DIAL_PLAN_TYPE;
  }

  public static String[][] getISDN_COUNTRY_CODE_TYPE() {
    String[][] ISDN_COUNTRY_CODE_TYPE = new String[ISDNCountryCodeType.types.length][2];

    for(int i=0; i<ISDNCountryCodeType.types.length; i++){
      ISDNCountryCodeType cct = ISDNCountryCodeType.types[i];
      ISDN_COUNTRY_CODE_TYPE[i][0] = String.valueOf(cct.getType());
      ISDN_COUNTRY_CODE_TYPE[i][1] = cct.toString();
    }

    return ISDN_COUNTRY_CODE_TYPE;
  }

  public static String[][] getLAN_CONNECTOR_NAME() {
    // Two fixed rows that pair the interface names "eth0" and "eth1" with localized connector
    // labels.
    String[][] ISDN_COUNTRY_CODE_TYPE = new String[][] {{"eth0",Messages.getString("EmbedConstants.eth0_conn_name")},{"eth1",Messages.getString("EmbedConstants.eth1_conn_name")}};

    return ISDN_COUNTRY_CODE_TYPE;
  }

  public static String[][] getDETECT_DTMF() {
    // Values are the strings "true" and "false" produced by Boolean.toString, so a stored value
    // can be read back with Boolean.parseBoolean.
    String[][] DETECT_DTMF = new String[][] {{Boolean.toString(true),Messages.getString("EmbedConstants.Detect_dtmf_on")},{Boolean.toString(false),Messages.getString("EmbedConstants.Detect_dtmf_off")}};

    return DETECT_DTMF;
  }

  /**
   * Makes MAX - OFFSET + 1 = 56 rows, covering 5 to 60 seconds inclusive. Index i maps to i+5, so
   * i=0 gives "5" with label "05", and i=55 gives "60".
   */
  public static String[][] getRECENT_CALLS_UPDATE_PERIOD() {
    final int MAX = 60;
    final int OFFSET = 5;
    String[][] UPDATE_PERIOD = new String[MAX - OFFSET + 1][2];

    for(int i=0; i < MAX - OFFSET + 1; i++){
      String val = String.valueOf(i+OFFSET);
      if(val.length() == 1) val = "0"+val;
      UPDATE_PERIOD[i][0] = String.valueOf(i+OFFSET);
      UPDATE_PERIOD[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.%s_Secs_44"), val);
    }

    return UPDATE_PERIOD;
  }

	/**
	 * Makes MAX - OFFSET + 1 = 10 rows, covering 1 to 10 minutes, with the value stored in
	 * seconds.
	 */
	public static String[][] getSESSION_IDLE_TIMOUT() {
    final int MAX = 10;
    final int OFFSET = 1;
    String[][] SESSION_IDLE_TIMOUT = new String[MAX - OFFSET + 1][2];

    for(int i=0; i < MAX - OFFSET + 1; i++){
    	// Converts the one-based minute count to seconds. For example, i=0 stores "60" with label
    	// "01", and i=9 stores "600" with label "10".
    	int seconds = (i + OFFSET) * 60;
    	String val = String.valueOf(i+OFFSET);
      if(val.length() == 1) val = "0"+val;
      SESSION_IDLE_TIMOUT[i][0] = String.valueOf(seconds);
      SESSION_IDLE_TIMOUT[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.%s_Mins_45"), val);
    }

    return SESSION_IDLE_TIMOUT;
	}

}
