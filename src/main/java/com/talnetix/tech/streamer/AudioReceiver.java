package com.talnetix.tech.streamer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Receives UDP datagrams on a port and hands each one to the listeners,
 * on a thread of its own, until closed.
 */
public class AudioReceiver implements Runnable {

	private DatagramSocket socket;
	private ArrayList listeners = new ArrayList();
	private int bufferLength;
	private volatile boolean running;
	private Thread thread;

	private static Logger logger = Logger.getLogger("com.talnetix.tech.streamer");

	/**
	 * Receives on the port of all local addresses.
	 */
	public AudioReceiver(String name, int port, int bufferLength) {
		this(name, null, port, bufferLength);
	}

	/**
	 * Receives on the port of the given local address.
	 * @param bufferLength largest datagram received
	 */
	public AudioReceiver(String name, InetAddress inet, int port, int bufferLength) {
		this.bufferLength = bufferLength;
		try {
			socket = new DatagramSocket(port, inet);
		} catch (SocketException e) {
			logger.error("Can not receive audio on port " + port + ": " + e.getMessage());
			return;
		}
		running = true;
		thread = new Thread(this, name);
		thread.setDaemon(true);
		thread.start();
	}

	public void addListener(StreamListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void run() {
		byte[] buffer = new byte[bufferLength];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		while (running) {
			try {
				packet.setLength(buffer.length);
				socket.receive(packet);
			} catch (IOException e) {
				if (running) {
					logger.error("Can not receive audio: " + e.getMessage());
				}
				break;
			}
			byte[] data = new byte[packet.getLength()];
			System.arraycopy(buffer, 0, data, 0, data.length);
			synchronized (listeners) {
				for (int i = 0; i < listeners.size(); i++) {
					((StreamListener)listeners.get(i)).handleAudio(data, data.length);
				}
			}
		}
	}

	/**
	 * Stops receiving and frees the port.
	 */
	public void close() {
		running = false;
		if (socket != null) {
			socket.close();
		}
	}
}
