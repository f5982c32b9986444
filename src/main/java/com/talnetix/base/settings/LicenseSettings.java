package com.talnetix.base.settings;

import com.talnetix.base.security.License;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds two license keys as strings, one for channels and one for features.
 */
public class LicenseSettings implements Serializable {
    
    /**
     * This is a license key used to specify how many channels are available in this system. 
     */
    private String channelLicenseKey;

    private String featureLicenseKey;
    
    /**
     * @param licenseKey
     * @param featureLicenseKey
     */
    public LicenseSettings(String licenseKey, String featureLicenseKey) {
        super();
        this.channelLicenseKey = licenseKey;
        this.featureLicenseKey = featureLicenseKey;
    }
    
    /**
     * Copy Constructor.
     * @param orig LicenseSettings to be copied.
     */
    public LicenseSettings(LicenseSettings orig) {
        // A null key in orig stays null in the copy.
        if (orig.channelLicenseKey != null) {
            this.channelLicenseKey = new String(orig.channelLicenseKey);
            
        }
        if (orig.featureLicenseKey != null) {
            this.featureLicenseKey = new String(orig.featureLicenseKey);
            
        }
    }
    
    /**
     * Default Constructor initializes to 0 channels and 0 features.
     */
    public LicenseSettings() {
        // Neither key is left null. Both are generated from License objects built for the address
        // 00:00:00:00:00:00 after it passes through SimpleHexAddressEncrypter.
        String hardwareAddress = SimpleHexAddressEncrypter.getInstance().encrypt(
        		"00:00:00:00:00:00");
        // Channel key: both short counts are 0.
        License license = new License(new Date(), (short) 0,
                (short) 0, null, hardwareAddress);
        channelLicenseKey = license.getKey();
        // Feature key: all seven flags are false.
        license = new License(new Date(), false, false, false, false,
                false, false, false, null, hardwareAddress);
        featureLicenseKey = license.getKey();
    }
    
    /**
     * @return Returns the channelLicenseKey.
     */
    public String getChannelLicenseKey() {
        return channelLicenseKey;
    }
    /**
     * @param licenseKey The licenseKey to set.
     */
    public void setChannelLicenseKey(String licenseKey) {
        this.channelLicenseKey = licenseKey;
    }
    
    /**
     * @return Returns the featureLicenseKey.
     */
    public String getFeatureLicenseKey() {
        return featureLicenseKey;
    }
    
   /**
     * @param licenseKey The licenseKey to set.
     */
    public void setFeatureLicenseKey(String licenseKey) {
        this.featureLicenseKey = licenseKey;
    }
    
    
    /**
     * The output contains both keys in full.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("LicenseSettings");
        sb.append("\nchannelLicenseKey = ");
        sb.append(channelLicenseKey);
        sb.append("\nfeatureLicenseKey = ");
        sb.append(featureLicenseKey);
        sb.append("\n");
        return sb.toString();
    }
}
