package com.talnetix.app.remote;

import com.talnetix.app.RecorderApp;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.dom.status.RecorderStatus;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.cti.CDRStringProcessor;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.util.FileMgr;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class TRSystemServiceImpl extends UnicastRemoteObject implements TRSystemServiceRI {
	private static final long serialVersionUID = 7191534684788683057L;
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote");    	

	public TRSystemServiceImpl(int port) throws RemoteException {
		super(port);
	}
	
	@Override
	public void ping() throws RemoteException {
	}
	
	@Override
	public SecurityKey logon(String pin, String userName) throws SecurityException, RemoteException {
		SecurityKey key = SecurityMgr.getInstance().logon(pin, userName);
		
		logger.info("Remote user " + userName + " logged in as " + key.getSecurityLevel());
		
		return key;
	}
	
	@Override
	public RecorderStatus getSystemStatus(String securityKey) throws SecurityException, RemoteException {
		
		//Make sure that initiator of this request has sufficient permissions to engage into the operation
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		
		//Refresh the recording disk's space
		if (RecorderStatusMgr.isServerVersion())
			RecorderStatusMgr.refreshDiskSpace();
		
		return RecorderStatusMgr.getStatus();
	}

	@Override
	public ChannelStatus[] getChannelsStatus(String securityKey) throws SecurityException, RemoteException {
		
		//Make sure that initiator of this request has sufficient permissions to engage into the operation
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		
		return Recorder.getInstance().getChannelsStatus();
	}

	@Override
	public int getRecorderID(String securityKey) throws SecurityException, RemoteException {
		
		//Make sure that initiator of this request has sufficient permissions to engage into the operation
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		
		GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
		return gs.getRecorderID(); 
	}

	@Override
	public String getTimeZoneID(String securityKey) throws SecurityException, RemoteException {
		
		//Make sure that initiator of this request has sufficient permissions to engage into the operation
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		
		TimeZone tz = TimeZone.getDefault();		
		return tz.getID();		
	}

	@Override
	public String getTime(String securityKey) throws SecurityException, RemoteException {

		//Make sure that initiator of this request has sufficient permissions to engage into the operation
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		
		TimeZone utc = TimeZone.getTimeZone("UTC");		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss zZ");
		sdf.setTimeZone(utc);

		Date localTime = new Date();
		return sdf.format(localTime);		
	}

	@Override
	public void shutdown(String securityKey) throws SecurityException, RemoteException {
		
		//Make sure that initiator of this request has sufficient permissions to engage into the operation
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		
		logger.info("*** System shutdown remotely by " + user);

		// System shutdown will be performed in a separate thread, allowing this method to proceed up to
		// this very moment and make it exit normally and return the success code to caller.
		Thread thread = new Thread(new Runnable() {
		     @Override
		     public void run() {
		    	 try {Thread.sleep(1000);}  catch (InterruptedException iex) {}
		    	 RecorderApp.getInstance().shutdown(false);
		     }
		});

		thread.start();
	}

	@Override
	public void restart(String securityKey) throws SecurityException, RemoteException {
		
		//Make sure that initiator of this request has sufficient permissions to engage into the operation
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		
		logger.info("*** System restarted remotely by " + user);

		// System restart will be performed in a separate thread, allowing this method to proceed up to
		// this very moment and make it exit normally and return the success code to caller.
		Thread thread = new Thread(new Runnable() {
		     @Override
		     public void run() {
		    	 try {Thread.sleep(1000);}  catch (InterruptedException iex) {}
		    	 RecorderApp.getInstance().shutdown(true);
		     }
		});

		thread.start();
	}

	@Override
	public Vector getJLogEntries(String securityKey, int logEntryCnt)	throws IOException, SecurityException, RemoteException {
				
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " obtained system J log");

		Pattern p = Pattern.compile(".*");		
		return FileMgr.readLastLines(FileMgr.getFullTempPath("systemLogJ"), logEntryCnt, p);
	}

	@Override
	public Vector getCLogEntries(String securityKey, int logEntryCnt) throws IOException, SecurityException, RemoteException {
		
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " obtained system C log");

		Pattern p = Pattern.compile(".*");		
		return FileMgr.readLastLines(FileMgr.getFullTempPath("systemLogC"), logEntryCnt, p);
	}

	@Override
	public void removeSmdrParser(String securityKey, String parserName) throws SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);		
		logger.info("Remote user " + user + " removed SMDR parser: " + parserName);
		
		CDRStringProcessor.getInstance().removeParser(parserName);
	}
}
