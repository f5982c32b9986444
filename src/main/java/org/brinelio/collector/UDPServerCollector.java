/*
 * Receives UDP datagrams on a port in a thread of its own and hands each one, decoded as UTF-8
 * text, to a single listener. Construction opens the socket and starts the thread at once, so
 * datagrams that arrive before addListener is called are read and dropped. close ends the loop by
 * clearing running and closing the socket, which makes the blocked receive throw.
 */
package org.brinelio.collector;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

public class UDPServerCollector extends Thread implements Collector {
	public static final int MAX_LINE_LENGTH = 1000;

	private static Logger logger = Logger.getLogger("org.brinelio.collector");

	private DatagramSocket socket;
	private boolean running = false;
	/**
	 * Datagrams longer than this 1000-byte buffer are cut to its length, and the same buffer is
	 * reused for every receive.
	 */
	private byte[] inBuf = new byte[MAX_LINE_LENGTH];

	private CollectorListener listener;

	public UDPServerCollector(CollectorSettings settings) throws CollectorInitializeException {
		

		try {
			init(settings.getPort());
		} catch (SocketException e) {
			logger.log(Level.WARNING, "Cannot start ServerCollector on port " + settings.getPort(), e );
			throw new CollectorInitializeException(e.getLocalizedMessage());
		}
	}

	public UDPServerCollector(Element element) throws CollectorInitializeException {
		String portStr = element.getAttribute("port");

		try {
			if (portStr != null) {
				// A DOM attribute that is absent comes back as an empty string, which fails
				// parsing and is reported as an invalid port.
				init(Integer.parseInt(portStr));
			}
		} catch (NumberFormatException e) {
			throw new CollectorInitializeException("Port invalid");
		} catch (SocketException e) {
			logger.log(Level.WARNING, "Cannot start ServerCollector on port " + portStr, e );
			throw new CollectorInitializeException(e.getLocalizedMessage());
		}
	}

	public void init(int port) throws SocketException {
		socket = new DatagramSocket(port);
		running = true;
		this.start();

	}

	public void addListener(CollectorListener listener) {
		this.listener = listener;
	}

	public void close() {
		running = false;
		socket.close();
	}

	public boolean isRunning() {
		return running;
	}

	public void run() {
		DatagramPacket packet = new DatagramPacket(inBuf, inBuf.length);
		while (running) {
			try {
				if (socket != null) {
					socket.receive(packet);
					if (listener != null) {
						// Only the first getLength() bytes belong to the latest datagram, so only
						// that many bytes of the shared buffer are decoded.
						listener.handleLine(new String(packet.getData(), 0, packet.getLength(), "utf-8"));
					}
				} else {
					break;
				}
			} catch (SocketException se) {
				// Closing the socket from close() surfaces here as a SocketException, which ends
				// the loop quietly.
				logger.info("Exception during reading... assuming closed");
				running = false;
				break;

			} catch (IOException e) {
				logger.log(Level.WARNING, "UDP IOException during reading", e);
				running = false;
				break;
			}
		}
	}

}
