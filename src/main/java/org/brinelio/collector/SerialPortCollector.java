/*
 * Opens a serial port through the RXTX gnu.io API, applies speed, framing, parity and flow
 * control, and registers an event listener. Each data-available event drains the input stream into
 * a line buffer. Both constructors gather settings, from a CollectorSettings object or from the
 * attributes of an XML element, and pass them to init. They turn missing-port and port-busy errors
 * into CollectorInitializeException. Completed text goes to the single listener set by
 * addListener, and close releases the stream and the port.
 */
package org.brinelio.collector;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * 
 * Reads a serial port and notifies any attached observers with currently
 * available data line by line.
 * 
 */
public class SerialPortCollector implements Collector {
	
	private static Logger logger = Logger.getLogger( "org.brinelio.collector" );			
	
	InputStream input = null;
	
	OutputStream output;

	SerialPort serialPort = null;
	
	InputStream is = null;
	
	boolean running = false;
	
	CollectorListener listener;
	
	boolean useReturnAsLineBreak;
	
	/**
	 * Carries partial text from one data event to the next. It is replaced with a new buffer after
	 * each line is handed out.
	 */
	StringBuffer readBuffer = new StringBuffer();

	public SerialPortCollector(CollectorSettings settings) throws CollectorInitializeException {
		try {
			init(settings.getComPort(),
					settings.getBaudRate(),
					settings.getDataBits(),
					settings.getStopBits(),
					settings.getParity(),
					settings.isRtscts(),
					settings.isXonxoff(),
					settings.isUseReturnAsLineBreak());

		} catch (NoSuchPortException e) {
			logger.log( Level.WARNING, "No Such Port " + settings.getComPort(), e );
			throw new CollectorInitializeException(e.getLocalizedMessage());
		} catch (PortInUseException e) {
			logger.log( Level.WARNING, "Port in use " + settings.getComPort(), e );
			throw new CollectorInitializeException(e.getLocalizedMessage());
		}
	}

	public SerialPortCollector(Element element) throws CollectorInitializeException {
		try {
			// When a numeric attribute is missing, the values fall back to 9600 baud, 1 data bit
			// and 1 stop bit. A missing or unrecognised parity means none.
			init(element.getAttribute("port"),
					getIntAttrVal(element, "baud", 9600),
					getIntAttrVal(element, "dataBits", 1),
					getIntAttrVal(element, "stopBits", 1),
					getParityAttrVal(element.getAttribute("parity")),
					getBoolAttrVal(element, "rtscts"),
					getBoolAttrVal(element, "xonxoff"),
					getBoolAttrVal(element, "useReturnAsLineBreak"));

		} catch (NoSuchPortException e) {
			logger.log( Level.WARNING, "No Such Port " + element.getAttribute("port"), e );
			throw new CollectorInitializeException(e.getLocalizedMessage());
		} catch (PortInUseException e) {
			logger.log( Level.WARNING, "Port in use " + element.getAttribute("port"), e );
			throw new CollectorInitializeException(e.getLocalizedMessage());
		}
	}

	public boolean getBoolAttrVal(Element element, String name) {
		String valString = element.getAttribute(name);
		if(valString == null)
			return false;
		
		// Only the text "true", in any case, gives true. An absent attribute, which DOM
		// getAttribute reports as an empty string, gives false.
		if(valString.equalsIgnoreCase("true"))
			return true;
		
		return false;
	}
	
	public int getIntAttrVal(Element element, String name, int defaultVal) {
		int val = defaultVal;
		
		String valString = element.getAttribute(name);
		// An empty value keeps the default. Non-numeric text makes Integer.parseInt throw
		// NumberFormatException to the caller.
		if(valString != null && valString.length() > 0)
			val = Integer.parseInt(valString);
		
		return val;
	}
	
