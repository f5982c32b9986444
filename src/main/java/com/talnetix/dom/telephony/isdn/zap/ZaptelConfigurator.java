/*
 * Builds three driver configuration files from the ISDN provider settings held in EmbeddedDB:
 * /etc/modprobe.conf, /etc/zaptel.conf and ./libzap.conf. Each method fetches the settings,
 * renders text into a StringBuffer and writes it with a FileWriter opened in overwrite mode,
 * logging and rethrowing the IOException if the file cannot be opened. zaptel.conf and libzap.conf
 * walk the same card and span settings in the same order and skip the same null entries. As a
 * result, each configured line yields two numbered span entries in zaptel.conf and one SpanPair
 * section in libzap.conf. modprobe.conf is rewritten in place, keeping every line except those
 * mentioning rxt1.
 */
package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ISDNCardSettings;
import com.talnetix.base.settings.ISDNInterfaceType;
import com.talnetix.base.settings.ISDNLineCodeType;
import com.talnetix.base.settings.ISDNLineFrameType;
import com.talnetix.base.settings.ISDNProtocolType;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.ISDNSpanSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Writes the modprobe, zaptel and libzap configuration files
 */
public class ZaptelConfigurator 
{
    public static void createConfiguration()
    	throws IOException
    {
        // The three files are independent, but an IOException from one stops the later ones from
        // being written.
        createModprobeConfiguration();
        createZaptelConfiguration();
        createLibZapConfiguration();
    }

    public static void createModprobeConfiguration() 
    	throws IOException
    {
        String modprobeConfFileName = "/etc/modprobe.conf";
        StringBuffer configBuffer = new StringBuffer(); //will hold the conf string
        File modprobeConfFile = null;
        FileReader modprobeConfReader = null;
        
        try
        {
            //open modprobe.conf for read
            modprobeConfFile = new File(modprobeConfFileName);
	        // FileReader throws FileNotFoundException, an IOException, when the file is missing,
	        // so a system without modprobe.conf fails here before anything is written.
	        modprobeConfReader = new FileReader(modprobeConfFile);
        } catch ( IOException e ) {
            logger.error("Can not read modprobe.conf: "+e.getMessage());
            throw e;
        }        
        //read the file dropping previous rxt1 lines and pass it into buffer string
        String lineBuffer = null;
        BufferedReader lineReader = new BufferedReader(modprobeConfReader);
        while ((lineBuffer = lineReader.readLine()) != null) {
      	    // Every old line mentioning rxt1 is dropped so that repeated runs replace the override
      	    // option appended below rather than accumulate copies of it; if there are no card
      	    // settings, the rxt1 lines are removed and none are added.
      	    if(lineBuffer.indexOf("rxt1") == -1)
      	        configBuffer.append(lineBuffer+'\n');
        }
		lineReader.close();
		modprobeConfReader.close();
		//open modprobe.conf for write
	    FileWriter modprobeConfWriter = null;
	    try
	    {
	        // Opening with append set to false truncates the file at once, so from here the kept
	        // lines exist only in configBuffer until the write below.
	        modprobeConfWriter = new FileWriter(modprobeConfFile, false);
	    } catch ( IOException e ) {
	        logger.error("Can not create modprobe.conf: "+e.getMessage());
	        throw e;
	    }        
        ISDNProviderSettings ips = EmbeddedDB.getInstance().getISDNProviderSettings();
        //Create a new modprobe rxt1 override configuration for ISDN Span Lines
        if(ips.hasCardSettings())
        {
            int t1e1 = 0;
            ISDNSpanSettings[] iss = ips.getSpanRowSettings();
            for(int spanIdx=0; spanIdx < iss.length; ++spanIdx)
            {
               // Each E1 span sets two bits at offset spanIdx*2, and T1 or empty slots leave
               // theirs zero; E1 lines in slots 0 and 2 give 0x03 + 0x30 = 51.
               if(iss[spanIdx] != null && iss[spanIdx].getLineInterface().getType() == ISDNInterfaceType.E1.getType())
               	   t1e1 += (0x03 << (spanIdx*2)); //two bits per E1 span
            }
            //append t1e1override configuration to modprobe.conf string
            configBuffer.append("options rxt1 t1e1override="+t1e1+"\n");
        }
        //write the buffer to modprobe.conf
        modprobeConfWriter.write(configBuffer.toString());
        modprobeConfWriter.close();
    }
    
