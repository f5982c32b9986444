package com.talnetix.dom.monitoring.streaming;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

import org.apache.log4j.Logger;

/**
 * Send packets to monitoring parties. 
 **/
public class MonitoringPacketSender {

	/** Non-blocking channel for the network socket. */ 
	private DatagramChannel dataChannel;
	
	/** Destination address for packets. */
	private InetSocketAddress destinationAddress;
	
	/**
	 * Instantiate MonitoringPacketSender for the specified destination address.
	 * @param address Destination address for packets.
	 * @throws IOException 
	 */
	public MonitoringPacketSender(InetSocketAddress address) throws IOException {
		logger.info("Monitoring Packet Sender starting.");
		dataChannel = null;
		destinationAddress = address;
		
		try {
			dataChannel = DatagramChannel.open();
			dataChannel.configureBlocking(false);
			dataChannel.connect(address);
			logger.info("Monitoring Packet Sender ready.");
		} catch (IOException e) {
			if (dataChannel != null) {
				dataChannel.socket().close();
			}
			logger.error("Can not open data channel: " + e.getMessage());
			throw e;
		}
	}
	
	/** Cleanup. */
	protected void finalize() {
		if (dataChannel != null) {
			dataChannel.socket().close();
		}
	}

	/**
	 * Send a packet to the addressed recipients.
	 * @param packet
	 * @throws IOException
	 */
	public void sendPacket(MonitoringPacket packet) throws IOException {
		
		ByteBuffer bb = MonitoringPacketEncoder.getByteBuffer(packet);
		
		if (bb == null) {
			logger.error("Failed to encode monitoring packet.");
			return;
		}
		
		bb.rewind();
		
		try {
			dataChannel.send(bb, destinationAddress);
		} catch (IOException ioe) {
			logger.error("Failed to send monitoring packet: " + ioe.getMessage());
			throw ioe;
		}
	}

	//------------------------------------------------------- PRIVATE ATTRIBUTES
	
    /** Service logger. */
    private static Logger logger = Logger.getLogger("com.talnetix.dom.monitoring.streaming");

}
