package com.talnetix.dom.telephony;

import com.talnetix.base.security.License;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.ChannelType;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ISDNCardSettings;
import com.talnetix.base.settings.ISDNCountryCodeType;
import com.talnetix.base.settings.ISDNDialPlanType;
import com.talnetix.base.settings.ISDNInterfaceType;
import com.talnetix.base.settings.ISDNLineCodeType;
import com.talnetix.base.settings.ISDNLineFrameType;
import com.talnetix.base.settings.ISDNProtocolType;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.ISDNSpanSettings;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.SettingsAdaptor;
import com.talnetix.base.settings.SnifferCallManagerType;
import com.talnetix.base.settings.SnifferClientConnectionType;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.dom.telephony.dsp.DspProvider;
import com.talnetix.dom.telephony.isdn.zap.ZaptelProvider;
import com.talnetix.dom.telephony.sniffer.SnifferProvider;
import com.talnetix.os.CardScanProcessObject;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This manages the available Telephony Interface Providers.
 * 
 * Currently the manager is able to time-out or re-activate providers based on
 * the system time changing and the validity of the license.
 */
public class TelephonyProviderManager {
    
    /**
     * Leaves the manager idle. The license, channel baseline, providers and expiry timer are set
     * up only by initiliseProviders, and -1 marks a VOX timeout not yet read.
     */
    public TelephonyProviderManager() throws TelephonyProviderException {
        logger.info("Telephony Provider Manager starting.");

        // there is no current license
        this.currentLicense = null;
        
        // there is no current channel configuration
        this.currentChannelConfig = null;
        
        // there is no current VOX timeout
        this.currentVoxTimeout = -1;
        
        // the provider register
        this.providerRegister = this.new ProviderRegister();        
        
        // the settings observer for that changes we need to know about
        this.settingsObserver = this.new SettingsObserver();
        
        // there is no timer and worker thread for the license expiry
        this.licenseTimer = null;
        this.licenseWorker = null;

        // the providers are not yet initialised
        this.initDone = false;
                
        logger.info("Telephony Provider Manager is ready.");
    }      
    
    public static TelephonyProviderManager getInstance() {
        // The instance is created on first call. If construction throws, null is returned and the
        // next call tries again.
        if (TelephonyProviderManager.sInstance == null) {
            try {          
                TelephonyProviderManager.sInstance = 
                        new TelephonyProviderManager();
            } catch (TelephonyProviderException tpe) {
                logger.error(new StringBuffer().
                        append("Unable to start a Telephony Provider Manager\n").
                        append(tpe.getMessage()).toString());
                return null;
            }
        }
        
        return TelephonyProviderManager.sInstance;
    }
    
    /**
     * Start all the providers.
     * 
     * @throws TelephonyProviderException 
     */    
    public void initiliseProviders() 
            throws TelephonyProviderException {        
        // before initialising the various providers, ensure that the various 
        // provider specific settings are correct. basically this is any 
        // operating system state that needs to be checked, including the 
        // availability of interface cards and other external hardware.
        this.configureProviders();
        
        // get the current license, which is required for provider channel 
        // configuration.
        LicenseSettings ls = 
                EmbeddedDB.getInstance().getLicenseSettings();
        // The license must be set before the ISDN and Sniffer channel passes, which read it.
        // Likewise, the DSP provider must be registered before configureAnalogueChannels, which
        // asks it for its channel count.
        this.currentLicense = new License(ls.getChannelLicenseKey());
        
        // record the current channel configuration
        this.currentChannelConfig = 
                new ChannelConfiguration(EmbeddedDB.getInstance().
                getChannelConfiguration()); 

        // record the current VOX timeout
        this.currentVoxTimeout = EmbeddedDB.getInstance().
                getGeneralSettings().getVoxTimeout();

        // create all providers
        
        // create the DSP provider
        this.providerRegister.setDspProvider(new DspProvider());

        // create the ISDN provider
        this.providerRegister.setIsdnProvider(new ZaptelProvider());        

        // create the VoIP Sniffer provider
        this.providerRegister.setSnifferProvider(new SnifferProvider());
        
        // set the supported channels for each provider
        this.configureAnalogueChannels();
        this.configureIsdnChannels();
        this.configureSnifferChannels();
        
        // initialise all providers and remember if any threw an exception.
        // we don't throw the exception here so that the firing of license
        // timers, etc is still active, which would not be the case if we
        // threw the exception here.
        TelephonyProviderException tpe = null;        
        
        // The listener is registered before providers initialise. Until initDone is true,
        // callbacks only recompute channel counts and do not restart providers.
        EmbeddedDB.getInstance().addListener(this.settingsObserver);
        TelephonyProvider tiArray[] = this.providerRegister.getProviders();
        // Every provider gets an initialise attempt even if an earlier one fails. Only the last
        // exception is kept and rethrown.
        for (int idx = 0; idx < tiArray.length; idx++) {
            if (tiArray[idx] != null) {
                try {
                    tiArray[idx].initialise();
                } catch (TelephonyProviderException e) {
                    tpe = e;
                    logger.warn("Provider failed to initialise: ", e);
                }
            }
        }
        
        // ensure the license expiry timer is set
        this.setLicenseExpiryTimer();
        
        // initDone is set before the exception is rethrown. After a partial failure, the settings
        // callbacks and the license task still treat providers as started and will shut them down
        // or restart them.
        this.initDone = true;
        
        // if a problem occurred starting a provider, throw the appropriate
        // TelephonyProviderException
        if (tpe != null) {
            throw tpe;
        }
    }
    