    public static void createZaptelConfiguration()
    	throws IOException
    {
        String zaptelConfFileName = "/etc/zaptel.conf";
        ISDNProviderSettings ips = EmbeddedDB.getInstance().getISDNProviderSettings();
        ISDNCardSettings[] cs = ips.getCardSettings();

        File zaptelConfFile = null;
        FileWriter zaptelConfWriter = null;
        try
        {
	        zaptelConfFile = new File(zaptelConfFileName);
	        // The file is truncated here, before the settings are rendered.
	        zaptelConfWriter = new FileWriter(zaptelConfFile, false);
        } catch ( IOException e ) {
            logger.error("Can not create zaptel.conf: "+e.getMessage());
            throw e;
        }        
        StringBuffer sb = new StringBuffer();
        // spanNum and chanNum run on across all cards, giving each span and channel a system-wide
        // number starting at 1, while clockNum restarts at 1 for every card.
        int spanNum = 1;
        int chanNum = 1;
        int clockNum = 1;
        //for each zaptel card configuration
        for(int cardIdx=0; cardIdx < cs.length; ++cardIdx)
        { 
            if(cs[cardIdx] != null)
            {
                clockNum = 1;
                //for each isdn line configuration on a card
                ISDNSpanSettings[] iss = cs[cardIdx].getSpanSettings();
                for(int spanIdx=0; spanIdx < iss.length; ++spanIdx)
                { 
                    // Each configured line is written as two consecutive spans with the same
                    // framing, coding and channel layout, differing only in span, clock and
                    // channel numbers. CRC4 and NON_CRC4 framing both render as ccs, and CRC4 also
                    // appends crc4 after the line code, as in span = 1,1,0,ccs,hdb3,crc4. A
                    // framing or coding type that is not listed adds nothing.
                    if(iss[spanIdx] != null)
                    { 
                        //Add two spans for each configured line
                        for(int cardSpan = 0; cardSpan < 2; ++cardSpan)
                        { 
                            //create span definition statement
                            sb.append("span = "+spanNum+","+clockNum+",0");
                            //append framing info
                            if(iss[spanIdx].getLineFrame().getType() == ISDNLineFrameType.NON_CRC4.getType())
                                sb.append(",ccs");
                            else if(iss[spanIdx].getLineFrame().getType() == ISDNLineFrameType.CRC4.getType())
                                sb.append(",ccs");
                            else if(iss[spanIdx].getLineFrame().getType() == ISDNLineFrameType.ESF.getType())
                                sb.append(",esf");
                            else if(iss[spanIdx].getLineFrame().getType() == ISDNLineFrameType.D4.getType())
                                sb.append(",d4");
                            //append coding info
                            if(iss[spanIdx].getLineCode().getType() == ISDNLineCodeType.HDB3.getType())
                                sb.append(",hdb3");
                            else if(iss[spanIdx].getLineCode().getType() == ISDNLineCodeType.AMI.getType())
                                sb.append(",ami");
                            else if(iss[spanIdx].getLineCode().getType() == ISDNLineCodeType.B8ZS.getType())
                                sb.append(",b8zs");
                            //append crc4 info
                            if(iss[spanIdx].getLineFrame().getType() == ISDNLineFrameType.CRC4.getType())
                                sb.append(",crc4");
                            //append D-Channel statement if applicable
                            if(iss[spanIdx].getDPort() != 0)
                                sb.append("\ndchan = "+(iss[spanIdx].getDPort()+chanNum-1));
                            //append B-Channel statements if applicable
                            if(iss[spanIdx].getPortCnt() != 0)
                            { //B-Channels exist on span
                                // The D and B channels get system-wide numbers by offsetting the
                                // span's local port numbers by chanNum - 1.
                                sb.append("\nbchan = "+chanNum);
                                if(iss[spanIdx].getDPort() == 0)
                                    sb.append("-"+(chanNum+iss[spanIdx].getPortCnt()-1));
                                else
                                { //a D-Channel exists on the span
                                    // With a D port, the B range splits around it: chanNum 1, 30
                                    // ports and D port 16 give dchan = 16 and bchan = 1-15,17-31.
                                    // A T1 with 23 ports and D port 24 gives dchan = 24 and bchan
                                    // = 1-23, since 24 is not below 1 + 23.
                                    int dChan = iss[spanIdx].getDPort()+chanNum-1;
                                    sb.append("-"+(dChan-1));
                                    if(dChan < chanNum+iss[spanIdx].getPortCnt())
                                        sb.append(","+(dChan+1)+"-"+(chanNum+iss[spanIdx].getPortCnt()));
                                }
                            }
                            sb.append("\n\n");
                            ++spanNum;
                            ++clockNum;
                            //advance channel counter based on current span definition
                            chanNum += iss[spanIdx].getPortCnt();
                            // The next span starts after the B ports, plus one for a D port: the
                            // E1 example moves chanNum from 1 to 32, so its second span gets dchan
                            // = 47 and bchan = 32-46,48-62.
                            chanNum = (iss[spanIdx].getDPort() == 0) ? chanNum : chanNum+1;
                          }
                     } 
                 } 
            } 
        }
        //Create last line
        sb.append("\n");
        //flush string to zaptel.conf
        zaptelConfWriter.write(sb.toString());
        zaptelConfWriter.close();
    }
    
