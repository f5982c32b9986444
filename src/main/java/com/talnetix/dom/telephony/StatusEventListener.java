package com.talnetix.dom.telephony;

/**
 * This is the callback interface for status events.
 */
public interface StatusEventListener {

    /**
     * The specified channel and provider has failed.
     * 
     */
    public void handleChannelFailure(int channel);

    /**
     * The specified channel and provider has recovered after a failure.
     * 
     */
    public void handleChannelRecovery(int channel);

    /**
     * A non channel specific failure has occurred with a provider.
     * 
     * The failure may mean that all channels have failed.
     * 
     * @param provider the provider
     * @param description some details about the failure
     */
    public void handleProviderFailure(TelephonyProvider provider, String description);

    /**
     * The provider has recovered from a failure
     * 
     */
    public void handleProviderRecovery(TelephonyProvider provider);

}