    public void shutdownProviders() {
        // The listener is removed first, so no settings callback restarts a provider while they
        // are being shut down.
        EmbeddedDB.getInstance().removeListener(this.settingsObserver);
        TelephonyProvider tiArray[] = this.providerRegister.getProviders();
        
        for (int idx = 0; idx < tiArray.length; idx++) {
            if (tiArray[idx] != null) {
                tiArray[idx].shutdown();
            }
        }
        
        // After clear every slot is null. getProvider returns null and getProviders returns an
        // empty list until initiliseProviders runs again.
        this.providerRegister.clear();
        
        // shutdown the license expiry timer is running
        if (this.licenseTimer != null) {
            // licenseWorker and licenseTimer are always set and cleared together, so checking one
            // covers both.
            this.licenseWorker.cancel();
            this.licenseTimer.cancel();
            this.licenseWorker = null;
            this.licenseTimer = null;
        }
        
        this.initDone = false;
    }
    
    /**
     * Providers are checked in slot order DSP, ISDN, Sniffer, and the first that has the channel
     * wins. Returns null when none has it.
     */
    public TelephonyProvider getProvider(int channelNumber) {
        TelephonyProvider tiArray[] = this.providerRegister.getProviders();

        for (int idx = 0; idx < tiArray.length; idx++) {

            if (tiArray[idx] != null) {
                if (tiArray[idx].hasChannel(channelNumber)) {
                    return tiArray[idx];
                }
            }
        }        
        
        return null;
    }
    
    /**
     * Builds a new list on each call, leaving out empty slots.
     */
    public List getProviders() {
        List providersList = new LinkedList();
        TelephonyProvider tiArray[] = this.providerRegister.getProviders();

        for (int idx = 0; idx < tiArray.length; idx++) {

            if (tiArray[idx] != null) {
                providersList.add(tiArray[idx]);
            }
        }        
        
        return providersList;
    }
    
    /**
     * Must be called before the clock moves. timeChanged acts only on the wasExpired value
     * recorded here.
     */
    public void timeAboutToChange() {
        // if there is a current license, record whether it is expired
        // before the time change so that it can be reactivated if the new
        // time is older than the license expiry date
        if (this.currentLicense != null) {
            this.wasExpired = this.currentLicense.isExpired();
        } else {
            this.wasExpired = false;
        }
    }
    
    public void timeChanged() {
        
        // Only the expired-to-valid direction is handled here: the license was expired before the
        // change and the new time is before the expiry date.
        if ( (this.currentLicense != null) && 
             (this.currentLicense.getExpiryDate() != null) &&
             (this.wasExpired == true)) {
            long now = Calendar.getInstance().getTime().getTime();
            if (now < this.currentLicense.getExpiryDate().getTime()) {
                // the license is no longer expired, restore the license
                // and channel configuration to the configured values and fire
                // up any affected providers

                logger.info("License reactivated due to time change.");
                
                // shutdown whatever was shutdown
                if (this.initDone == true) {
                    // ISDN and Sniffer are shut down before their channel counts are recomputed
                    // and started again afterwards. The DSP provider is left running.
                    TelephonyProvider tp = 
                            this.providerRegister.getIsdnProvider();
                    if (tp != null) {
                        this.providerRegister.getIsdnProvider().shutdown();
                    }
                    tp = this.providerRegister.getSnifferProvider();
                    if (tp != null) {
                        this.providerRegister.getSnifferProvider().shutdown();
                    }
                }
                
                // configure the ISDN and Sniffer providers so that it matches 
                // the stored configuration
                this.configureIsdnChannels();
                this.configureSnifferChannels();
                
                // now start successfully configured providers
                if (this.initDone == true) {
                    // Each restart has its own try, so an ISDN failure does not stop the Sniffer
                    // restart. Failures are only logged.
                    try {
                        TelephonyProvider tp = 
                                this.providerRegister.getIsdnProvider();
                        if (tp != null) {
                            this.providerRegister.getIsdnProvider().initialise();
                        }
                    } catch (TelephonyProviderException e) {
                        logger.error(e.getMessage());
                    }
                    
                    try {
                        TelephonyProvider tp = 
                                this.providerRegister.getSnifferProvider();
                        if (tp != null) {
                            this.providerRegister.getSnifferProvider().initialise();
                        }
                    } catch (TelephonyProviderException e) {
                        logger.error(e.getMessage());
                    }
                }
            }
        }
    }
    
