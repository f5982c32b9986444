/*
 * Saves and restores settings objects as XML files named after objName, under the xml subdirectory
 * of FileMgr's temporary path, using java.beans XMLEncoder and XMLDecoder. writeSettings registers
 * a persistence delegate for each enumerated settings type before encoding, and it only logs
 * failures. loadSettings decodes whatever object the file holds and turns any failure into an
 * IOException for the caller. The two methods share only the path scheme, so the name used to
 * write must match the name used to read.
 */
package com.talnetix.base.settings.db;

import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ArchivePeriodType;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.ChannelType;
import com.talnetix.base.settings.ExtensionEventPeriodType;
import com.talnetix.base.settings.ISDNCountryCodeType;
import com.talnetix.base.settings.ISDNDialPlanType;
import com.talnetix.base.settings.ISDNInterfaceType;
import com.talnetix.base.settings.ISDNLineCodeType;
import com.talnetix.base.settings.ISDNLineFrameType;
import com.talnetix.base.settings.ISDNProtocolType;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.settings.CDRCollectorType;
import com.talnetix.base.settings.SNMPTrapType;
import com.talnetix.base.settings.SnifferCallManagerType;
import com.talnetix.base.settings.SnifferClientConnectionType;
import com.talnetix.base.settings.TriggerType;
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
    /** Logging: The Log to which logging calls will be made */
    static private Logger logger = Logger.getLogger("com.talnetix.base.settings");

    /**
     * Writes to <temporary path>/xml/<objName>.xml, for example .../xml/network.xml for objName
     * network. The xml directory is not created here, so if it is missing FileOutputStream throws,
     * the error is logged, and nothing is saved.
     */
    protected void writeSettings(String objName, Object o) {
        try {
            String fullPathName = FileMgr.getTemporaryPath() + File.separator + "xml" + File.separator + objName +".xml";

            logger.info("Writing settings to "+fullPathName);
            FileOutputStream fileOut = new FileOutputStream(fullPathName);
            
            // write settings out to XML file
            XMLEncoder e = new XMLEncoder(new BufferedOutputStream(fileOut));
            // Without a delegate, XMLEncoder handles each of these types with its default bean
            // persistence, so the registrations let each type control how its instances are
            // written. LanguageType alone gets a new LanguageTypePD rather than a shared
            // PERSISTENCE constant.
            e.setPersistenceDelegate(ArchiveCallsType.class, ArchiveCallsType.PERSISTENCE);
            e.setPersistenceDelegate(ArchiveDeviceType.class, ArchiveDeviceType.PERSISTENCE);
            e.setPersistenceDelegate(ArchivePeriodType.class, ArchivePeriodType.PERSISTENCE);
            e.setPersistenceDelegate(BeepType.class, BeepType.PERSISTENCE);
            e.setPersistenceDelegate(ChannelType.class, ChannelType.PERSISTENCE);
            e.setPersistenceDelegate(ExtensionEventPeriodType.class, ExtensionEventPeriodType.PERSISTENCE);
            e.setPersistenceDelegate(ISDNCountryCodeType.class, ISDNCountryCodeType.PERSISTENCE);
            e.setPersistenceDelegate(ISDNDialPlanType.class, ISDNDialPlanType.PERSISTENCE);
            e.setPersistenceDelegate(ISDNInterfaceType.class, ISDNInterfaceType.PERSISTENCE);
            e.setPersistenceDelegate(ISDNLineCodeType.class, ISDNLineCodeType.PERSISTENCE);
            e.setPersistenceDelegate(ISDNLineFrameType.class, ISDNLineFrameType.PERSISTENCE);
            e.setPersistenceDelegate(ISDNProtocolType.class, ISDNProtocolType.PERSISTENCE);
            e.setPersistenceDelegate(LanguageType.class, new LanguageTypePD());
            e.setPersistenceDelegate(NetworkShareType.class, NetworkShareType.PERSISTENCE);
            e.setPersistenceDelegate(RODModeType.class, RODModeType.PERSISTENCE);
            e.setPersistenceDelegate(CDRCollectorType.class, CDRCollectorType.PERSISTENCE);
            e.setPersistenceDelegate(SnifferCallManagerType.class, SnifferCallManagerType.PERSISTENCE);
            e.setPersistenceDelegate(SnifferClientConnectionType.class, SnifferClientConnectionType.PERSISTENCE);
            e.setPersistenceDelegate(SNMPTrapType.class, SNMPTrapType.PERSISTENCE);
            e.setPersistenceDelegate(TriggerType.class, TriggerType.PERSISTENCE);

            // Only this single object graph is written, and the close that follows flushes the
            // buffer and finishes the XML document.
            e.writeObject(o);

            // close output file
            e.close();

        } catch (IOException ice) {
            // IOException is caught before Exception so it gets its own message. Neither is
            // rethrown, so a caller cannot tell a failed write from a successful one.
            logger.error("IOException: Unable to write settings "+objName,ice);
        } catch (Exception e) {
            logger.error("Exception: Unable to write settings "+objName,e);
        }
    }

    /**
     * objClass is not used during decoding, so the caller gets a plain Object and must cast it.
     * Only the first object in the file is read.
     */
    protected Object loadSettings(String objName, Class objClass)
        throws IOException {
        String fullPathName = FileMgr.getTemporaryPath() + File.separator + "xml" + File.separator + objName +".xml";

        try {
            logger.info("Loading settings from "+fullPathName);
            FileInputStream in = new FileInputStream(fullPathName);
            XMLDecoder d = new XMLDecoder(new BufferedInputStream(in));

            Object result = d.readObject();
            
            // close input file
            d.close();
            
            return result;
            
        } catch (Exception e) {
            // Any failure, including a missing file, malformed XML or a file with no object,
            // becomes an IOException whose message holds the path and the original exception text;
            // the original exception is not attached as the cause.
            throw new IOException("Problem reading from "+fullPathName+": "+e.toString());
        }
        
    }

} // class
