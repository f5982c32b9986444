package com.talnetix.dom.telephony.rtp;

/**
 * This is a buffer that can handle the things that happen on the Internet including:
 *  o Loss
 *  o Delay
 *  o Out of Order Packets
 *
 * RTP packets to be rendered are added in with add and removed using get. If the data
 * comes out of order its fixed.
 * If the network is congested then you get delayed packets (delay) or missing packets (loss).
 * Once the buffer is empty any older packets received are thrown away... this is a compromise
 * between latency and lost packets. In the event of out of order packets the buffer rewinds
 * and accepts the newly arrived packet.
 */
public class JitterBuffer {

  public JitterBuffer() {
    reset();
  }

  protected void finalize() {
    for (int i=0; i<BUFFER_SIZE; i++) {packetsBuffer[i] = null;}
  }

  /*
   * Call this to reset the state of the buffer.
   */
  public void reset() {

    for (int i=0; i<BUFFER_SIZE; i++) {packetsBuffer[i] = null;}
    lastAddIndex = -1;
    nextGetIndex = -1;
    packetCount  = 0;
    lastSequenceNumber = -1;
    currentSsrcIdentifier = -1;

    gotFirstPacket = false;
    overflowPacketCount  = 0;
    earlyPacketCount = 0;
  }

  public boolean isEmpty() {
    return packetCount==0;
  }

  public boolean isFull() {
    return packetCount==BUFFER_SIZE;
  }

  public boolean isLowFull() {
    // At most 20 queued is low. 600 or more is high, and 21 to 599 is mid.
    return packetCount<=LOW_LEVEL;
  }

  public boolean isHighFull() {
    return packetCount>=HIGH_LEVEL;
  }

  public boolean isMidFull() {
    return !isLowFull() && !isHighFull();
  }

  public int getPacketCount() {
    return packetCount;
  }

  public long getOverflowPacketCount() {
    return overflowPacketCount;
  }

  public long getEarlyPacketCount() {
    return earlyPacketCount;
  }

  /*
   * Add in a new packet
   */
  public void add(RtpPacket packet) {

    // This runs before the SSRC test, so while full a packet from a new stream is only counted.
    if (isFull()) {
      // the buffer is full, we must throw away some data
      overflowPacketCount++;  // be gentle just keep a stat
      return;
    }

    /*
     * Cope with crude restart of an RTP Stream, with new sequence number and SSRC.
     * We will miss a packet, but do not consider it "lost".
     */
    int sequenceNumber = packet.getSequenceNumber();

    if (!gotFirstPacket) {
      // Kiss of life on the first packet...
      lastSequenceNumber = sequenceNumber-1;
      currentSsrcIdentifier = packet.getSsrcIdentifier();
      gotFirstPacket = true;
    }

    // A new SSRC clears everything and drops this packet. The next packet starts the new stream.
    if (currentSsrcIdentifier!=packet.getSsrcIdentifier()) {
      // restart
      reset();
      return;
    }

    /*
     * When adding packets we assume they will arrive in order. They often do not so we have to
     * keep track of the last sequence number. We just need the last value, so we do not need
     * to keep track of the packet, just the sequence number. We work out the distance from
     * the last assuming the node generated packets in a reasonably sequential order.
     */
    int MAX_SEQ_NO = 65535;
    int  HALF_SEQ_NO = 32768;
    // The sequence number is 16 bits and wraps, so a gap of more than half the range is taken as a
    // wrap. Example: last 65534, new 1 gives 1-65534 = -65533, plus 65536 = 3 steps forward.
    int packetAddDistance = sequenceNumber-lastSequenceNumber;

    if (sequenceNumber>lastSequenceNumber) {
      if (sequenceNumber-lastSequenceNumber>HALF_SEQ_NO) {
        packetAddDistance -= (MAX_SEQ_NO+1);
      }
    } else {
      if (lastSequenceNumber-sequenceNumber>HALF_SEQ_NO) {
        packetAddDistance += (MAX_SEQ_NO+1);
      }
    }

    // buffer index where we add or override the packet
    int bufferIndex = safeModulus(lastAddIndex+packetAddDistance, BUFFER_SIZE);

    if (packetAddDistance>0) {

      // sequence number increased, we are moving on
      // bufferIndex must be ahead of lastAddIndex but in the circular buffer it will be less
      if (packetAddDistance>=BUFFER_SIZE) {
        // we have jumped forward so far, that we would trash the buffer
        earlyPacketCount++;  // be gentle just keep a stat
        return;
      }

      // okay seq no has incr, update last and keep all other bits
      lastSequenceNumber = sequenceNumber;
      lastAddIndex = bufferIndex;
      // Skipped sequence numbers count as queued slots. Their entries stay null until a late
      // packet fills them, so get returns null for a gap.
      packetCount += packetAddDistance;
      // nextGetIndex is negative only until the first packet after a reset.
      if (nextGetIndex<0) nextGetIndex = lastAddIndex;

    } else {

      // A step back of k reuses the slot k behind lastAddIndex, which is still unread only while k
      // < packetCount. With 5 queued, -4 is stored and -5 is dropped.
      if (packetAddDistance>=0 || -packetAddDistance>=packetCount) {
        // a repeated packet, or we are going backwards more than the size... just ignore
        // Normally when any packet is repeated by multiple mixer like Asterisk or Mediaproxy.
        return;
      }

      // Sequence number has decremented!
      // We do not touch last sequence number, or packet count when we reorder! Keep all old data
    }

    // Update the entry in the Buffer, no need to handle the index rewinding circular buffer
    // this is done by the modulus function.
    packetsBuffer[bufferIndex] = packet;
  }

