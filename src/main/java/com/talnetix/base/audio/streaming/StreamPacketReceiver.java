/*
 * Listens for UDP datagrams on one local address and hands each decoded packet to the registered
 * listener on a background thread. startProcessing opens and binds a blocking channel, then starts
 * a thread that receives, decodes with StreamPacketEncoder.getPacket and dispatches in a loop.
 * stopProcessing clears the shared keepProcessing flag, closes the socket and joins the thread.
 */
package com.talnetix.base.audio.streaming;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamPacketReceiver {

	private static Logger logger = LoggerFactory.getLogger("com.talnetix.base.audio.streaming");

	private InetSocketAddress socketAddress;
	private DatagramChannel serviceChannel;
	private StreamPacketListener packetListener;
	/**
	 * Serves as both the loop condition and the running marker that startProcessing and
	 * stopProcessing check.
	 */
	private boolean keepProcessing;
	private Thread processorThread;

	public StreamPacketReceiver(InetSocketAddress socketAddress) {
		this.socketAddress = socketAddress;
		serviceChannel = null;
		packetListener = null;
		keepProcessing = false;

		processorThread = null;

	}

	public void startProcessing() throws IOException {
		logger.info("Stream Packet Receiver starting.");
		if (keepProcessing) {
			// A second start first shuts down the running thread and socket, so only one receiver
			// thread is active at a time.
			stopProcessing();
		}

		try {
			serviceChannel = DatagramChannel.open();
			serviceChannel.configureBlocking(true);

			serviceChannel.socket().bind(socketAddress);
			serviceChannel.socket().setReuseAddress(true);
		} catch (IOException e) {
			// On a failed open or bind the socket is closed before rethrowing, so the channel is
			// not left open.
			if (serviceChannel != null)
				serviceChannel.socket().close();
			logger.error("Can not open data channel: ", e);
			throw e;
		}

		keepProcessing = true;

		processorThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (keepProcessing) {
					// A fresh 1024-byte buffer per datagram; a longer datagram is truncated to its
					// first 1024 bytes by the channel.
					ByteBuffer bb = ByteBuffer.allocate(1024);
					InetSocketAddress packetSource = null;
					try {
						packetSource = (InetSocketAddress)serviceChannel.receive(bb);
					} catch (IOException e) {
						logger.error("Can not read from data channel: ", e);
						// Closing the socket in stopProcessing makes the blocked receive throw,
						// which ends the loop here.
						break;
					}

					// A datagram that arrives after stop was requested is dropped.
					if (!keepProcessing)
						break;

					if (packetSource != null) {
						if (packetListener != null) {
							// The buffer is passed without a flip, so its position sits just after
							// the received bytes.
							StreamPacket sp = StreamPacketEncoder.getPacket(bb);

							if (sp != null) {
								try {
									packetListener.handlePacket(sp);
								} catch (Throwable t) {
									logger.error("Unexpected", t);
								}
							}

						}

					}
				}
			}

		}, "Stream Packet Receiver");

		processorThread.start();

		logger.info("Stream Packet Receiver ready.");
	}

	public void stopProcessing() {
		if (!keepProcessing)
			return;

		keepProcessing = false;
		// Closing the socket is what unblocks a receive that is waiting for data.
		if (serviceChannel != null)
			serviceChannel.socket().close();

		try {
			// Waits until the receive thread has left its loop.
			processorThread.join();
		} catch (InterruptedException e) {
			logger.debug("Cannot wait: ", e);

		}

		logger.info("Stream Packet Receiver done.");
	}

	public void setPacketListener(StreamPacketListener packetListener) {
		this.packetListener = packetListener;
	}


}
