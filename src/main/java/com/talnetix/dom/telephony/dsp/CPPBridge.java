package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * 
 * Encapsulate all the native communication to the DSP
 */
public class CPPBridge {

	static {
		// Runs when the class loads; without the native library the class fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("dspcard");
	}

	public CPPBridge() {
		logger.info("CPP Bridge for DSP Provider starting.");
		// getInstance returns the most recently constructed bridge, or null before any is built.
		sInstance = this;
		logger.info("CPP Bridge for DSP Provider ready.");
	}

	public static CPPBridge getInstance() {
		return sInstance;
	}

	public native void initialize();

	public native void shutdown();

	/**
	 * Serialise a packet and pass it to the native side.
	 * 
	 * @param packet
	 *            the packet to send
	 */
	public void sendPacket(Packet packet) {
		// The packet goes into one reused 4096-byte buffer; the whole backing array is passed with
		// getLength(), and clear() readies the buffer for the next send.
		packet.write(sendBuffer);
		sendBuffer.flip();
		putPacket((byte) packet.getType(), packet.getLength(), sendBuffer
				.array());
		sendBuffer.clear();
	}

	/**
	 * Read a packet from the native side. The header holds the type (1 byte),
	 * the payload length (2 bytes, little endian) and the time stamp (8 bytes,
	 * little endian).
	 * 
	 * @return the packet, or null if none is available or the type is unknown
	 */
	public Packet readPacket() {
		byte[] packetBytes = getPacket();
		// Fewer than 11 bytes cannot hold the header, so the packet is dropped and null returned.
		if (packetBytes != null && packetBytes.length >= 11) {
			int packetType = unsignedByteToInt(packetBytes[0]);
			// Low byte first: bytes 0x10, 0x02 give 16 + 2 * 256 = 528.
			int packetLength = unsignedByteToInt(packetBytes[1])
					+ (unsignedByteToInt(packetBytes[2]) << 8);
			long time = unsignedByteToLong(packetBytes[3])
					+ (unsignedByteToLong(packetBytes[4]) << 8)
					+ (unsignedByteToLong(packetBytes[5]) << 16)
					+ (unsignedByteToLong(packetBytes[6]) << 24)
					+ (unsignedByteToLong(packetBytes[7]) << 32)
					+ (unsignedByteToLong(packetBytes[8]) << 40)
					+ (unsignedByteToLong(packetBytes[9]) << 48) 
					+ (unsignedByteToLong(packetBytes[10]) << 56);
			// The payload view starts after the 11-byte header; a length beyond the bytes received
			// makes wrap throw IndexOutOfBoundsException.
			ByteBuffer buffer = ByteBuffer.wrap(packetBytes, 11, packetLength);
			Packet p = createPacket(packetType, buffer, time);
			return p;
		} else {
			return null;
		}
	}

  private Packet createPacket(int packetType, ByteBuffer buffer, long time) {
    Packet packet = null;
    // Each type code maps to one packet class; an unknown code leaves packet null.
    switch (packetType) {
      case 4: {
        packet = new RecordedDataPacket(time);
        packet.read(buffer);
        break;
      }
      case 2: {
        packet = new CliPacket(time);
        packet.read(buffer);
        break;
      }
      case 3: {
        packet = new DtmfPacket(time);
        packet.read(buffer);
        break;
      }
      case 7: {
        packet = new ErrorPacket(time);
        packet.read(buffer);
        break;
      }
      case 1: {
        packet = new TriggerPacket(time);
        packet.read(buffer);
        break;
      }
      case 8: {
        packet = new RingTriggerPacket(time);
        packet.read(buffer);
        break;
      }
    }
    return (packet);
  }

	private native byte[] getPacket();

	private native void putPacket(byte type, int length, byte[] data);

	public native void startRecording();

	public native void stopRecording();

	public native void setPlayback(boolean playbackEnabled);

	public native void setMonitoring(int enabled);

	public native int getNumberOfChannels(int channel);

	/**
	 * Masking removes sign extension: byte -1 becomes 255.
	 */
	public static long unsignedByteToLong(byte b) {
		return (long) b & 0xFF;
	}

	public static int unsignedByteToInt(byte b) {
		return ((int) b) & 0xFF;
	}

	private ByteBuffer sendBuffer = ByteBuffer.allocate(4096);

	private static CPPBridge sInstance = null;

	private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.dsp");
}