    public void networkAboutToChange() {
        logger.info("Network configuration is about to change.");

        // shutdown all providers that depend on the network configuration.
        if (this.initDone == true) {
            // shutdown VoIP Sniffer provider
            TelephonyProvider tp = this.providerRegister.getSnifferProvider();
            if (tp != null) {
                tp.shutdown();
            }
        }
    }
    
    public void networkChanged() {
        logger.info("Network configuration changed.");
    }
    
    /**
     * Three fixed slots: 0 DSP, 1 ISDN, 2 Sniffer. The slot order is also the iteration order used
     * by the manager.
     */
    private class ProviderRegister {
        
        private TelephonyProvider providersList[];

        public ProviderRegister() {
            this.providersList = new TelephonyProvider[3];
            this.clear();
        }
        
        public void clear() {
            for (int idx = 0; idx < this.providersList.length; idx++) {
                this.providersList[idx] = null;
            }
        }
        
        public void setDspProvider(TelephonyProvider tp) {
            this.providersList[0] = tp;
        }
        
        public TelephonyProvider getDspProvider() {
            return this.providersList[0];
        }
        
        public void setIsdnProvider(TelephonyProvider tp) {
            this.providersList[1] = tp;
        }
        
        public TelephonyProvider getIsdnProvider() {
            return this.providersList[1];
        }

        public void setSnifferProvider(TelephonyProvider tp) {
            this.providersList[2] = tp;
        }
        
        public TelephonyProvider getSnifferProvider() {
            return this.providersList[2];
        }

        /**
         * Returns the array itself, so callers see later set and clear calls.
         */
        public TelephonyProvider[] getProviders() {
            return this.providersList;
        }
        
    }
    
    /**
     * Reacts to stored settings changes. Each handler restarts the affected providers only when
     * initDone is true.
     */
    private class SettingsObserver extends SettingsAdaptor {
        
        public SettingsObserver() {            
        }
        
        public void licenseSettingsChanged() {
            boolean settingChanged = false;
            
            // get the settings
            LicenseSettings ls = 
                    EmbeddedDB.getInstance().getLicenseSettings();

            // create a new license from the known key          
            License newLicense = new License(ls.getChannelLicenseKey());
            
            // if we have a new key or if the features of the new key 
            // have changed, configure the ISDN and Sniffer channels
            if (TelephonyProviderManager.this.currentLicense == null) {
                settingChanged = true;
            } else {
                // A change is detected by key comparison only. Saving the same key again does
                // nothing, not even resetting the expiry timer.
                if (newLicense.getKey().compareTo(
                        TelephonyProviderManager.this.
                                    currentLicense.getKey()) != 0) {
                    settingChanged = true;                
                }
            }
            
            // if the license has changed, update the providers accordingly
            if (settingChanged == true) {
                logger.info("The license key changed.");
                
                // set the new current license
                TelephonyProviderManager.this.currentLicense = newLicense;
                
                // shutdown the maximum channel configurable providers so we 
                // can change the channel configuration
                if (TelephonyProviderManager.this.initDone == true) {
                    TelephonyProvider tp = 
                            TelephonyProviderManager.this.providerRegister.
                                    getIsdnProvider();
                    if (tp != null) {
                        TelephonyProviderManager.this.providerRegister.
                                getIsdnProvider().shutdown();
                    }
                    tp = TelephonyProviderManager.this.providerRegister.
                            getSnifferProvider();
                    if (tp != null) {
                        TelephonyProviderManager.this.providerRegister.
                                getSnifferProvider().shutdown();
                    }
                }
                
                // configure the ISDN and Sniffer providers so that it matches 
                // the stored configuration                
                TelephonyProviderManager.this.configureIsdnChannels();
                TelephonyProviderManager.this.configureSnifferChannels();
                
                // now start successfully configured providers
                if (initDone == true) {
                    try {
                        TelephonyProvider tp = 
                                TelephonyProviderManager.this.providerRegister.
                                        getIsdnProvider();
                        if (tp != null) {
                            TelephonyProviderManager.this.providerRegister.
                                    getIsdnProvider().initialise();
                        }
                    } catch (TelephonyProviderException e) {
                        logger.error(e.getMessage());
                    }
                    
                    try {
                        TelephonyProvider tp = 
                                TelephonyProviderManager.this.providerRegister.
                                        getSnifferProvider();
                        if (tp != null) {
                            TelephonyProviderManager.this.providerRegister.
                                getSnifferProvider().initialise();
                        }
                    } catch (TelephonyProviderException e) {
                        logger.error(e.getMessage());
                    }
                }
                
                // (re)set the license expiry timer as the current license may 
                // have changed.
                TelephonyProviderManager.this.setLicenseExpiryTimer();
            }
        }
        
