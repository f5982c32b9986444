package com.talnetix.app.rodclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class CallStatusMonitor extends Thread {
	private String ipAddress;
	private int port;
	private String listenExtension;
	private CallStatusListener listener;
	private boolean stopped = false;
	
	public CallStatusMonitor(String TRIPAddress,int TRbasePort,String extensionToListenFor) {
		super();
	    this.setName("CallStatusMonitorThread");
	    start();
	    // The event stream is read from the port after the base port, so a base port of 10010
	    // gives 10011.
	    this.port = TRbasePort+1;
	    this.listenExtension = extensionToListenFor;
	    this.ipAddress =TRIPAddress;
	}
	
	
	public void stopMonitoring() {
		stopped = true;
	}
	private void processCallInfoLine(String line) {
		 System.out.println("Line="+line);
		if (line == null || line.length() <=0 || listener == null)
			return;
		if (line.equals("ExtensionSettingsChanged")) {
			listener.extensionSettingsChanged();
			return;
		}
		String [] bits = line.split(",");
		if (bits.length < 2) {
			return;
		}
			
		// Two-field form RoDCodeForExtension,<extension>: the command is matched ignoring case,
		// but the extension must match exactly.
		if (bits[0].equalsIgnoreCase("RoDCodeForExtension") && bits[1].equals(listenExtension)) {
			listener.rodCodeEntered();
			return;
		}
		
		if (bits.length < 7) 
			return;
		
		// Calls whose field 2 is Unknown or Internal are dropped before any extension check.
		if (bits[2].equalsIgnoreCase("Unknown") || bits[2].equalsIgnoreCase("Internal"))
			return;
		
		// The extension may be in field 6 or, when the line has one, field 7.
		if (listenExtension.equals(bits[6]) || (bits.length > 7 && listenExtension.equals(bits[7]))) {
			 if (bits[0].equalsIgnoreCase("StartCall")) {
				 listener.callStarted();
			 } else if (bits[0].equalsIgnoreCase("UpdateCall")) {
				 listener.callStarted();			 
			 } else if (bits[0].equalsIgnoreCase("EndCall")) {
				 if (bits.length < 12)
					 return;
				 // EndCall needs at least 12 fields, and callEnded fires only when field 11 is
				 // exactly false.
				 if (bits[11].equals("false")) {
					 listener.callEnded();
				 }
			 } 
		}
	}
	
	
	public void run() {
		Socket socket = null;
		BufferedReader rd = null;
		while (!stopped) {
			try {
				if (ipAddress == null || ipAddress.equals("0.0.0.0")) {
					try {
						System.out.println("IPAddress 0.0.0.0 monitor waiting for IP address");
						if (!stopped)
							Thread.sleep(5000);
						continue;
					} catch (InterruptedException e1) {
					}
				}
				System.out.println("Connecting Socket to "+ipAddress+":"+port);
				InetAddress addr = InetAddress.getByName(ipAddress);
				socket = new Socket(addr,port);
				String str;
				try {
					rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// The stop flag is tested only after readLine returns, so the loop ends when a
					// line arrives after stopMonitoring or when the server closes the stream.
					while ((str = rd.readLine()) != null && !stopped) {
						processCallInfoLine(str);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if (listener != null)
					listener.lostConnection();
			}
			try {
				if (rd != null) 
					rd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
			
			try {
				if (!stopped)
					Thread.sleep(5000);
			} catch (InterruptedException e) {
			}
		}
		System.out.println("Call Status Monitor Stopped");
	}
	
	public void addCallStatusListener(CallStatusListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Manual run that watches extension 103 at a fixed address and prints each event.
	 */
	public static void main(String[] args) {
		CallStatusMonitor mon = new CallStatusMonitor("10.1.1.10",10010,"103");
		mon.addCallStatusListener(new CallStatusListener() {
		
			public void callEnded() {
				System.out.println("Call Ended");
				
			}

			public void callStarted() {
				System.out.println("Call Started");				
			}

			public void extensionSettingsChanged() {
				System.out.println("Line Settings Changed");				
			}

			public void lostConnection() {
				System.out.println("Lost Connection");				
			}

			public void rodCodeEntered() {
				System.out.println("ROD Code Entered");				
			}
		});
	}
}
