package com.talnetix.base.audio.file.os2;

import com.talnetix.tech.util.ByteBuffer;

import java.util.Date;

/**
 * The call part of an OS/2 TRC header (see TRCFileHeader for the layout).
 */
public class TRCCallInfo {

	public static final int UNKNOWN_CALL = 0;
	public static final int INBOUND_CALL = 1;
	public static final int OUTBOUND_CALL = 2;
	public static final int INTERNAL_CALL = 3;

	public static final int CLI_SIZE = 32;

	private short channelNumber;
	private Date dateTime;
	private long callLength;
	private TRCAttribute attributes;
	private int direction;
	private String rawToCli;
	private String rawFromCli;
	private String mapToCli;
	private String mapFromCli;

	/**
	 * Reads the call info from the buffer, positioned at the channel number.
	 */
	public TRCCallInfo(ByteBuffer buffer) {
		channelNumber = buffer.getShort();
		dateTime = new Date(buffer.getUInt() * 1000L);
		callLength = buffer.getUInt();
		attributes = new TRCAttribute(buffer.getUShort());
		direction = buffer.getUByte();
		buffer.getUByte(); // reserved
		rawToCli = TRCFileHeader.getString(buffer, CLI_SIZE);
		rawFromCli = TRCFileHeader.getString(buffer, CLI_SIZE);
		mapToCli = TRCFileHeader.getString(buffer, CLI_SIZE);
		mapFromCli = TRCFileHeader.getString(buffer, CLI_SIZE);
	}

	public short getChannelNumber() {
		return channelNumber;
	}

	/** Start of the call. */
	public Date getDateTime() {
		return dateTime;
	}

	/** Length of the call in seconds. */
	public long getCallLength() {
		return callLength;
	}

	public TRCAttribute getAttributes() {
		return attributes;
	}

	public boolean isInBoundCall() {
		return direction == INBOUND_CALL;
	}

	public boolean isOutBoundCall() {
		return direction == OUTBOUND_CALL;
	}

	public boolean isInternalCall() {
		return direction == INTERNAL_CALL;
	}

	public String getRawToCli() {
		return rawToCli;
	}

	public String getRawFromCli() {
		return rawFromCli;
	}

	public String getMapToCli() {
		return mapToCli;
	}

	public String getMapFromCli() {
		return mapFromCli;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("channel=" + channelNumber);
		sb.append(", direction=" + direction);
		sb.append(", start=" + dateTime);
		sb.append(", length=" + callLength + "s");
		sb.append(", toCli=" + rawToCli + "/" + mapToCli);
		sb.append(", fromCli=" + rawFromCli + "/" + mapFromCli);
		sb.append(", " + attributes);
		return sb.toString();
	}
}
