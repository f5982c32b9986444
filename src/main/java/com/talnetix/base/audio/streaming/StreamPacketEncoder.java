/*
 * Converts stream packets to and from a big-endian binary layout, with fields in this order: the
 * two header bytes, a type byte, a 4-byte sequence number, a 2-byte recorder id, a 2-byte channel
 * number, a stream id byte, then a 2-byte length and a body that depends on the type. getPacket
 * parses a buffer into a control packet (type 1) or a media packet (type 2), and getByteBuffer
 * writes that layout back out. Both methods are static and share only the logger and the header
 * constant.
 */
package com.talnetix.base.audio.streaming;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.monitoring.streaming.StreamControlPacket;
import com.talnetix.dom.monitoring.streaming.StreamMediaPacket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extract stream packets from bytebuffer and create bytebuffer from stream packets
 */
class StreamPacketEncoder {

	private static Logger logger = LoggerFactory.getLogger("com.talnetix.dom.monitoring.streaming");

	/**
	 * Marker bytes that getByteBuffer writes first; getPacket checks for the same two characters
	 * and returns null if either one differs.
	 */
	private static byte [] HEADER_BYTES = {(byte)'S', (byte)'P'};


	/**
	 * Returns null for a wrong header, an unknown type or a failed read. The buffer must be backed
	 * by an accessible array, because array() is read directly, so parsing starts at index 0 of
	 * that array.
	 */
	public static StreamPacket getPacket(ByteBuffer rawPacket) {

		int msgByte;
		rawPacket.rewind();	
		byte []  rawBytes = rawPacket.array();

		ByteArrayInputStream  byteStream = new ByteArrayInputStream(rawBytes);

		// With no mark set, reset puts the stream back at the start of the array.
		byteStream.reset();

		msgByte = byteStream.read();
		if (msgByte != 'S') {
			return null;
		}

		msgByte = byteStream.read();
		if (msgByte != 'P') {
			return null;
		}

		int packetType = byteStream.read();

		int sqeNo;
		// Big-endian assembly: the bytes 01 02 03 04 give 0x01020304.
		sqeNo = byteStream.read() << 24;
		sqeNo += byteStream.read() << 16;
		sqeNo += byteStream.read() << 8;
		sqeNo += byteStream.read();

		int recorderId = byteStream.read() << 8;
		recorderId += byteStream.read();

		int channelNumber = byteStream.read() << 8;
		channelNumber += byteStream.read();

		int streamId = byteStream.read();

		// Packet type 1: control packet
		if (packetType == 1) {
			// The count covers the action byte plus the codec name, so a count of 1 means there is
			// no name and codecName stays null.
			int byteCnt = byteStream.read() << 8;
			byteCnt += byteStream.read();


			int streamAction = byteStream.read();

			String codecName = null;

			if (byteCnt > 1) {
				byte[] codecBytes = new byte[byteCnt - 1];
				try {
					byteStream.read(codecBytes);
				} catch (IOException e) {
					logger.error("Can not decode streaming packet: ", e);
					return null;
				}

				try {
					codecName = new String(codecBytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					logger.error("Can not decode streaming packet: ", e);
					return null;
				}

			}


			StreamControlPacket scp;
			scp = new StreamControlPacket(channelNumber, streamId, codecName);
			scp.setStreamAction(streamAction);
			scp.setSeqNo(sqeNo);
			scp.setRecorderId(recorderId);

			return scp;

		// Packet type 2: media packet
		} else if (packetType == 2) {

			// The count includes the 8 timestamp bytes, so a count of 168 leaves 160 media bytes.
			int byteCnt = byteStream.read() << 8;
			byteCnt += byteStream.read();

			// The cast to long before shifting is needed, because an int shifted by 56 uses only
			// the low five bits of the distance and would shift by 24.
			long timeStamp = (long)byteStream.read()  << 56;
			timeStamp += (long)byteStream.read() << 48;
			timeStamp += (long)byteStream.read() << 40;
			timeStamp += (long)byteStream.read() << 32;
			timeStamp += (long)byteStream.read() << 24;
			timeStamp += (long)byteStream.read() << 16;
			timeStamp += (long)byteStream.read() << 8;
			timeStamp += (long)byteStream.read();

			// A count below 8 would otherwise give a negative array size below.
			if (byteCnt < 8) {
				logger.error("Can not decode streaming packet: invalid length " + byteCnt);
				return null;
			}

			byte[] mediaBytes = new byte[byteCnt - 8];
			try {
				byteStream.read(mediaBytes);
			} catch (IOException e) {
				logger.error("Can not decode streaming packet: ", e);
				return null;
			}

			StreamMediaPacket smp = new StreamMediaPacket(channelNumber, streamId, mediaBytes, timeStamp);
			smp.setSeqNo(sqeNo);
			smp.setRecorderId(recorderId);

			return smp;
		}

		return null;
	}

	/**
	 * Returns null if writing fails. After put, the returned buffer's position is at its end, so a
	 * reader must rewind or flip it; getPacket rewinds it and reads the backing array. Types other
	 * than 1 and 2 get only the common header, with no length or body.
	 */
	public static ByteBuffer getByteBuffer(StreamPacket packet) {

		ByteArrayOutputStream  byteStream = new ByteArrayOutputStream(1024);

		try {
			byteStream.write(HEADER_BYTES);

			// Write packet type
			byteStream.write((byte)(packet.getPacketType() & 0xFF));

			byteStream.write((byte)((packet.getSeqNo() >> 24) & 0xFF));
			byteStream.write((byte)((packet.getSeqNo() >> 16) & 0xFF));
			byteStream.write((byte)((packet.getSeqNo() >> 8) & 0xFF));
			byteStream.write((byte)((packet.getSeqNo()) & 0xFF));

			// The recorder id comes from the general settings, not from the packet, so any
			// recorder id set on the packet is not written.
			int recorderId = EmbeddedDB.getInstance().getGeneralSettings().getRecorderID();

			// Only the low 16 bits are kept, which matches the two bytes that getPacket reads.
			byteStream.write((byte)((recorderId >> 8) & 0xFF));
			byteStream.write((byte)((recorderId) & 0xFF));

			byteStream.write((byte)((packet.getChannelNumber() >> 8) & 0xFF));
			byteStream.write((byte)((packet.getChannelNumber()) & 0xFF));

			byteStream.write((byte) (packet.getStreamId() & 0xFF));


			if (packet.getPacketType() == 1) {
				StreamControlPacket scp = (StreamControlPacket)packet;

				byte[] codecBytes = null;
				if (scp.getCodeName() != null) {
					try {
						codecBytes = scp.getCodeName().getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						logger.error("Can not encode stream packet: ", e);
						return null;
					}
				}

				// One byte for the action plus the UTF-8 length of the name: a three-byte name
				// gives 4. Only the low 16 bits are written.
				int byteCnt = 1 + (codecBytes == null? 0 : codecBytes.length);
				byteStream.write((byte)((byteCnt >> 8) & 0xFF));
				byteStream.write((byte)((byteCnt) & 0xFF));

				byteStream.write((byte) (scp.getStreamAction() & 0xFF));

				if (codecBytes != null)
					byteStream.write(codecBytes);

			} else if (packet.getPacketType() == 2) {
				StreamMediaPacket smp = (StreamMediaPacket)packet;

				// Eight timestamp bytes plus the samples: 160 samples give 168. Only the low 16
				// bits of the count are written.
				int byteCnt = 8 + smp.getMediaSamples().length;
				byteStream.write((byte)((byteCnt >> 8) & 0xFF));
				byteStream.write((byte)((byteCnt) & 0xFF));

				byteStream.write((byte) ((smp.getTime() >> 56) & 0xFF));
				byteStream.write((byte) ((smp.getTime() >> 48) & 0xFF));
				byteStream.write((byte) ((smp.getTime() >> 40) & 0xFF));
				byteStream.write((byte) ((smp.getTime() >> 32) & 0xFF));
				byteStream.write((byte) ((smp.getTime() >> 24) & 0xFF));
				byteStream.write((byte) ((smp.getTime() >> 16) & 0xFF));
				byteStream.write((byte) ((smp.getTime() >> 8) & 0xFF));
				byteStream.write((byte) ((smp.getTime()) & 0xFF));

				byteStream.write(smp.getMediaSamples());
			}


		} catch (IOException e) {
			logger.error("Can not encode stream packet: ", e);
			return null;
		}


		// Sized exactly to the bytes written so far.
		ByteBuffer bb = ByteBuffer.allocate(byteStream.size());

		bb.put(byteStream.toByteArray());

		return bb;
	}

}
