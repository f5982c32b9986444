package com.talnetix.dom.monitoring.streaming;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

import org.apache.log4j.Logger;

public class MonitoringPacketReceiver implements Runnable {

	/** Address we are listening on. */
	private InetSocketAddress socketAddress;
	
	/** Blocking channel for the listening socket. */ 
	private DatagramChannel serviceChannel;
	
	/** Receive new packets via this listener. */
	private MonitoringPacketListener packetListener;
	
	/** Process packets while TRUE */
	private boolean keepProcessing;
	
	/** Processor thread.*/
	private Thread processorThread;
	
	public MonitoringPacketReceiver(InetSocketAddress socketAddress) throws IOException {
		logger.info("Monitoring Packet Receiver starting.");
		this.socketAddress = socketAddress;
		serviceChannel = null;
		packetListener = null;
		keepProcessing = false;
		processorThread = null;
		startProcessing();
		logger.info("Monitoring Packet Receiver ready.");
	}
	
	/** Start processing monitor packets. */
	public void startProcessing() throws IOException {
		
		if (keepProcessing) {
			stopProcessing();
		}
		
		try {
			serviceChannel = DatagramChannel.open();	
			serviceChannel.configureBlocking(true);
			serviceChannel.socket().bind(socketAddress);
			serviceChannel.socket().setReuseAddress(true);
		} catch (IOException e) {
			if (serviceChannel != null) {
				serviceChannel.socket().close();
			}
			logger.error("Can not open data channel: " + e.getMessage());
			throw e;
		}
		
		keepProcessing =  true;
		processorThread = new Thread(this, "Monitoring Packet Receiver");
		processorThread.start();
		
	}
	
	/** Stop processing monitor packets. */
	public void stopProcessing() {
		
		if (!keepProcessing) {
			return;
		}
		
		keepProcessing = false;
		
		if (serviceChannel != null) {
			serviceChannel.socket().close();
		}
	
		try {
			processorThread.join();
		} catch (InterruptedException e) {
			logger.debug("Can not wait: " + e.getMessage());
		}		
	}
	
	/** Set a packet listener for this receiver. */
	public void setPacketListener(MonitoringPacketListener packetListener) {
		this.packetListener = packetListener;
	}
	
	/**
	 * Receive and process incoming packets. 
	 */
	public void run() {
		
		InetSocketAddress packetSource;

		while (keepProcessing) {

			ByteBuffer bb = ByteBuffer.allocate(1024);
			packetSource = null;
			
			try {
				packetSource = (InetSocketAddress) serviceChannel.receive(bb);
			} catch (IOException e) {
				logger.error("Can not read from data channel: " + e.getMessage());
				return;
			}
			if (!keepProcessing) {
				// We were interrupted via stopProcessing();
				break;
			}
			
			if (packetSource != null && packetListener != null) {
				// We got a packet from someone.

				MonitoringPacket mp = MonitoringPacketEncoder.getMonitoringPacket(bb);
				if (mp != null) {
					packetListener.handlePacket(mp);
				}
			}
		}
	}
	
	//------------------------------------------------------- PRIVATE ATTRIBUTES
	
    /** Service logger. */
    private static Logger logger = Logger.getLogger("com.talnetix.dom.monitoring.streaming");

}
