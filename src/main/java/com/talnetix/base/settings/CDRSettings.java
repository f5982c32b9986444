package com.talnetix.base.settings;

import java.io.Serializable;

public class CDRSettings implements Serializable {

	private static final long serialVersionUID = -1833897671831719281L;

	/**
	 * Stored as the int code of a CDRCollectorType, that is, its index in CDRCollectorType.types,
	 * not as the object.
	 */
	private int collectorType;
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

	private String parserName;
	private String[] parserNames;
	
	public CDRSettings() {
		collectorType = CDRCollectorType.UDP.getType();
		port = 0;
		address = new String("0.0.0.0"); //$NON-NLS-1$

		comPort = new String("/dev/ttyS1"); //$NON-NLS-1$
		baudRate = 9600;
		dataBits = 8;
		stopBits = 1;
		parity = 1;
		rtscts = false;
		xonxoff = true;

		useReturnAsLineBreak = true;

		parserName = null;	
		parserNames = new String[0];
	}
	
	/**
	 * The source's address, comPort, parserNames and every element of parserNames must be
	 * non-null, because each one is passed to new String or read for its length; only parserName
	 * may be null.
	 */
	public CDRSettings( CDRSettings settings ) {
		collectorType = settings.getCollectorType();
		port = settings.port;
		address = new String(settings.getAddress());

		comPort = new String(settings.comPort);
		baudRate = settings.baudRate;
		dataBits = settings.dataBits;
		stopBits = settings.stopBits;
		parity = settings.parity;
		rtscts = settings.rtscts;
		xonxoff = settings.xonxoff;

		useReturnAsLineBreak = settings.useReturnAsLineBreak;

		if( settings.parserName != null ) {
			parserName = new String(settings.parserName);
		} else {
			parserName = null;	
		}
		
		// Fills a new array of the same length, so replacing an element in one object's array does
		// not affect the other.
		parserNames = new String[settings.parserNames.length];
		for( int i = 0; i < settings.parserNames.length; i++ ) {
			parserNames[i] = new String(settings.parserNames[i]);
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CDRSettings\n"); //$NON-NLS-1$
		sb.append("collectorType="); //$NON-NLS-1$
		// lookup(int) indexes directly, so a collectorType outside 0 to 4 makes toString throw
		// instead of printing.
		sb.append(CDRCollectorType.lookup(collectorType).toString());
		sb.append("\naddress="); //$NON-NLS-1$
		sb.append(address);
		sb.append("\nport="); //$NON-NLS-1$
		sb.append(port);

		sb.append("\ncomPort="); //$NON-NLS-1$
		sb.append(comPort);
		sb.append("\nbaudRate="); //$NON-NLS-1$
		sb.append(baudRate);
		sb.append("\ndataBits="); //$NON-NLS-1$
		sb.append(dataBits);
		sb.append("\nstopBits="); //$NON-NLS-1$
		sb.append(stopBits);
		sb.append("\nparity="); //$NON-NLS-1$
		sb.append(parity);
		sb.append("\nrtscts="); //$NON-NLS-1$
		sb.append(rtscts);
		sb.append("\nxonxoff="); //$NON-NLS-1$
		sb.append(xonxoff);
		sb.append("\nuseReturnAsLineBreak="); //$NON-NLS-1$
		sb.append(useReturnAsLineBreak);

		
		sb.append("\nparserName="); //$NON-NLS-1$
		// A null parserName leaves the label empty rather than printing the text "null".
		if( parserName != null ) {
			sb.append(parserName);
		}
		
		sb.append("\nparserNames="); //$NON-NLS-1$
		// Each parser name goes on its own line below the label; an empty array leaves the label
		// as the last text.
		for( int i = 0; i < parserNames.length; i++ ) {
			sb.append(new StringBuffer().append("\n").append(parserNames[i]).toString()); //$NON-NLS-1$
		}
		
		return sb.toString();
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

	public String getParserName() {
		return parserName;
	}

	public void setParserName(String parser) {
		this.parserName = parser;
	}

	/**
	 * Returns the internal array itself, and setParserNames stores the caller's array without
	 * copying it, so changes to its elements are shared.
	 */
	public String[] getParserNames() {
		return parserNames;
	}

	public void setParserNames(String[] parserNames) {
		this.parserNames = parserNames;
	}

}
