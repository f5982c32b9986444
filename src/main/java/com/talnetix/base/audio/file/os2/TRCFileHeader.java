package com.talnetix.base.audio.file.os2;

import com.talnetix.tech.util.ByteBuffer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Header of a TRC file written by the OS/2 recorder: a C structure of 300 bytes,
 * little endian, read with tech.util.ByteBuffer. The audio follows it.
 * <pre>
 * offset size
 *    0     2  version (1, AudioFileMgr.OS2_HEADER)
 *    2    16  recorder ID, NUL padded
 *   18     2  channel number
 *   20     4  start of the call, seconds since 1.1.1970 GMT
 *   24     4  length of the call in seconds
 *   28     2  attribute word (TRCAttribute)
 *   30     1  call direction (0 unknown, 1 inbound, 2 outbound, 3 internal)
 *   31     1  reserved
 *   32    32  raw to CLI, NUL padded
 *   64    32  raw from CLI
 *   96    32  mapped to CLI
 *  128    32  mapped from CLI
 *  160   140  reserved
 * </pre>
 */
public class TRCFileHeader {

	public static final int HEADER_SIZE = 300;
	public static final int VERSION_SIZE = 2;
	public static final int RECORDER_ID_SIZE = 16;
	public static final int ATTRIBUTES_OFFSET = 28;

	private int version;
	private String recorderID;
	private TRCCallInfo callInfo;

	/**
	 * Reads the version word at the start of a TRC file.
	 */
	public int readVersion(InputStream in) throws IOException {
		ByteBuffer buffer = new ByteBuffer(VERSION_SIZE);
		if (buffer.read(in) != VERSION_SIZE) {
			throw new EOFException("No TRC version");
		}
		version = buffer.getUShort();
		return version;
	}

	public int readVersion(RandomAccessFile file) throws IOException {
		ByteBuffer buffer = new ByteBuffer(VERSION_SIZE);
		buffer.read(file);
		version = buffer.getUShort();
		return version;
	}

	/**
	 * Reads the rest of the header, after the version.
	 */
	public void read(InputStream in) throws IOException {
		ByteBuffer buffer = new ByteBuffer(HEADER_SIZE - VERSION_SIZE);
		if (buffer.read(in) != HEADER_SIZE - VERSION_SIZE) {
			throw new EOFException("Short OS/2 TRC header");
		}
		read(buffer);
	}

	public void read(RandomAccessFile file) throws IOException {
		ByteBuffer buffer = new ByteBuffer(HEADER_SIZE - VERSION_SIZE);
		buffer.read(file);
		read(buffer);
	}

	private void read(ByteBuffer buffer) {
		recorderID = getString(buffer, RECORDER_ID_SIZE);
		callInfo = new TRCCallInfo(buffer);
	}

	public int getVersion() {
		return version;
	}

	public String getRecorderID() {
		return recorderID;
	}

	public TRCCallInfo getCallInfo() {
		return callInfo;
	}

	/**
	 * Reads a NUL padded character field.
	 * @return the text up to the first NUL, null if empty
	 */
	static String getString(ByteBuffer buffer, int size) {
		byte[] bytes = new byte[size];
		buffer.get(bytes);
		int len = 0;
		while (len < size && bytes[len] != 0) {
			len++;
		}
		if (len == 0) {
			return null;
		}
		return new String(bytes, 0, len, StandardCharsets.ISO_8859_1);
	}

	public String toString() {
		return "OS/2 TRC header {version=" + version + ", recorder=" + recorderID + ", " + callInfo + "}";
	}
}
