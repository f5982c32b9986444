/*
 * Holds the connection parameters for one collector: a CollectorType code, a network address and
 * port, and serial line options. The default constructor presets the type and serial values, the
 * copy constructor duplicates another instance, and toString summarises only the fields that
 * matter for the current type.
 */
package org.brinelio.collector;

import java.io.Serializable;

/**
 * A Collector settings object
 */
public class CollectorSettings implements Serializable {
	
	private static final long serialVersionUID = -1833897671831719281L;
	
	/**
	 * Holds one of CollectorType's int codes; toString picks its text from this value.
	 */
	private int collectorType;
	
	/**
	 * Shown by toString for the simulator, UDP and both TCP types; the default constructor leaves
	 * these as null and 0.
	 */
	private String address;
	private int port;
	private String comPort;
	private int baudRate;
	private int dataBits;
	private int stopBits;
	private int parity;
	private boolean rtscts;
	private boolean xonxoff;
	private boolean useReturnAsLineBreak;

	/**
	 * Constructor
	 * 
	 */
	public CollectorSettings() {
		// The type starts as UDP, but the serial fields are still filled (9600 baud, 8 data bits,
		// 1 stop bit, XON/XOFF on), so they hold values if the type is later changed to SERIAL.
		collectorType = CollectorType.UDP;
		comPort = "/dev/ttyS1";
		baudRate = 9600;
		dataBits = 8;
		stopBits = 1;
		parity = 1;
		rtscts = false;
		xonxoff = true;
		useReturnAsLineBreak = true;
	}
	
	/**
	 * Copies every field. It throws NullPointerException if settings is null.
	 */
	public CollectorSettings(CollectorSettings settings) {
		collectorType = settings.getCollectorType();
		address = settings.address;
		port = settings.port;
		
		// A null comPort in the source stays null here; otherwise a distinct String is made.
		if(settings.comPort != null)
			comPort = new String(settings.comPort);
		
		baudRate = settings.baudRate;
		dataBits = settings.dataBits;
		stopBits = settings.stopBits;
		parity = settings.parity;
		rtscts = settings.rtscts;
		xonxoff = settings.xonxoff;
		useReturnAsLineBreak = settings.useReturnAsLineBreak;		
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		switch(this.collectorType) {
		case CollectorType.SIMULATOR:
			return "SIMULATOR Collector " + address + ":" + port;
		case CollectorType.SERIAL:
			// The serial summary omits comPort and parity, e.g. defaults give "SERIAL Collector
			// 9600:8:1".
			return "SERIAL Collector " + baudRate + ":" + dataBits + ":" + stopBits;
		case CollectorType.UDP:
            // With the default constructor this gives "UDP Collector null:0", since address and
            // port are never set.
            return "UDP Collector " + address + ":" + port;
        case CollectorType.TCP_CLIENT:
            return "TCP CLIENT Collector " + address + ":" + port;
        case CollectorType.TCP_SERVER:
            return "TCPSERVER Collector " + address + ":" + port;
		}
		
		// Reached only for codes outside 0 to 4.
		return new String();
	}
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getBaudRate() {
		return baudRate;
	}
	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}
	public int getCollectorType() {
		return collectorType;
	}
	public void setCollectorType(int collectorType) {
		this.collectorType = collectorType;
	}
	public String getComPort() {
		return comPort;
	}
	public void setComPort(String comPort) {
		this.comPort = comPort;
	}
	public int getDataBits() {
		return dataBits;
	}
	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}
	public int getParity() {
		return parity;
	}
	public void setParity(int parity) {
		this.parity = parity;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public boolean isRtscts() {
		return rtscts;
	}
	public void setRtscts(boolean rtscts) {
		this.rtscts = rtscts;
	}
	public int getStopBits() {
		return stopBits;
	}
	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}
	public boolean isUseReturnAsLineBreak() {
		return useReturnAsLineBreak;
	}
	public void setUseReturnAsLineBreak(boolean useReturnAsLineBreak) {
		this.useReturnAsLineBreak = useReturnAsLineBreak;
	}
	public boolean isXonxoff() {
		return xonxoff;
	}
	public void setXonxoff(boolean xonxoff) {
		this.xonxoff = xonxoff;
	}

}