	public int getParityAttrVal(String parityVal) {
		if(parityVal == null)
			return SerialPort.PARITY_NONE;
		
		if(parityVal.equalsIgnoreCase("EVEN"))
			return SerialPort.PARITY_EVEN;
		else if(parityVal.equalsIgnoreCase("ODD"))
			return SerialPort.PARITY_ODD;
		else if(parityVal.equalsIgnoreCase("NONE"))
			return SerialPort.PARITY_NONE;
		
		return SerialPort.PARITY_NONE;
	}
	
	/**
	 * Opens and configures the serial port and registers for incoming data.
	 */
	public void init(String port, int baud, int databits, int stopBits, int parity, boolean rtscts, boolean xonxoff, boolean useReturnAsLineBreak) 
	throws NoSuchPortException, PortInUseException {
	    this.useReturnAsLineBreak = useReturnAsLineBreak;

	    try {
            CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(port);
            // The port name also serves as the owner name. open waits up to 10000 ms for the port
            // to become free before it throws PortInUseException.
            serialPort = (SerialPort) portIdentifier.open(port, 10000);
	    } catch( NoSuchPortException e ) {
	        e.printStackTrace();
	        throw e;
	    } catch( PortInUseException e ) {
	        e.printStackTrace();
	        throw e;
	    }
		
		try {
			System.out.println("SerialPort: " + port + "@" + baud + ":" + databits + "-" + parity + "-" + stopBits);
			serialPort.setSerialPortParams(baud, 
					databits, 
					stopBits, 
					parity);
			
			int flowControl = SerialPort.FLOWCONTROL_NONE;
			
			// Only the input-side RTS/CTS and XON/XOFF flags are OR-ed in. With both options
			// false, the mode stays FLOWCONTROL_NONE.
			if(rtscts)
				flowControl |= SerialPort.FLOWCONTROL_RTSCTS_IN;
			if(xonxoff)
				flowControl |= SerialPort.FLOWCONTROL_XONXOFF_IN;
			
			serialPort.setFlowControlMode(flowControl);						
		} catch (UnsupportedCommOperationException e1) {
			// A rejected setting is logged and init carries on, leaving the port open with
			// whatever parameters it already had.
			logger.log( Level.SEVERE, "Cannot change settings on COM port", e1 );
		}
		
		try {

			is = serialPort.getInputStream();
			serialPort.addEventListener(new SerialPortEventListener() {
				public void serialEvent(SerialPortEvent evt) {
					if (evt.getEventType() == SerialPortEvent.DATA_AVAILABLE)
						handleDataAvailable();
				}
			});
			// Without this call, the listener would receive no DATA_AVAILABLE events.
			serialPort.notifyOnDataAvailable(true);
		} catch (IOException e) {
			e.printStackTrace();
			is = null;
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}	    	
	}
	
	private void handleDataAvailable() {
		
		System.out.println("Got Data Available");
		try {
			int c;
			while( (c = is.read()) != -1 ) {
				readBuffer.append((char)c);
				// With return-as-line-break on, text is emitted each time a carriage return
				// arrives, the return included, so reading "AB\r" delivers "AB\r". The length
				// check keeps a lone "\r" in the buffer, where it becomes the first character of
				// the next line.
				if(useReturnAsLineBreak && c == '\r' && readBuffer.length() > 1) {
					if(listener != null)
						listener.handleLine(readBuffer.toString());
					readBuffer = new StringBuffer();
				}					
			}
			// Otherwise, everything read in this event is delivered as one line, whether it is a
			// fragment or an empty string.
			if(!useReturnAsLineBreak) {
				if(listener != null)
					listener.handleLine(readBuffer.toString());
				readBuffer = new StringBuffer();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}
	
	/**
	 * Safely closes comport and any threads 
	 */
	public void close() {
		// Closes the input stream and then the port. Each step is skipped when its object was
		// never obtained.
		running = false;
		
		try {
			if(is != null) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (serialPort != null) {
			serialPort.close();
		}
	}
	
	public boolean isRunning() {
		return running;
	}

	public void addListener(CollectorListener listener) {
		// Replaces any earlier listener, so only one receives lines.
		this.listener = listener;		
	}
}
