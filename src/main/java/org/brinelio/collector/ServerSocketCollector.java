/*
 * Listens on a TCP port bound to a given address and passes each text line from each connected
 * client to one listener. init records the address and port and starts a thread that runs
 * acceptConnections. That method opens the server socket and wraps each accepted client in a
 * CollectorConnection, which reads on its own thread. The shouldStop flag, set by close, is read
 * by the accept loop and by every reader loop.
 */
package org.brinelio.collector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.brinelio.base.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServerSocketCollector extends Thread implements Collector {

	private static Logger logger  = Logger.getLogger("org.brinelio.collector");
	
	private int listenPort;
	private ServerSocket serverSocket;
	private CollectorListener listener;
	/**
	 * Raw list of CollectorConnection objects; entries are only added, never removed.
	 */
	private ArrayList connections = new ArrayList();
	private boolean running;
	private boolean shouldStop = false;
    private String address;
	
	private class CollectorConnection {
		Socket socket;
		
		public CollectorConnection(Socket clientSocket) {
			this.socket = clientSocket;
			// Reading on a separate thread lets the accept loop go straight back to accept.
			Thread readThread = new Thread(new Runnable() {
				public void run(){
					doReading();
				}
			});
			readThread.setName("RecorderSocketConnection:read" + readThread.getName());
			readThread.start();
		}
		
		private void doReading() {
			BufferedReader rd = null;
			try {
				logger.info("ServerSocket:Connection:Reading clientSocket...");
				
				// With a null socket, reading is skipped, but the finally block still runs and
				// logs the close.
				if(this.socket == null)
					return;
				
				rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));

				String line;
				// shouldStop is checked only after readLine returns, so a reader blocked waiting
				// for input stays blocked after close until a line or end of stream arrives.
				while((line = rd.readLine()) != null && !shouldStop) {

					if(listener != null) {
						listener.handleLine(line);
					}
				}
				logger.info("ServerSocketCollector lost client connection... closing");
			} catch (IOException e) {
				logger.log(Level.INFO, "Exception while Reading!", e);
				return;
			} finally {
				logger.info("Closing Connection Socket");
				try {
					if(rd != null)
						rd.close();
					if(socket != null)
						socket.close();
				} catch (IOException e1) {
					// failures while closing are ignored
				}
				socket = null;
			}
		}		
	}
	
	/**
	 * Binding happens later on the accept thread, so a bad address or port does not surface here
	 * as CollectorInitializeException.
	 */
	public ServerSocketCollector(CollectorSettings settings) throws CollectorInitializeException {
		init(settings.getAddress(), settings.getPort());		
	}

	public ServerSocketCollector(Element element) throws CollectorInitializeException {
		String portStr = element.getAttribute("port");
		String addressStr = element.getAttribute("address");

		// A non-numeric port such as "abc" makes parseInt throw, which is reported as "Invalid
		// Port".
		try {
			if(portStr != null)
				init(addressStr, Integer.parseInt(portStr));
		} catch(NumberFormatException e) {
			throw new CollectorInitializeException("Invalid Port");
		}
	}
	
	public void init(String address, int listenPort) {
		// running turns true before the socket is opened. isRunning reports true from here on, and
		// only the IOException handler in acceptConnections clears it.
		running = true;
		this.listenPort = listenPort;
		this.address = address;
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				acceptConnections();
			}
		});
		t.setName("ServerSocketCollector:acceptConnections");		
		t.start();
	}
	
	public void acceptConnections() {
		Socket clientSocket = null;
		try {
			// Backlog of 50 pending connections. The address goes through InetAddress.getByName,
			// so a host name like localhost binds to its resolved address. If the bind fails,
			// control goes to the IOException handler below.
			serverSocket = new ServerSocket(listenPort, 50, InetAddress.getByName(address));
			
			while(!shouldStop) {
				try {
					clientSocket = serverSocket.accept();
				} catch(SocketException e) {
					e.printStackTrace();
				}
				
				connections.add(new CollectorConnection(clientSocket));
			}
		} catch(IOException e) {
			// Any IOException other than a SocketException from accept ends the whole loop and
			// closes the sockets still referenced.
			logger.log( Level.INFO,	"Exception during accept: assume closing", e);
			
			if(clientSocket != null) {
				try {
					clientSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			if(serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			running = false;			
		}
	}
	
	public void addListener(CollectorListener listener) {
		// Only one listener is kept, and each call replaces it. Readers check it for each line, so
		// lines read while it is null are dropped.
		this.listener = listener;		
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void close() {
		// The flag is set before the socket is closed. When the close interrupts accept, the loop
		// condition then ends the accept thread.
		shouldStop = true;
		if(serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public static void main(String[] args) throws CollectorInitializeException {

        // Demo: listens on localhost:10000 and prints each received line. main returns at once,
        // but the non-daemon accept thread keeps the JVM running.
        Document doc = XMLUtil.createEmptyDocment();

        Element elt = doc.createElement("Collector");

        elt.setAttribute("address", "localhost");
        elt.setAttribute("port", "10000");

	    ServerSocketCollector collector = new ServerSocketCollector(elt);
	    collector.addListener(new CollectorListener(){
            public void handleLine(String line) {
                System.out.println(line);
            }
            public void handleCollectorFailure(String message) {
            }});
	    
	}
}