        public void channelConfigurationChanged() {
            ChannelConfiguration cc = 
                    EmbeddedDB.getInstance().getChannelConfiguration();
            boolean doChange = false;
            
            // start the new configuration check assuming no change is to occur
            // iterate through the current configuration and make sure
            // nothing has changed.
            if (cc.getAnalogChannelCount() == 
                TelephonyProviderManager.this.currentChannelConfig.
                        getAnalogChannelCount()) {
                // Both lists are walked in step. This relies on the analog counts, already found
                // equal, matching the list sizes.
                Iterator aItr = cc.getAnalogChannelSettings().iterator();
                Iterator bItr = TelephonyProviderManager.this.
                        currentChannelConfig.getAnalogChannelSettings().
                        iterator();
                while (aItr.hasNext()) {
                    // Only id, beep level type, trigger type and extension are compared. A change
                    // to any other field, such as the description, does not restart the DSP
                    // provider.
                    boolean sameSettings = true;
                    AnalogChannelSettings a = 
                            (AnalogChannelSettings) aItr.next();
                    AnalogChannelSettings b = 
                            (AnalogChannelSettings) bItr.next();

                    // id comparison
                    if (a.getId() != b.getId()) 
                        sameSettings = false;

                    // beep level comparison
                    else if (a.getBeepLevel().getType() !=
                             b.getBeepLevel().getType())
                        sameSettings = false;
                    
                    // trigger comparison
                    else if (a.getTrigger().getType() !=
                             b.getTrigger().getType())
                        sameSettings = false;
                    
                    // finally the extension comparison
                    else {
                        
                        // Two null extensions count as equal. One null and one set counts as a
                        // change.
                        if ( (a.getExtension() == null) &&
                             (b.getExtension() != null) )
                            sameSettings = false;
                        
                        else if ( (a.getExtension() != null) &&
                                  (b.getExtension() == null) )
                            sameSettings = false;
                        
                        if ( (a.getExtension() != null) &&
                             (b.getExtension() != null) &&
                             (!a.getExtension().equals(b.getExtension())) )
                            sameSettings = false;
                    
                    }
                    
                    // if the settings were not equal
                    if (!sameSettings) {
                        doChange = true;
                        logger.info("Channel settings changed.");
                        break;
                    }                                    
                }         
            } else {
                // A different channel count is a change without comparing entries.
                doChange = true;
                logger.info("Channel settings changed.");
            }                
                        
            // if we have to change the channel configuration
            if (doChange == true) {
                // record the new channel configuration
                TelephonyProviderManager.this.
                        currentChannelConfig = new ChannelConfiguration(cc);
                
                // if the system has already started
                if (TelephonyProviderManager.this.initDone == true) {
                    // Only the DSP provider is restarted, since only analogue channel settings are
                    // compared.
                    TelephonyProviderManager.this.
                            providerRegister.getDspProvider().shutdown();
            
                    // and start it back up
                    try {
                        TelephonyProviderManager.this.providerRegister.
                                getDspProvider().initialise();
                    } catch (TelephonyProviderException e) {
                        logger.error(e.getMessage());
                    }
                }
            }            
        }
                
        public void snifferProviderSettingsChanged() {
            logger.info("Sniffer Provider settings changed.");            
            
            // if the system has already started
            if (TelephonyProviderManager.this.initDone == true) {
                // Every sniffer settings change restarts the Sniffer provider, with no comparison
                // of old and new values.
                TelephonyProviderManager.this.
                        providerRegister.getSnifferProvider().shutdown();
            
                // and start it back up
                try {
                    TelephonyProviderManager.this.providerRegister.
                            getSnifferProvider().initialise();
                } catch (TelephonyProviderException e) {
                    logger.error(e.getMessage());
                }
            }
        }
        
        public void isdnProviderSettingsChanged() {
            logger.info("ISDN Provider settings changed.");
            
            // if the system has already started
            if (TelephonyProviderManager.this.initDone == true) {
                // Every ISDN settings change restarts the ISDN provider, with no comparison of old
                // and new values.
                TelephonyProviderManager.this.
                        providerRegister.getIsdnProvider().shutdown();
            
                // and start it back up
                try {
                    TelephonyProviderManager.this.providerRegister.
                            getIsdnProvider().initialise();
                } catch (TelephonyProviderException e) {
                    logger.error(e.getMessage());
                }
            }

        }
        
        public void generalSettingsChanged() {
            logger.info("General settings changed.");
            
            // get the current VOX timeout
            int newVoxTimeout = EmbeddedDB.getInstance().
                    getGeneralSettings().getVoxTimeout();                        

            // The DSP provider is restarted only when the VOX timeout actually differs from the
            // last value recorded.
            if (TelephonyProviderManager.this.
                    currentVoxTimeout != newVoxTimeout) {
                // record the new VOX timeout
                TelephonyProviderManager.this.
                        currentVoxTimeout = newVoxTimeout;
                
                // if the system has already started
                if (TelephonyProviderManager.this.initDone == true) {
                    TelephonyProviderManager.this.
                            providerRegister.getDspProvider().shutdown();
            
                    // and start it back up
                    try {
                        TelephonyProviderManager.this.providerRegister.
                                getDspProvider().initialise();
                    } catch (TelephonyProviderException e) {
                        logger.error(e.getMessage());
                    }
                }
            }            
        }
        
    }
    
