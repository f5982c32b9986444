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
import com.talnetix.base.settings.SMDRCollectorType;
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

    protected void writeSettings(String objName, Object o) {
        try {
            String fullPathName = FileMgr.getTemporaryPath() + File.separator + "xml" + File.separator + objName +".xml";

            logger.info("Writing settings to "+fullPathName);
            FileOutputStream fileOut = new FileOutputStream(fullPathName);
            
            // write settings out to XML file
            XMLEncoder e = new XMLEncoder(new BufferedOutputStream(fileOut));
            e.setPersistenceDelegate(ArchiveCallsType.class, new ArchiveCallsTypePD());
            e.setPersistenceDelegate(ArchiveDeviceType.class, new ArchiveDeviceTypePD());
            e.setPersistenceDelegate(ArchivePeriodType.class, new ArchivePeriodTypePD());
            e.setPersistenceDelegate(BeepType.class, new BeepTypePD());
            e.setPersistenceDelegate(ChannelType.class, new ChannelTypePD());
            e.setPersistenceDelegate(ExtensionEventPeriodType.class, new ExtensionEventPeriodTypePD());
            e.setPersistenceDelegate(ISDNCountryCodeType.class, new ISDNCountryCodeTypePD());
            e.setPersistenceDelegate(ISDNDialPlanType.class, new ISDNDialPlanTypePD());
            e.setPersistenceDelegate(ISDNInterfaceType.class, new ISDNInterfaceTypePD());
            e.setPersistenceDelegate(ISDNLineCodeType.class, new ISDNLineCodeTypePD());
            e.setPersistenceDelegate(ISDNLineFrameType.class, new ISDNLineFrameTypePD());
            e.setPersistenceDelegate(ISDNProtocolType.class, new ISDNProtocolTypePD());
            e.setPersistenceDelegate(LanguageType.class, new LanguageTypePD());
            e.setPersistenceDelegate(NetworkShareType.class, new NetworkShareTypePD());
            e.setPersistenceDelegate(RODModeType.class, new RODModeTypePD());
            e.setPersistenceDelegate(SMDRCollectorType.class, new SMDRCollectorTypePD());
            e.setPersistenceDelegate(SnifferCallManagerType.class, new SnifferCallManagerTypePD());
            e.setPersistenceDelegate(SnifferClientConnectionType.class, new SnifferClientConnectionTypePD());
            e.setPersistenceDelegate(SNMPTrapType.class, new SNMPTrapTypePD());
            e.setPersistenceDelegate(TriggerType.class, new TriggerTypePD());

            e.writeObject(o);

            // close output file
            e.close();

        } catch (IOException ice) {
            logger.debug("IOException: Unable to write settings "+objName,ice);
        } catch (Exception e) {
            logger.debug("Exception: Unable to write settings "+objName,e);
        }
    }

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
            throw new IOException("Problem reading from "+fullPathName+": "+e.toString());
        }
        
    }

} // class