  public RtpPacket get() throws RtpException {

    if (isEmpty()) {

      if (gotFirstPacket) {
        int MAX_SEQ_NO = 65535;
        // We keep track up sequence numbers as if they were played
        lastSequenceNumber = safeModulus(lastSequenceNumber+1, MAX_SEQ_NO+1);
      }

      throw new RtpException("Empty buffer.");
    }

    // get the packet and remove it

    RtpPacket packet = packetsBuffer[nextGetIndex];
    packetsBuffer[nextGetIndex] = null;

    /*
    * When getting packets we get the oldest. We assume the packets have been added in the
    * correct order and we just deal with the complexities of the circular buffer.
    */
    packetCount--;
    nextGetIndex = (nextGetIndex+1)%BUFFER_SIZE;

    return packet;
  }

  public String toString() {

    StringBuffer s = new StringBuffer();
    s.append("Jitter Buffer Status\n");
    s.append("Buffer Size:     " + Integer.toString(BUFFER_SIZE) + "\n");
    s.append("Packet Count:    " + Integer.toString(packetCount) + "\n");
    s.append("Low Watermark:   " + Boolean.toString(isLowFull()) + "\n");
    s.append("Mid Range:       " + Boolean.toString(isMidFull()) + "\n");
    s.append("High Watermark:  " + Boolean.toString(isHighFull()) + "\n");
    s.append("Last Add Index:  " + Integer.toString(lastAddIndex) + "\n");
    s.append("Next Get Index:  " + Integer.toString(nextGetIndex) + "\n");
    s.append("Sequence Number: " + Integer.toString(lastSequenceNumber) + "\n");
    s.append("SSRC:            " + Long.toString(currentSsrcIdentifier) + "\n");
    return s.toString();
  }

  /*
   * Utility to perform safe range arithmetic with possible rewinding.
   * The result is always in the range 0..mod-1, also for negative operands.
   */
  private int safeModulus(int operand, int mod) {
    // Modulo arithmetic is used to refer to the remainder after division.
    // using the % symbol to perform the division.
    int m = operand%mod;
    // Java's % keeps the dividend's sign. Example: -1 % 1000 = -1, which becomes 999.
    return m<0 ? m+mod : m;
  }

  private final int BUFFER_SIZE = 1000;
  private final int LOW_LEVEL = 20;
  private final int HIGH_LEVEL = 600;

  private RtpPacket[] packetsBuffer = new RtpPacket[BUFFER_SIZE];

  private boolean gotFirstPacket = false;
  private int lastAddIndex = 0;
  private int nextGetIndex = 0;
  private int packetCount = 0;
  private int lastSequenceNumber=-1;
  private long currentSsrcIdentifier;

  private long overflowPacketCount = 0;
  private long earlyPacketCount = 0;

}