    /**
     * Runs before any provider exists. It brings the stored sniffer and ISDN card settings into
     * line with the hardware found, and saves them back.
     */
    private void configureProviders() {
        // configure sniffer provider based on this knowledge
        SnifferProviderSettings sps = 
            EmbeddedDB.getInstance().getSnifferProviderSettings();                
        // Defaults are filled in only when no call manager type is stored, so an existing choice
        // is kept.
        if (sps.getCallManagerType() == null) {
            sps.setCallManagerType(SnifferCallManagerType.SIP);
            sps.setClientConnectionType(SnifferClientConnectionType.EMBEDDED);
            EmbeddedDB.getInstance().setSnifferProviderSettings(sps);
        }
        
        // update the ISDN card configurations based on the ISDN card
        // information found in the system.
        CardScanProcessObject cso = SystemInfo.getInstance().getISDNCards();
        ISDNProviderSettings ips = 
                EmbeddedDB.getInstance().getISDNProviderSettings();
        // -1 means no card has been seen yet. The first card's type becomes the type every other
        // card must match.
        int cardType = -1;

        // go through the found cards
        for (int cIdx = 0; cIdx < cso.getCardCount(); cIdx++) {
            CardScanProcessObject.Card c = cso.getCard(cIdx);

            // if this is the first card of that card type, store this as the 
            // card type to check
            if (cardType == -1) {
                cardType = c.cardType;
            }

            // if this card type is not the same as the card we are 
            // checking, flag the configuration to be wrong
            if (c.cardType != cardType) {
                // Mixed card types clear every saved card, set the flag, save and return at once.
                // None of the per-card checks or span defaults below run in that case.
                logger.error("Different ISDN cards detected.");
                ips.clearCardSettings();
                ips.setDifferentCards(true);
                EmbeddedDB.getInstance().setISDNProviderSettings(ips);
                return;
            }                    
        }

        // configure things as if no error occurred
        ips.setDifferentCards(false);
        ISDNSpanSettings spanRowSettings[] = ips.getSpanRowSettings();
        // The loop runs to the larger of the found and saved card counts, so saved slots past the
        // last found card reach the removal branch. For example, 1 card found and 2 saved clears
        // slot index 1.
        int maxCards = cso.getCardCount();
        if (ips.getCardCount() > maxCards) {
            // the saved configuration may hold settings for cards that have
            // since been removed from the system.
            maxCards = ips.getCardCount();
        }

        // go through all the possible existing cards and configure them,
        // adjusting where necessary
        for (int cIdx = 0; cIdx < maxCards; cIdx++) {
            // A null card from getCard is treated as a card that is no longer present, and its
            // saved settings are cleared.
            CardScanProcessObject.Card c = cso.getCard(cIdx);
            ISDNCardSettings ics = ips.getCardSettings(cIdx);

            // if a physical card is there
            if (c != null) {
                logger.info(new StringBuffer().
                        append("Found ISDN card in ").
                        append(c.pciBusId).toString());                        

                // if card settings already exist
                if (ics != null) {
                    boolean configOk = true;                    

                    // check the card type means the same thing
                    switch (c.cardType) {
                    case 1:
                        // Scanned card type 1 is stored as card type 2, and scanned type 2 as type
                        // 1. The rebuild switch further down must keep the same mapping, or valid
                        // saved settings are thrown away on every scan.
                        if (ics.getCardType() != 2) {
                            configOk = false;
                        }
                        break;
                            
                    case 2:
                        if (ics.getCardType() != 1) {
                            configOk = false;
                        }
                        break;

                    default:
                        // assume card type not yet supported
                        configOk = false;
                        break;
                                                
                    }

                    // check the configured span type is the same
                    switch (c.spanType) {
                    case 10:
                        if (ics.getSpanType() != 10) {
                            configOk = false;
                        }
                        break;
                            
                    case 11:
                        if (ics.getSpanType() != 11) {
                            configOk = false;
                        }
                        break;

                    // Unlike an unknown card type, an unknown span type leaves configOk unchanged.
                    // A new card with such a span type gets no span type set when it is rebuilt.
                    default:
                        // span type not yet supported
                        break;
                                                
                    }

                    // check that the span counter is the same
                    if ((ics.getSpanCount() * 2) != c.spanCnt) {
                        configOk = false;
                    }

                    // if something was considered "not ok"
                    if (configOk == false) {
                        // our best option now is to remove the card setting
                        // as it is misconfigured so that we can use a fresh
                        // configuration.
                        logger.info(new StringBuffer().
                                append("Misconfigured ISDN card in ").
                                append(c.pciBusId).toString());                        
                            
                        // Clearing both the saved slot and the local reference makes the block
                        // below build this card from scratch.
                        ics = null;
                        ips.setCardSettings(cIdx, ics);
                    }                        
                }


                // if either a new card was detected or a bad config was found,
                // create it from scratch
                if (ics == null) {
                    // no card settings for this existing card
                    ics = new ISDNCardSettings();
                        
                    switch (c.cardType) {
                    case 1:
                        ics.setCardType(2);
                        break;

                    case 2:
                        ics.setCardType(1);
                        break;

                    default:
                        // card type not yet supported, give it an
                        // unknown tag
                        ics.setCardType(0);
                        break;                            
                    }
                        
                    switch (c.spanType) {
                    case 10:
                        ics.setSpanType(10);
                        break;

                    case 11:
                        ics.setSpanType(11);
                        break;

                    default:
                        // span type not yet supported
                        break;                            
                    }
                        
                    // create the interface span instances
                    ISDNSpanSettings iss[] = new ISDNSpanSettings[4];
                    // A span slot is filled only while sIdx * 2 is below spanCnt, and at most four
                    // slots exist. For example, spanCnt 4 fills slots 0 and 1 and leaves slots 2
                    // and 3 null.
                    for (int sIdx =  0; sIdx < 4; sIdx++) {
                        // ensure this span is available
                        if ((sIdx * 2) < c.spanCnt) {
                            // if the row has configurations ...use them
                            if (spanRowSettings[sIdx] != null) {
                                // A row that already has settings in spanRowSettings is copied for
                                // this card. This means every card takes the first configuration
                                // built for that row.
                                iss[sIdx] = 
                                    new ISDNSpanSettings(spanRowSettings[sIdx]);
                            } else {
                                // create the instance and default the settings
                                iss[sIdx] = new ISDNSpanSettings();
                                // A row with no settings gets these E1 defaults. They are also
                                // stored in spanRowSettings, so later cards in this same pass copy
                                // them instead of defaulting again.
                                iss[sIdx].setLineInterface(
                                        ISDNInterfaceType.E1);
                                iss[sIdx].setLineFrame(
                                        ISDNLineFrameType.CRC4);
                                iss[sIdx].setLineCode(
                                        ISDNLineCodeType.HDB3);
                                iss[sIdx].setDPort(16);
                                iss[sIdx].setProtocol(
                                        ISDNProtocolType.EURO_E1);
                                iss[sIdx].setDialPlan(
                                        ISDNDialPlanType.NATIONAL);
                                iss[sIdx].setLocalDialPlan(
                                        ISDNDialPlanType.NATIONAL);
                                iss[sIdx].setCountryCode(
                                        ISDNCountryCodeType.AU);
                                
                                // store these setting for next time
                                spanRowSettings[sIdx] =
                                        new ISDNSpanSettings(iss[sIdx]);
                            }
                        } else {
                            // span is not to be used
                            iss[sIdx] = null;
                        }                        
                    }
                    ics.setSpanSettings(iss);
                        
                    // save these card settings.
                    ips.setCardSettings(cIdx, ics);
                }
            } 
            
            // if the card settings exist and there is no physical card
            else {
                logger.info(new StringBuffer().
                        append("ISDN card in slot ").
                        append(cIdx + 1).
                        append(" was removed.").
                        toString());
                // The log uses cIdx + 1, so slots are reported one-based.
                ips.setCardSettings(cIdx, null);
            }                
        }
            
        // update the ISDN provider settings
        EmbeddedDB.getInstance().setISDNProviderSettings(ips);
    }
    
