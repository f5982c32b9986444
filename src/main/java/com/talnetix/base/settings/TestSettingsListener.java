/*
 * A listener for tests that writes a debug line naming each settings-change callback it receives.
 * It overrides SettingsAdaptor's notification methods one by one, and each override only logs. It
 * keeps no state, so the order and number of calls show up only in the log.
 */
package com.talnetix.base.settings;

import org.apache.log4j.Logger;

public class TestSettingsListener extends SettingsAdaptor
{
   /**
    * The logger is named by a fixed string, so its output appears under the category
    * TestSettingsListener.
    */
   private static Logger logger = Logger.getLogger( "TestSettingsListener");

	/**
	 * Each override logs the same prefix followed by the callback's name, so the log shows which
	 * settings group was reported as changed.
	 */
	public void generalSettingsChanged()
	{
		logger.debug("TestSettingsListener - generalSettingsChanged");
	}

	public void lineConfigurationChanged()
	{
		logger.debug("TestSettingsListener - lineConfigurationChanged");
		
	}

	public void channelConfigurationChanged()
	{
		logger.debug("TestSettingsListener - channelConfigurationChanged");
		
	}

	public void networkSettingsChanged()
	{
		logger.debug("TestSettingsListener - networkSettingsChanged");
		
	}

	public void remoteManagerSettingsChanged()
	{
		logger.debug("TestSettingsListener - remoteManagerSettingsChanged");
		
	}

	public void timeDateSettingsChanged()
	{
		logger.debug("TestSettingsListener - timeDateSettingsChanged");
		
	}

	public void manualArchiveSettingsChanged()
	{
		logger.debug("TestSettingsListener - manualArchiveSettingsChanged");
		
	}

	public void UIDisplaySettingsChanged()
	{
		logger.debug("TestSettingsListener - UIDisplaySettingsChanged");
		
	}

	public void UIConfigurationSettingsChanged()
	{
		logger.debug("TestSettingsListener - UIConfigurationSettingsChanged");
		
	}

	public void autoArchiveSettingsChanged()
	{
		logger.debug("TestSettingsListener - autoArchiveSettingsChanged");
		
	}

	public void rodConfigurationChanged()
	{
		logger.debug("TestSettingsListener - rodConfigurationChanged");
		
	}

	public void agentConfigurationChanged()
	{
		logger.debug("TestSettingsListener - agentConfigurationChanged");
		
	}

	public void licenseSettingsChanged()
	{
		logger.debug("TestSettingsListener - licenseSettingsChanged");
		
	}

	public void snifferProviderSettingsChanged()
	{
		logger.debug("TestSettingsListener - snifferProviderSettingsChanged");
		
	}

	public void isdnProviderSettingsChanged()
	{
		logger.debug("TestSettingsListener - isdnProviderSettingsChanged");
		
	}
	
	public void internalDialPlanChanged()
	{
		logger.debug("TestSettingsListener - internalDialPlanChanged");
	}
	public void signallingIDMapChanged()
	{
		logger.debug("TestSettingsListener - signallingIDMapChanged");
	}

	public void extensionConfigurationChanged()
	{
		logger.debug("TestSettingsListener - extensionConfigurationChanged");
	}

	public void cdrSettingsChanged()
	{
		logger.debug("TestSettingsListener - cdrSettingsChanged");
	}

	/**
	 * This has a void return type, so Java treats it as an ordinary method, not a constructor. It
	 * does nothing, unlike the callbacks above.
	 */
	public void SettingsListener()
	{
	}

}
