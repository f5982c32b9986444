package com.talnetix.dom.telephony.rtp;

/**
 * An RTP packet (RFC 3550) parsed from the bytes of a UDP payload: the fixed
 * header, the CSRC list and header extension are skipped, the padding is
 * removed from the payload.
 */
public class RtpPacket {

  /**
   * Parses an RTP packet.
   *
   * @param data the buffer holding the packet
   * @param offset where the packet starts in the buffer
   * @param length the length of the packet
   * @throws RtpException if the bytes are not an RTP version 2 packet
   */
  public RtpPacket(byte[] data, int offset, int length) throws RtpException {
    if (length < FIXED_HEADER_LENGTH) {
      throw new RtpException("Packet too short.");
    }
    int b0 = data[offset] & 0xFF;
    int b1 = data[offset + 1] & 0xFF;
    if ((b0 >> 6) != VERSION) {
      throw new RtpException("Not an RTP version 2 packet.");
    }
    boolean padding = (b0 & 0x20) != 0;
    boolean extension = (b0 & 0x10) != 0;
    int csrcCount = b0 & 0x0F;

    this.payloadType = b1 & 0x7F;
    this.sequenceNumber = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    this.ssrcIdentifier = readUnsignedInt(data, offset + 8);

    int headerLength = FIXED_HEADER_LENGTH + 4 * csrcCount;
    if (extension) {
      if (length < headerLength + 4) {
        throw new RtpException("Truncated header extension.");
      }
      int extensionWords = ((data[offset + headerLength + 2] & 0xFF) << 8)
          | (data[offset + headerLength + 3] & 0xFF);
      headerLength += 4 + 4 * extensionWords;
    }
    int payloadLength = length - headerLength;
    if (padding && payloadLength > 0) {
      payloadLength -= data[offset + length - 1] & 0xFF;
    }
    if (payloadLength < 0) {
      throw new RtpException("Truncated packet.");
    }
    this.payload = new byte[payloadLength];
    System.arraycopy(data, offset + headerLength, this.payload, 0, payloadLength);
  }

  public int getSequenceNumber() {
    return sequenceNumber;
  }

  public long getSsrcIdentifier() {
    return ssrcIdentifier;
  }

  public int getPayloadType() {
    return payloadType;
  }

  public byte[] getPayload() {
    return payload;
  }

  private static long readUnsignedInt(byte[] data, int offset) {
    return ((long) (data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
        | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
  }

  private static final int VERSION = 2;
  private static final int FIXED_HEADER_LENGTH = 12;

  private int payloadType;
  private int sequenceNumber;
  private long ssrcIdentifier;
  private byte[] payload;
}