    public static void createLibZapConfiguration()
    	throws IOException
    {
        // The relative path resolves against the process's working directory, unlike the two /etc
        // files.
        String libzapConfFileName = "./libzap.conf";
        ISDNProviderSettings ips = EmbeddedDB.getInstance().getISDNProviderSettings();
        ISDNCardSettings[] cs = ips.getCardSettings();
 
        File libzapConfFile = null;
        FileWriter libzapConfWriter = null;
        try
        {
	        libzapConfFile = new File(libzapConfFileName);
			libzapConfWriter = new FileWriter(libzapConfFile, false);
		} catch ( IOException e ) {
		    logger.error("Can not create libzap.conf: "+e.getMessage());
            throw e;
		}
        StringBuffer sb = new StringBuffer();
        // Section numbers start at 0 and run on across cards, one per configured line.
        int spanNum = 0;
        //for each zaptel card configuration
        for(int cardIdx=0; cardIdx < cs.length; ++cardIdx)
        {   
            if(cs[cardIdx] != null)
            {  
                //for each isdn line configuration on a card
                ISDNSpanSettings[] iss = cs[cardIdx].getSpanSettings();
                for(int spanIdx=0; spanIdx < iss.length; ++spanIdx)
                {  
                    if(iss[spanIdx] != null)
                    {   
                        //create span definition statement
                        sb.append("[SpanPair"+spanNum+"]");
                        // NodeType is always cpe. A protocol or line interface outside the listed
                        // types writes no SwitchType or MediaFormat line, and E1 maps to alaw
                        // while T1 maps to ulaw.
                        sb.append("\nNodeType=cpe");
                        if(iss[spanIdx].getProtocol().getType() == ISDNProtocolType.NATIONAL_1.getType())
                            sb.append("\nSwitchType=ni1");
                        else if(iss[spanIdx].getProtocol().getType() == ISDNProtocolType.NATIONAL_2.getType())
                            sb.append("\nSwitchType=ni2");
                        else if(iss[spanIdx].getProtocol().getType() == ISDNProtocolType.DMS_100.getType())
                            sb.append("\nSwitchType=dms100");
                        else if(iss[spanIdx].getProtocol().getType() == ISDNProtocolType.LUCENT_5E.getType())
                            sb.append("\nSwitchType=lucent5e");
                        else if(iss[spanIdx].getProtocol().getType() == ISDNProtocolType.ATT_4ESS.getType())
                            sb.append("\nSwitchType=att4ess");
                        else if(iss[spanIdx].getProtocol().getType() == ISDNProtocolType.EURO_E1.getType())
                            sb.append("\nSwitchType=euroisdn_e1");
                        else if(iss[spanIdx].getProtocol().getType() == ISDNProtocolType.EURO_T1.getType())
                            sb.append("\nSwitchType=euroisdn_t1");
                        else if(iss[spanIdx].getProtocol().getType() == ISDNProtocolType.GR303_EOC.getType())
                            sb.append("\nSwitchType=gr303_eoc");
                        else if(iss[spanIdx].getProtocol().getType() == ISDNProtocolType.GR303_TMC.getType())
                            sb.append("\nSwitchType=gr303_tmc");
                        //append media format info
                        if(iss[spanIdx].getLineInterface().getType() == ISDNInterfaceType.E1.getType())
                            sb.append("\nMediaFormat=alaw");
                        else if(iss[spanIdx].getLineInterface().getType() == ISDNInterfaceType.T1.getType())
                            sb.append("\nMediaFormat=ulaw");
                        //append D-Channel statement if applicable
                        if(iss[spanIdx].getDPort() != 0)
                            sb.append("\nDChannel="+(iss[spanIdx].getDPort()));
                        //append B-Channel statements if applicable
                        if(iss[spanIdx].getPortCnt() != 0)
                        { //B-Channels exist on span
                            // Channels here are local to the line and start at 1, unlike the
                            // system-wide numbers in zaptel.conf. 30 ports with D channel 16 give
                            // BChannels=1-15,17-31, and 23 ports with D channel 24 give
                            // BChannels=1-23, because 24 is not below 23.
                            sb.append("\nBChannels=1");
                            if(iss[spanIdx].getDPort() == 0)
                                sb.append("-"+(iss[spanIdx].getPortCnt()));
                            else
                            { //a D-Channel exists on the span
                                int dChan = iss[spanIdx].getDPort();
                                sb.append("-"+(dChan-1));
                                if(dChan < iss[spanIdx].getPortCnt())
                                    sb.append(","+(dChan+1)+"-"+(iss[spanIdx].getPortCnt()+1));
                            }
                        }
                        //append span debug info
                        sb.append("\nDebug=0");
                        sb.append("\n\n");
                        ++spanNum;
                    }  
                } 
            } 
        }
        //Create last line
        sb.append("\n");
        //flush string to libzap.conf
        libzapConfWriter.write(sb.toString());
        libzapConfWriter.close();
    }

    static private Logger logger = Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");    
}
