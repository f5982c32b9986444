package com.talnetix.dom.monitoring.streaming;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * Encode / decode ByteBuffers to / from MonitoringPacket objects.
 **/
public class MonitoringPacketEncoder {

	/*
	 * Create and return a MonitoringPacket object from the specified ByteBuffer. 
	 * @param rawPacket Buffer to decode.
	 * @return MonitoringPacket
	 */
	public static MonitoringPacket getMonitoringPacket(ByteBuffer rawPacket) {
		rawPacket.rewind();
		byte[] rawData = rawPacket.array();
		ByteArrayInputStream bais = new ByteArrayInputStream(rawData);				
		ObjectInputStream ois = null;
		MonitoringPacket mp = null;
		try {
			ois = new ObjectInputStream(bais) {
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!isPacketClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"Class not expected in monitoring packet");
					}
					return super.resolveClass(desc);
				}
			};
			Object obj = ois.readObject();
			if (obj instanceof MonitoringPacket) {
				mp = (MonitoringPacket) obj;
			} else {
				logger.error("Can not decode monitoring packet: unexpected object type");
			}
		} catch (ClassNotFoundException cnfe) {
			logger.error("Can not decode monitoring packet: " + cnfe.getMessage());
		} catch (IOException ioe) {
			logger.error("Can not decode monitoring packet: " + ioe.getMessage());
		}		
		return mp;
	}
	
	/**
	 * Get a ByteBuffer object from the specified MonitoringPacket object. 
	 * @param packet
	 * @return
	 */
	public static ByteBuffer getByteBuffer(MonitoringPacket packet) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		ByteBuffer bb = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(packet);
			oos.close();	
			bb = ByteBuffer.allocate(baos.size());
			bb.put(baos.toByteArray());
			baos.close();
			return bb;
		} catch (IOException ioe) {
			logger.error("Can not encode monitoring packet: " + ioe.getMessage());
			return null;
		}
	}
	
	/**
	 * Check whether a class may appear in a serialized monitoring packet.
	 * @param name Class name as given in the stream.
	 * @return TRUE if the class belongs to a monitoring packet.
	 */
	private static boolean isPacketClass(String name) {
		String elementName = name;
		while (elementName.startsWith("[")) {
			elementName = elementName.substring(1);
		}
		if (elementName.length() != name.length()) {
			if (elementName.length() == 1) {
				// Array of a primitive type.
				return true;
			}
			if (elementName.startsWith("L") && elementName.endsWith(";")) {
				elementName = elementName.substring(1, elementName.length() - 1);
			} else {
				return false;
			}
		}
		return elementName.startsWith("com.talnetix.")
				|| elementName.equals("java.lang.String")
				|| elementName.equals("java.lang.Number")
				|| elementName.equals("java.lang.Integer")
				|| elementName.equals("java.lang.Long")
				|| elementName.equals("java.lang.Short")
				|| elementName.equals("java.lang.Byte")
				|| elementName.equals("java.lang.Double")
				|| elementName.equals("java.lang.Float")
				|| elementName.equals("java.lang.Boolean")
				|| elementName.equals("java.lang.Character")
				|| elementName.equals("java.lang.Enum");
	}
	
	//------------------------------------------------------- PRIVATE ATTRIBUTES
	
    /** Service logger. */
    private static Logger logger = Logger.getLogger("com.talnetix.dom.monitoring.streaming");


	

}