    /**
     * Makes the stored analogue list match the DSP provider's channel count, then renumbers every
     * entry.
     */
    private void configureAnalogueChannels() {
        // get the current channel configuration
        ChannelConfiguration cc = 
                EmbeddedDB.getInstance().getChannelConfiguration();
        
        // get the total number of licensed DSP channels
        int licensedChannels = 
                this.providerRegister.getDspProvider().getChannelCount();
        logger.info(new StringBuffer().
                append("Total Analogue licensed channels: ").
                append(licensedChannels).toString());
        
        // get the total number of configured DSP channels
        int configuredChannels = cc.getAnalogChannelCount();        
        logger.info(new StringBuffer().
                append("Total Analogue configured channels: ").
                append(configuredChannels).toString());
        
        // get the channel settings list
        List csl = cc.getAnalogChannelSettings();

        // if the channels need updating
        if (configuredChannels != licensedChannels) {            

            if (configuredChannels > licensedChannels) {
                logger.debug(new StringBuffer().
                        append("Reducing the Analogue channel count to: ").
                        append(licensedChannels).toString());
                
                // reduce the number of channels in the list
                for (int idx = csl.size(); idx > licensedChannels; idx--) {                
                    // Entries are removed from the end, so the survivors keep their positions. For
                    // example, licensed 4 with six entries removes indexes 5 then 4.
                    csl.remove(idx - 1);
                }
                
            } else if (configuredChannels < licensedChannels) {
                logger.debug(new StringBuffer().
                        append("Increasing the Analogue channel count to: ").
                        append(licensedChannels).toString());
                
                // add to the number of channels in the list
                for (int cnt = 0; 
                    cnt < (licensedChannels - configuredChannels);
                    cnt++) {                
                    // New ids continue after the configured ones. For example, start 1, configured
                    // 2 and licensed 4 gives ids 3 and 4.
                    int channelId = cc.getAnalogStartChannel() +
                        configuredChannels + cnt;
                    
                    // create a new channel and add it back to the list
                    AnalogChannelSettings cs = new AnalogChannelSettings();
                    cs.setId(channelId);
                    cs.setType(ChannelType.ANALOG);
                    cs.setBeepLevel(BeepType.OFF);
                    // New analogue channels default to beep off and trigger VOX_4.
                    cs.setTrigger(TriggerType.VOX_4);
                    cs.setDescription(
                            new String(new StringBuffer().
                                    append("DSP channel ").
                                    append(channelId).toString()));                    
                    csl.add(cs);
                }                
            }
        }

        // update each channel settings with the optimal descriptive text
        int channelId = cc.getAnalogStartChannel();
        // Every entry is renumbered consecutively from the start channel, overriding earlier ids
        // and descriptions. For example, start 1 with four entries gives 1, 2, 3, 4.
        for (Iterator itr = csl.iterator(); itr.hasNext(); ) {
            ChannelSettings cs = (ChannelSettings) itr.next();
            cs.setId(channelId);
            cs.setDescription(new String(new StringBuffer().
                    append("DSP channel ").
                    append(channelId).toString()));            
            channelId++;
        }
        
        // reassign the configuration
        cc.setAnalogChannelSettings(csl);
        // The whole configuration is written back even when nothing changed.
        EmbeddedDB.getInstance().setChannelConfiguration(cc);
    }
    
