package com.talnetix.dom.monitoring.streaming;

import java.nio.ByteBuffer;

public class OBSOLETEMonitoringAudioPacket extends MonitoringPacket {

    /** Packet type. */
    private int packetType;
        
    /** Packet sequence number. Used for synchronization. */
    private int sequenceNumber;
    
    /**
     * Line for the packet's data.
     */
    private int line;

    /** ByteBuffer for the packet. */
    private ByteBuffer bBuffer;
    
    /** Packet data. */
    private byte[] data;
    	
    public OBSOLETEMonitoringAudioPacket(ByteBuffer bBuffer) {
        super(OBSOLETEPacketDecoder.AUDIO_PACKET);
        sequenceNumber = bBuffer.getInt();
    	line = bBuffer.getInt();
    	int dataLen = bBuffer.getInt();
    	data = new byte[dataLen];
    	bBuffer.get(data);
    }
    
    
	public byte[] getData() {
		return data;
	}
	


	public int getDataLength() {
		return data.length;
	}
	
    public static byte[] getData(int seqNo, int line, byte[] data, int dataLength) {

    	ByteBuffer bBuffer = ByteBuffer.allocate(dataLength + 4 + 4 + 4 + 4);
    	bBuffer.putInt(OBSOLETEPacketDecoder.AUDIO_PACKET);
    	bBuffer.putInt(seqNo);
    	bBuffer.putInt(line);
    	bBuffer.putInt(dataLength);
    	bBuffer.put(data, 0, dataLength);
    	return bBuffer.array();   	
    }


	public int getSequenceNumber() {
		return sequenceNumber;
	}


	public int getLine() {
		return this.line;
	}


	public int getPacketType() {
		return OBSOLETEPacketDecoder.AUDIO_PACKET;
	}
}
