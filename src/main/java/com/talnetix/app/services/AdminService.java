/*
 * Administrative operations on the recorder's stored settings and call data. Operations that touch
 * recording state put their work between stopRecorderBeforeSettingsChange and
 * startRecorderAfterSettingsChange. The first shuts the telephony providers before stopping the
 * recorder, and the second starts the providers before restarting it. Errors are collected in
 * errorMsg instead of being thrown at once, so the restart still runs. They are raised as
 * OperationFailedException only at the end.
 */
package com.talnetix.app.services;

import com.talnetix.app.embeddedui.common.util.FilterReminder;
import com.talnetix.app.embeddedui.search.SearchControl;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.dom.housekeeper.HouseKeeper;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;
import com.talnetix.dom.transcoder.SpeexTranscoder;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Messages;

import org.apache.log4j.Logger;

public class AdminService 
{
	private static Logger logger = Logger.getLogger("com.talnetix.app.services");
	/**
	 * Message for the operation in progress. Each operation that uses it clears it first, and the
	 * database step or the provider restart may set it. It is checked last. A provider failure
	 * replaces any earlier database message, so only one message is reported.
	 */
	private String errorMsg;
	
	public AdminService()
	{
	}
	
	public void resetPasswords()
	{
		// Reads the general settings, resets the passwords on that object, then stores it back
		// with the setter so the change is persisted.
		GeneralSettings gs =EmbeddedDB.getInstance().getGeneralSettings();
		gs.resetPasswords();
		EmbeddedDB.getInstance().setGeneralSettings(gs);
	}

	public void eraseAllCalls() throws OperationFailedException
	{
		errorMsg = null;

		stopRecorderBeforeSettingsChange();

		// Transcoder and housekeeper are shut down before the search results, calls and database
		// are cleared. They are reinitialised only after the counts are refreshed, in the reverse
		// order.
		SpeexTranscoder.getInstance().shutdown();
		HouseKeeper.getInstance().shutdown();

		if (SearchControl.getInstance() != null) // the front panel's search view, where there is one
			SearchControl.getInstance().clearAllResults();
		SystemInfo.getInstance().removeAllCalls(); // must occur before the db reset

		// A database failure is caught and recorded rather than thrown, so the counts, services
		// and recorder are still restarted. The exception surfaces only at the end.
		try {
			DBManager.getMainDB().resetDB("LOCAL USER");
		} catch(Exception e) {
			e.printStackTrace();
			errorMsg = new StringBuffer().append(Messages.getString("AdminResetDlg.Failed_to_clear_database_!_12")).append(" ").append(e.getMessage()).toString();
		}
		
		RecorderStatusMgr.refreshNumberOfCalls(); // force reset of number of calls on system
		RecorderStatusMgr.refreshDiskSpace(); // force reset of available disk space
		
		HouseKeeper.getInstance().initialise();
		SpeexTranscoder.getInstance().initialise();

		startRecorderAfterSettingsChange();

		if(errorMsg != null)
			throw new OperationFailedException(errorMsg);
	}
	
	public void restoreFactoryDefaults() throws OperationFailedException
	{
		errorMsg = null;

		stopRecorderBeforeSettingsChange();

		GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
		
		// The model type is read before the factory reset and written back afterwards, so a reset
		// keeps the model that was entered.
		int modelType = settings.getModelType();
		EmbeddedDB.getInstance().resetToFactoryDefault();

		// Settings are read again after the reset, so the saved object starts from the defaults
		// and not from the old values.
		settings = EmbeddedDB.getInstance().getGeneralSettings();
		settings.setModelType(modelType); // continue to use entered model type
		settings.setNextFilterChangeDate(FilterReminder.getNextFilterCleanDate());
		EmbeddedDB.getInstance().setGeneralSettings(settings); // save to persistent storage
		
		startRecorderAfterSettingsChange();

		if(errorMsg != null)
			throw new OperationFailedException(errorMsg);
	}
	
	public void setModel(int modelId)
	{
		GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
		settings.setModelType(modelId);
		EmbeddedDB.getInstance().setGeneralSettings(settings); // save to persistent storage
	}
	
	private void stopRecorderBeforeSettingsChange()
	{
		TelephonyProviderManager.getInstance().shutdownProviders(); // make sure there is no new activity
		RecorderStartMgr.getInstance().stopRecorder();
	}

	/**
	 * Starts the providers first. If they fail, it records the message, returns false and leaves
	 * the recorder stopped.
	 */
	private boolean startRecorderAfterSettingsChange()
	{
		try {
			TelephonyProviderManager.getInstance().initiliseProviders();
		} catch(TelephonyProviderException e) {
			logger.debug("Cannot start providers after config change", e);
			errorMsg = new StringBuffer().append("Cannot Initialise Providers ").append(e.getMessage()).toString();
			return false;
		}
		
		RecorderStartMgr.getInstance().startRecorder();
		return true;
	}
}
