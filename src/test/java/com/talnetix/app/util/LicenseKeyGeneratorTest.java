package com.talnetix.app.util;

import static com.talnetix.app.SwingDriver.field;
import static com.talnetix.app.SwingDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnetix.base.security.License;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The licence key generator's keys for the LAN ID that LanKeyGenerator gives for an Ethernet address, read back with
 * License. They are only shown: no recorder is given them.
 */
public class LicenseKeyGeneratorTest
{
    @Test
    public void keysCarryTheHardwareKeyChannelsFeaturesAndExpiryAndNeedAHardwareKey() throws Exception
    {
        final LanKeyGenerator lan = onEdt(() -> new LanKeyGenerator());
        final String lanId = onEdt(() -> {
            ((JTextField) field(lan, "txtEthernetAddress")).setText("00:1A:2B:3C:4D:5E");
            ((JButton) field(lan, "btnGenerate")).doClick();
            return ((JTextField) field(lan, "txtLanID")).getText();
        });
        assertEquals("VFUE TDSC RBAA", lanId);

        final LicenseKeyGenerator generator = onEdt(() -> new LicenseKeyGenerator());
        final JTextField channelKey = field(generator, "channelKeyFld");
        final JTextField featureKey = field(generator, "featureKeyFld");
        final JButton generate = field(generator, "generateButton");
        onEdt(() -> {
            ((JTextField) field(generator, "voipChannelsFld")).setText("8");
            ((JTextField) field(generator, "isdnChannelsFld")).setText("30");
            ((JCheckBox) field(generator, "cdrParsingChkBox")).setSelected(true);
            ((JCheckBox) field(generator, "rodAgentsChkBox")).setSelected(true);
            ((JComboBox) field(generator, "expireInCbo")).setSelectedItem("12 months");
            generate.doClick();
            return null;
        });
        assertEquals("no hardware key, no key", "", channelKey.getText() + featureKey.getText());

        onEdt(() -> {
            Object hardwareKey = field(generator, "hardwareKeyPanel");
            String[] parts = lanId.split(" ");
            for (int i = 0; i < 3; i++)
                ((JTextField) field(hardwareKey, "fld" + (i + 1))).setText(parts[i]);
            generate.doClick();
            return null;
        });
        License channels = new License(channelKey.getText().replaceAll("-", ""));
        assertTrue(channels.isChannelLicense());
        assertEquals(8, channels.getVoipChannels());
        assertEquals(30, channels.getIsdnChannels());
        assertTrue(channels.isValidForHardware(lanId));
        assertFalse(channels.isValidForHardware(SimpleHexAddressEncrypter.getInstance().encrypt("00:1A:2B:3C:4D:5F")));
        Calendar inAYear = Calendar.getInstance();
        inAYear.add(Calendar.MONTH, 12);
        assertTrue(Math.abs(channels.getExpiryDate().getTime() - inAYear.getTimeInMillis()) < 2 * 24 * 3600 * 1000L);
        License features = new License(featureKey.getText().replaceAll("-", ""));
        assertTrue(features.isFeatureLicense());
        assertTrue(features.isCdrParsingAllowed() && features.isRodAgentsAllowed());
        assertFalse(features.isSnmpAlarmsAllowed() || features.isNetworkArchiveAllowed());
        assertTrue(features.isValidForHardware(lanId));

        String hardwareChannelKey = channelKey.getText();
        onEdt(() -> {
            ((JCheckBox) field(generator, "useVirtualHardwareKey")).setSelected(true);
            generate.doClick();
            return null;
        });
        assertFalse(hardwareChannelKey.equals(channelKey.getText()));
        License virtual = new License(channelKey.getText().replaceAll("-", ""));
        assertEquals(8, virtual.getVoipChannels());
        assertTrue(virtual.isValidForHardware(SimpleHexAddressEncrypter.getInstance().encrypt("00:1A:2B:3C:4D:5F")));
    }
}
