package org.brinelio.collector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Connects to a CDR server (e.g. the PBX) at the given address and port
 * and hands each line read to the listener. The mirror of
 * ServerSocketCollector.
 */
public class ClientSocketCollector extends Thread implements Collector {

	private static Logger logger  = Logger.getLogger("org.brinelio.collector");

	private String address;
	private int port;
	private Socket socket;
	private CollectorListener listener;
	private boolean running;
	private boolean shouldStop = false;

	public ClientSocketCollector(CollectorSettings settings) throws CollectorInitializeException {
		init(settings.getAddress(), settings.getPort());
	}

	public ClientSocketCollector(Element element) throws CollectorInitializeException {
		String portStr = element.getAttribute("port");
		String addressStr = element.getAttribute("address");

		try {
			init(addressStr, Integer.parseInt(portStr));
		} catch(NumberFormatException e) {
			throw new CollectorInitializeException("Invalid Port");
		}
	}

	public void init(String address, int port) {
		running = true;
		this.address = address;
		this.port = port;
		this.setName("ClientSocketCollector:read");
		this.start();
	}

	public void run() {
		BufferedReader rd = null;
		try {
			logger.info("ClientSocketCollector connecting to " + address + ":" + port);
			socket = new Socket(address, port);
			rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));

			String line;
			while((line = rd.readLine()) != null && !shouldStop) {
				if(listener != null) {
					listener.handleLine(line);
				}
			}
			logger.info("ClientSocketCollector lost server connection... closing");
		} catch (IOException e) {
			logger.log(Level.INFO, "Exception while Reading!", e);
			if(listener != null && !shouldStop) {
				listener.handleCollectorFailure(e.getMessage());
			}
		} finally {
			try {
				if(rd != null)
					rd.close();
				if(socket != null)
					socket.close();
			} catch (IOException e1) {
				// failures while closing are ignored
			}
			running = false;
		}
	}

	public void addListener(CollectorListener listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public void close() {
		shouldStop = true;
		if(socket != null) {
			try {
				socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
