package com.talnetix.dom.monitoring.streaming;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Monitoring packet with audio codec information. 
 **/
public class OBSOLETEMonitoringCodecPacket extends MonitoringPacket {

    /** ByteBuffer for the packet. */
    private ByteBuffer bBuffer;
    
    /** Packet data. */
    private byte[] data;
    	
    /** Available audio codecs. */
    private String[] codecs;
    
    public OBSOLETEMonitoringCodecPacket(ByteBuffer bBuffer) {
    	super(OBSOLETEPacketDecoder.AUDIO_PACKET);
    	
    	int dataLen = bBuffer.getInt();
    	data = new byte[dataLen];
    	bBuffer.get(data);
    	
    	try {
			String codecString = new String(data, "UTF-8");
			codecs = codecString.split("\n");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
    
    /** Get the codecs in this packet. */
	public String[] getCodecs() {
		return codecs;
	}

	public int getPacketType() {
		return OBSOLETEPacketDecoder.CODEC_PACKET;
	}
    
	/** Convert the list of codecs to byte array, which can be used as a UDP payload.  
	 * @param codecs Available audio codecs.
	 * @return byte array */
    public static byte[] getCodecData(String[] codecs) {
    	StringBuffer buf = new StringBuffer();
    	for (int i = 0; i < codecs.length; i++) {
    		buf.append(codecs[i]);
    		buf.append('\n');
    	}
    	
    	String codecString = buf.toString();
    	try {
			byte[] codecBytes = codecString.getBytes("UTF-8");
			ByteBuffer bBuffer = ByteBuffer.allocate(codecBytes.length + 8);
			bBuffer.putInt(OBSOLETEPacketDecoder.CODEC_PACKET);
			bBuffer.putInt(codecBytes.length);
			bBuffer.put(codecBytes);		
			return bBuffer.array();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

    }
}
