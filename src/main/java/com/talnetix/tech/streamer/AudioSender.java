package com.talnetix.tech.streamer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends audio as UDP datagrams, one datagram per call to send().
 */
public class AudioSender {

	private DatagramSocket socket;

	/**
	 * Sends the first length bytes of data to host:port.
	 */
	public synchronized void send(String host, int port, byte[] data, int length) throws IOException {
		if (socket == null) {
			socket = new DatagramSocket();
		}
		socket.send(new DatagramPacket(data, length, InetAddress.getByName(host), port));
	}

	public synchronized void close() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}
}
