package com.talnetix.dom.monitoring.streaming;

import java.nio.ByteBuffer;

/**
 * Decode monitoring packets. 
 **/
public class OBSOLETEPacketDecoder {

	public static final int CODEC_PACKET = 2;
	public static final int AUDIO_PACKET = 0;
	
    /** ByteBuffer for the packet. */
    private ByteBuffer bBuffer;
    
    /**
     * Return the maximum packet length for all packet types used by the decoder. 
     */
    public static int getMaxPacketLength() {
    	return 700;
    }
    
    /**
     * Get a MonitoringPacket object from the byte array. 
     * @param bytes The received data bytes.
     * @param length Number of valid bytes in bytes. 
     * @return
     */
    public MonitoringPacket getPacket(byte[] bytes, int length) {
    	bBuffer = ByteBuffer.allocate(length);
    	bBuffer.put(bytes, 0, length);
    	bBuffer.rewind();
    	int packetType = bBuffer.getInt(); 
    	
    	MonitoringPacket p = null;
    	
    	switch (packetType) {
		case AUDIO_PACKET:
			p = new OBSOLETEMonitoringAudioPacket(bBuffer);
			break;
			
		case CODEC_PACKET:
			p = new OBSOLETEMonitoringCodecPacket(bBuffer);
			break;
		}
    	
    	return p;
    }
	
	
	
}