    private void configureIsdnChannels() {
        // get the current channel configuration
        ChannelConfiguration cc = 
                EmbeddedDB.getInstance().getChannelConfiguration();
        
        // get the total number of licensed ISDN channels
        int licensedChannels = 0;
        // With an invalid license the licensed count stays 0, so the reduction removes every ISDN
        // entry. currentLicense must be non-null before this is called.
        if (this.currentLicense.isValid()) {
            licensedChannels = this.currentLicense.getIsdnChannels();
        }
        logger.info(new StringBuffer().
                append("Total ISDN licensed channels: ").
                append(licensedChannels).toString());        
        
        // get the total number of configured ISDN channels
        int configuredChannels = cc.getIsdnChannelCount();                
        logger.info(new StringBuffer().
                append("Total configured ISDN channels: ").
                append(configuredChannels).toString());
        
        // get the channel settings list
        List csl = cc.getIsdnChannelSettings();

        // if the channels need updating
        if (configuredChannels != licensedChannels) {            

            if (configuredChannels > licensedChannels) {
                logger.debug(new StringBuffer().
                        append("Reducing the ISDN channel count to: ").
                        append(licensedChannels).toString());
                
                // reduce the number of channels in the list
                for (int idx = csl.size(); idx > licensedChannels; idx--) {                
                    csl.remove(idx - 1);
                }
                
            } else if (configuredChannels < licensedChannels) {
                logger.debug(new StringBuffer().
                        append("Increasing the ISDN channel count to: ").
                        append(licensedChannels).toString());
                
                // add to the number of channels in the list
                for (int cnt = 0; 
                    cnt < (licensedChannels - configuredChannels);
                    cnt++) {                
                    int channelId = cc.getIsdnStartChannel() +
                        configuredChannels + cnt;
                    
                    // create a new channel and add it back to the list
                    ChannelSettings cs = new ChannelSettings();
                    cs.setId(channelId);
                    cs.setType(ChannelType.ISDN);
                    cs.setDescription(
                            new String(new StringBuffer().
                                    append("ISDN channel ").
                                    append(channelId).toString()));
                    csl.add(cs);
                }                
            }
        }

        // update each channel settings with the optimal descriptive text
        int channelId = cc.getIsdnStartChannel();
        for (Iterator itr = csl.iterator(); itr.hasNext(); ) {
            ChannelSettings cs = (ChannelSettings) itr.next();
            cs.setId(channelId);
            cs.setDescription(new String(new StringBuffer().
                    append("ISDN channel ").
                    append(channelId).toString()));
            channelId++;
        }
        
        // reassign the configuration
        cc.setIsdnChannelSettings(csl);
        EmbeddedDB.getInstance().setChannelConfiguration(cc);
    }

