package com.talnetix.dom.monitoring.streaming;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class OBSOLETEPacketEncodingDecodingTest extends TestCase {

	public OBSOLETEPacketEncodingDecodingTest(String name) {
		super(name);
	}
	
	public void testCodecPacketSimple() {
		byte[] bytes = OBSOLETEMonitoringCodecPacket.getCodecData(new String[] {"Codec1", "Codec2", "Codec3"});
		OBSOLETEPacketDecoder decoder = new OBSOLETEPacketDecoder();
		OBSOLETEMonitoringCodecPacket p = (OBSOLETEMonitoringCodecPacket) decoder.getPacket(bytes, bytes.length);
		String[] codecs = p.getCodecs();
		assertNotNull(codecs);
		assertEquals(codecs.length, 3);
		assertEquals(codecs[0], "Codec1");
		assertEquals(codecs[1], "Codec2");
		assertEquals(codecs[2], "Codec3");
		assertEquals(p.getPacketType(), 2);
	}
	
	public void testMonitoringAudioPacketSimple() {
		byte[] bytes = OBSOLETEMonitoringAudioPacket.getData(0, 10, new byte[] {'a', 'b', 'c'}, 3);
		OBSOLETEPacketDecoder decoder = new OBSOLETEPacketDecoder();
		OBSOLETEMonitoringAudioPacket p = (OBSOLETEMonitoringAudioPacket) decoder.getPacket(bytes, bytes.length);
		assertEquals(p.getPacketType(), 0);
		assertEquals(p.getSequenceNumber(), 0);
		assertEquals(p.getLine(), 10);
		assertEquals(p.getDataLength(), 3);
		assertEquals((int) p.getData()[0], (int) 'a');
		assertEquals((int) p.getData()[1], (int) 'b');
		assertEquals((int) p.getData()[2], (int) 'c');
	}
	
	
	
	protected void setUp() throws Exception {
		super.setUp();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public static void main (String[] args) {
		TestRunner.run(OBSOLETEPacketEncodingDecodingTest.class);
	}
	

}
