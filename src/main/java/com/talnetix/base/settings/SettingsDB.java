/*
 * Persists settings objects as XML files using the JavaBeans XMLEncoder and XMLDecoder, one file
 * per object name in an xml subdirectory of the temporary path. Both methods build that path from
 * objectName in the same way, so a name written by writeSettings is the name loadSettings reads
 * back. Before writing, it registers the PERSISTENCE delegate of six enumerated settings types
 * with the encoder. The Class objects for those six types are looked up by name once and cached in
 * static fields shared by all instances.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.FileMgr;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class SettingsDB {

	private static Logger logger = Logger.getLogger("com.talnetix.base.settings");

	/**
	 * write the settings to the given file
	 * @param objectName
	 */
	protected void writeSettings(String objectName, Object obj) {
		// Write failures are logged and not rethrown, so the caller gets no sign that the file was
		// not written.
		try {

			// For objectName "general" this gives <temp>/xml/general.xml. The xml directory is not
			// created here, so if it is missing, FileOutputStream throws and the write is only
			// logged.
			String fullPathName = FileMgr.getTemporaryPath() + 
									File.separator + "xml"+ File.separator + objectName + ".xml"; 
			
			System.out.println("Writing settings to " + fullPathName);
			FileOutputStream fileOut = new FileOutputStream(fullPathName);

			XMLEncoder e = new XMLEncoder(new BufferedOutputStream(fileOut));

			// Delegates must be registered before writeObject, because the encoder picks a
			// delegate for each class while it writes. The ternary fills the static cache on first
			// use and reuses it on later writes.
			e.setPersistenceDelegate(rodModeTypeClass == null ? 
						(rodModeTypeClass = classForName("com.talnetix.base.settings.RODModeType")) : rodModeTypeClass,
							RODModeType.PERSISTENCE);

			e.setPersistenceDelegate(beepTypeClass == null ? 
						(beepTypeClass = classForName("com.talnetix.base.settings.BeepType")) : beepTypeClass,
							BeepType.PERSISTENCE);

			e.setPersistenceDelegate(triggerTypeClass == null ? 
						(triggerTypeClass = classForName("com.talnetix.base.settings.TriggerType")) : triggerTypeClass,
							TriggerType.PERSISTENCE);
			
			e.setPersistenceDelegate(archiveDeviceTypeClass == null ? 
					(archiveDeviceTypeClass = classForName("com.talnetix.base.settings.ArchiveDeviceType")) : archiveDeviceTypeClass,
						ArchiveDeviceType.PERSISTENCE);
			
			e.setPersistenceDelegate(archivePeriodTypeClass == null ? 
					(archivePeriodTypeClass = classForName("com.talnetix.base.settings.ArchivePeriodType")) : archivePeriodTypeClass,
						ArchivePeriodType.PERSISTENCE);
			
			e.setPersistenceDelegate(channelTypeClass == null ? 
					(channelTypeClass = classForName("com.talnetix.base.settings.ChannelType")) : channelTypeClass,
						ChannelType.PERSISTENCE);

			
			System.out.println("****** WriteObject using XMLEncoder");

			e.writeObject(obj);
			// close flushes the buffered stream and writes the closing XML, so without it the file
			// can be left incomplete.
			e.close();

			System.out.println("****** WriteObject using XMLEncoder DONE!");
			

		} catch (IOException ice) {
			ice.printStackTrace();
			logger.error("IOException: Unable to write settings " + objectName, ice);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Exception: Unable to write settings " + objectName, e);
		}
	}

	/**
	 * load the settings from the given file
	 * @param objectName
	 */
	protected Object loadSettings(String objectName, Class objClass) throws IOException {

		String fullPathName = FileMgr.getTemporaryPath() + 
								File.separator + "xml"+ File.separator + objectName + ".xml"; 

		try {
			System.out.println("Loading settings from " + fullPathName);
			FileInputStream in = new FileInputStream(fullPathName);
			XMLDecoder d = new XMLDecoder(new BufferedInputStream(in));

			// Only the first object in the file is read, and the caller must cast it.
			Object result = d.readObject();
			d.close();

			return result;
		} catch (Exception e) {
			// A missing file and malformed XML both surface as IOException. Only the cause's text
			// is kept in the message.
			throw new IOException("Problem reading from " + fullPathName +
				": " + e.toString());
		}
	}

	/**
	 * Cached Class objects, which stay null until the first writeSettings call.
	 */
	static Class rodModeTypeClass;
	static Class beepTypeClass;
	static Class triggerTypeClass;
	static Class archiveDeviceTypeClass;
	static Class archivePeriodTypeClass;
	static Class channelTypeClass;

	/**
	 * Converts the checked ClassNotFoundException into an Error. Because NoClassDefFoundError is
	 * not an Exception, the catch blocks in writeSettings do not catch it and it reaches the
	 * caller.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException notFound) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
		}
	}
}