    private void configureSnifferChannels() {
        // get the current channel configuration
        ChannelConfiguration cc = 
                EmbeddedDB.getInstance().getChannelConfiguration();
        
        // get the total number of licensed VoIP channels
        int licensedChannels = 0;
        // With an invalid license the licensed count stays 0, so the reduction removes every VoIP
        // entry. currentLicense must be non-null before this is called.
        if (this.currentLicense.isValid()) {
            licensedChannels = this.currentLicense.getVoipChannels();
        }
        logger.info(new StringBuffer().
                append("Total VoIP licensed channels: ").
                append(licensedChannels).toString());
        
        // get the total number of configured VoIP channels
        int configuredChannels = cc.getSnifferChannelCount();                
        logger.info(new StringBuffer().
                append("Total configured VoIP channels: ").
                append(configuredChannels).toString());
        
        // get the channel settings list
        List csl = cc.getVoipChannelSettings();

        // if the channels need updating
        if (configuredChannels != licensedChannels) {            

            if (configuredChannels > licensedChannels) {
                logger.debug(new StringBuffer().
                        append("Reducing the VoIP channel count to: ").
                        append(licensedChannels).toString());
                
                // reduce the number of channels in the list
                for (int idx = csl.size(); idx > licensedChannels; idx--) {                
                    csl.remove(idx - 1);
                }
                
            } else if (configuredChannels < licensedChannels) {
                logger.debug(new StringBuffer().
                        append("Increasing the VoIP channel count to: ").
                        append(licensedChannels).toString());
                
                // add to the number of channels in the list
                for (int cnt = 0; 
                    cnt < (licensedChannels - configuredChannels);
                    cnt++) {                
                    int channelId = cc.getSnifferStartChannel() +
                        configuredChannels + cnt;
                    
                    // create a new channel and add it back to the list
                    ChannelSettings cs = new ChannelSettings();
                    cs.setId(channelId);
                    cs.setType(ChannelType.SNIFFER_VOIP);
                    cs.setDescription(
                            new String(new StringBuffer().
                                    append("VoIP channel ").
                                    append(channelId).toString()));
                    csl.add(cs);
                }                
            }
        }

        // update each channel settings with the optimal descriptive text
        int channelId = cc.getSnifferStartChannel();
        for (Iterator itr = csl.iterator(); itr.hasNext(); ) {
            ChannelSettings cs = (ChannelSettings) itr.next();
            cs.setId(channelId);
            cs.setDescription(new String(new StringBuffer().
                    append("VoIP channel ").
                    append(channelId).toString()));
            channelId++;
        }
        
        // reassign the configuration
        cc.setVoipChannelSettings(csl);
        EmbeddedDB.getInstance().setChannelConfiguration(cc);
    }
    
    private void setLicenseExpiryTimer() {
        // shutdown the license expiry timer is running
        if (this.licenseTimer != null) {
            // Any previous timer is cancelled first, so at most one expiry task is pending.
            this.licenseWorker.cancel();
            this.licenseTimer.cancel();
            this.licenseWorker = null;
            this.licenseTimer = null;
        }
        
        // if the license is valid and has an expiry date
        if ( (this.currentLicense.isValid()) &&
             (this.currentLicense.getExpiryDate() != null) ) {
            // create the timer and worker as non-daemon objects
            this.licenseTimer = new SafeTimer(false, "License Worker");
            // A timer is created only for a valid license with an expiry date. Otherwise no timer
            // remains after this call.
            this.licenseWorker = new SafeTimerTask("License Task") {
                public void run() {
                    // Broadcasts the expiry, shuts down ISDN and Sniffer if started, and
                    // recomputes their channel counts. It does not initialise them again.
                    logger.info("The license expired.");                  
                    
                    // broadcast that the license has expired
                    NotificationUtility.broadcast(18);
                    
                    // if the providers are started
                    if (TelephonyProviderManager.this.initDone == true) {
                        // shutdown the maximum channel configurable providers 
                        // so we can change the channel configuration
                        TelephonyProvider tp = 
                                TelephonyProviderManager.this.providerRegister.
                                        getIsdnProvider();
                        if (tp != null) {
                            TelephonyProviderManager.this.providerRegister.
                                    getIsdnProvider().shutdown();
                        }
                        tp = 
                             TelephonyProviderManager.this.providerRegister.
                                getSnifferProvider();
                        if (tp != null) {
                            TelephonyProviderManager.this.providerRegister.
                                    getSnifferProvider().shutdown();
                        }                        
                    }                    

                    // configure the ISDN and Sniffer providers so that
                    // it matches the stored configuration
                    TelephonyProviderManager.this.configureIsdnChannels();
                    TelephonyProviderManager.this.configureSnifferChannels();
                }
            };
            
            // fire at one minute past midnight on the expiry date
            Calendar cal = Calendar.getInstance();
            cal.setTime(this.currentLicense.getExpiryDate());
            // HOUR is the 12-hour field, so AM with HOUR 0 means midnight. With MINUTE 1 and
            // SECOND 0, an expiry at 15:30 on a day fires at 00:01:00 that same day.
            cal.set(Calendar.AM_PM, Calendar.AM);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 1);
            cal.set(Calendar.SECOND, 0);
            
            // set that timer to pop off on the expiry date
            this.licenseTimer.schedule(this.licenseWorker, cal.getTime());
            logger.info(new StringBuffer().
                    append("License expires on: ").                    
                    append(cal.getTime().toString()).
                    toString());
        }
    }
    
    private static TelephonyProviderManager sInstance = null;
    
    // the currently activated license
    private License currentLicense;
    
    // the channel configuration once all providers have been started
    private ChannelConfiguration currentChannelConfig;

    // the current VOX timeout
    private int currentVoxTimeout;
    
    // records if the license was expired before a time change
    private boolean wasExpired;   
    
    // the provider register
    private ProviderRegister providerRegister;
    
    // the timer that manages the license expiry
    private SafeTimer licenseTimer;
    
    // the task that is executed when the license timer expires
    private SafeTimerTask licenseWorker;
    
    // observer for settings changes
    private SettingsObserver settingsObserver;
    
    // flag that records if th initialisation is complete
    private boolean initDone;
        
    private static Logger logger = 
            Logger.getLogger("com.talnetix.dom.telephony");
}
