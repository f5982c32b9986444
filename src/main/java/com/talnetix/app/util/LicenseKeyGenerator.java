package com.talnetix.app.util;

import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.base.security.License;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>LicenseKeyGenerator</code> is a administration tool used to generate
 * license keys the various product features.
 * 
 */

public class LicenseKeyGenerator extends JFrame
{

    private JCheckBox useVirtualHardwareKey;

    private HardwareKeyPanel hardwareKeyPanel;

    private JComboBox expireInCbo;

    private IntegerField voipChannelsFld;

    private IntegerField isdnChannelsFld;

    private JCheckBox extensionPolicyChkBox;

    private JCheckBox signallingMappingChkBox;

    private JCheckBox internalDialPlanChkBox;

    private JCheckBox cdrParsingChkBox;

    private JCheckBox snmpIntegrationChkBox;

    private JCheckBox networkArchiveChkBox;

    private JCheckBox rodAgentsChkBox;

    private JTextField channelKeyFld;

    private JTextField featureKeyFld;

    private JButton generateButton;

    public LicenseKeyGenerator()
    {
        super("License Key Generator");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        useVirtualHardwareKey = new JCheckBox();
        hardwareKeyPanel = new HardwareKeyPanel();
        // The entry order must match the index cases in getExpireInComboValue.
        expireInCbo = new JComboBox(new String[] { "never", "1 month", "2 months", "6 months", "12 months", "24 months", "36 months", "48 months" });

        voipChannelsFld = new IntegerField(3);
        isdnChannelsFld = new IntegerField(3);

        extensionPolicyChkBox = new JCheckBox();
        signallingMappingChkBox = new JCheckBox();
        internalDialPlanChkBox = new JCheckBox();
        cdrParsingChkBox = new JCheckBox();
        snmpIntegrationChkBox = new JCheckBox();
        networkArchiveChkBox = new JCheckBox();
        rodAgentsChkBox = new JCheckBox();

        channelKeyFld = new JTextField();
        // These two fields are output only; handleGenerate fills them.
        channelKeyFld.setEditable(false);
        featureKeyFld = new JTextField();
        featureKeyFld.setEditable(false);

        SimpleFormPanel panel = new SimpleFormPanel();
        // Each addComponentLine call below adds one label/component pair, which fills one row of
        // two columns.
        panel.setColumns(2);

        panel.addComponentLine(new JLabel("Hardware Key"), hardwareKeyPanel);
        // Blank label pairs act as spacer rows, and they count as rows in the grid.
        panel.addComponentLine(new JLabel(""), new JLabel(""));
        panel.addComponentLine(new JLabel("Use Virtual Hardware Key"), useVirtualHardwareKey);
        panel.addComponentLine(new JLabel(""), new JLabel(""));
        panel.addComponentLine(new JLabel("Expiry In"), expireInCbo);
        panel.addComponentLine(new JLabel(""), new JLabel(""));
        panel.addComponentLine(new JLabel("VOIP Channels"), voipChannelsFld);
        panel.addComponentLine(new JLabel("ISDN Channels"), isdnChannelsFld);
        panel.addComponentLine(new JLabel(""), new JLabel(""));
        panel.addComponentLine(new JLabel("Extension Specific Policies? "), extensionPolicyChkBox);
        panel.addComponentLine(new JLabel("Signalling Mapping?          "), signallingMappingChkBox);
        panel.addComponentLine(new JLabel("Internal Dial Plan?          "), internalDialPlanChkBox);
        panel.addComponentLine(new JLabel("SMDR Parsing?                "), cdrParsingChkBox);
        panel.addComponentLine(new JLabel("SNMP Integration?            "), snmpIntegrationChkBox);
        panel.addComponentLine(new JLabel("Network Archive?             "), networkArchiveChkBox);
        panel.addComponentLine(new JLabel("RoD Agents?                  "), rodAgentsChkBox);
        panel.addComponentLine(new JLabel(""), new JLabel(""));
        panel.addComponentLine(new JLabel("Channel Key"), channelKeyFld);
        panel.addComponentLine(new JLabel("Feature Key"), featureKeyFld);
        // Passing false selects the compact spring grid rather than equal-sized cells.
        panel.finishedAddingComponents(false);

        generateButton = new JButton("Generate");
        generateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                handleGenerate();
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(generateButton);

        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Maps the selected index to a month count, where 0 means the licence never expires. For
     * example, index 3 ("6 months") gives 6. Any index outside 0–7, including -1 for no selection,
     * falls through to 0.
     */
    public int getExpireInComboValue()
    {
        int value = 0;
        switch (expireInCbo.getSelectedIndex())
        {
            case 0:
            {
                value = 0;
                break;
            }
            case 1:
            {
                value = 1;
                break;
            }
            case 2:
            {
                value = 2;
                break;
            }
            case 3:
            {
                value = 6;
                break;
            }
            case 4:
            {
                value = 12;
                break;
            }
            case 5:
            {
                value = 24;
                break;
            }
            case 6:
            {
                value = 36;
                break;
            }
            case 7:
            {
                value = 48;
                break;
            }
        }
        return value;
    }

    private void handleGenerate()
    {
        // validate form
        if (!useVirtualHardwareKey.isSelected() && hardwareKeyPanel.getText().compareTo("") == 0)
        {
            return;
        }

        Date expiryDate = null;
        int months = getExpireInComboValue();

        // Expiry is counted from the moment of generation. Calendar clamps the day to the end of
        // the month, so 31 January plus 1 month gives the last day of February.
        if (months != 0)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, months);
            expiryDate = cal.getTime();
        }

        try
        {
            License channelLicense = null;
            if (!useVirtualHardwareKey.isSelected())
            {
                // The counts are narrowed to short, so values above 32767 wrap around; 40000, for
                // example, becomes -25536.
                channelLicense = new License(new Date(), (short) voipChannelsFld.getIntValue(), (short) isdnChannelsFld.getIntValue(), expiryDate, hardwareKeyPanel.getText());
            }
            else
            {
                channelLicense = new License(new Date(), (short) voipChannelsFld.getIntValue(), (short) isdnChannelsFld.getIntValue(), expiryDate);
            }
            // The same checkbox picks the constructor for both licences, so the channel key and
            // the feature key always agree on the hardware binding.
            channelKeyFld.setText(spaceOutKey(channelLicense.getKey()));

            License featureLicense = null;
            if (!useVirtualHardwareKey.isSelected())
            {
                // The seven feature flags are passed in the same order as the form rows.
                featureLicense = new License(new Date(), extensionPolicyChkBox.isSelected(), signallingMappingChkBox.isSelected(), internalDialPlanChkBox.isSelected(), cdrParsingChkBox.isSelected(), snmpIntegrationChkBox.isSelected(), networkArchiveChkBox.isSelected(), rodAgentsChkBox
                        .isSelected(), expiryDate, hardwareKeyPanel.getText());
            }
            else
            {
                featureLicense = new License(new Date(), extensionPolicyChkBox.isSelected(), signallingMappingChkBox.isSelected(), internalDialPlanChkBox.isSelected(), cdrParsingChkBox.isSelected(), snmpIntegrationChkBox.isSelected(), networkArchiveChkBox.isSelected(), rodAgentsChkBox
                        .isSelected(), expiryDate);
            }
            featureKeyFld.setText(spaceOutKey(featureLicense.getKey()));

        }
        catch (Exception e)
        {
            // If the feature licence fails after the channel licence succeeded, the channel field
            // shows the new key and the feature field keeps its previous text.
            e.printStackTrace();
        }
    }

    /**
     * The key length must be a multiple of four, and an empty key makes deleteCharAt(-1) throw.
     * "ABCDEFGH" gives "ABCD-EFGH".
     */
    private String spaceOutKey(String key)
    {
        StringBuffer spacedCodeBuf = new StringBuffer();
        for (int beginIndex = 0; beginIndex < key.length(); beginIndex += 4)
        {
            spacedCodeBuf.append(key.subSequence(beginIndex, beginIndex + 4));
            spacedCodeBuf.append("-");
        }
        spacedCodeBuf.deleteCharAt(spacedCodeBuf.length() - 1);
        return spacedCodeBuf.toString();
    }

    /**
     * Create the GUI and show it. For thread safety, this method should be
     * invoked from the event dispatch thread.
     */
    private void createAndShowGUI()
    {
        // Make sure we have nice window decorations.
        javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
        try
        {
            // On failure the default look and feel remains and the exception is only printed.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Display the window.
        pack();
        // A fixed size replaces the size computed by pack.
        setSize(450, 450);
        setVisible(true);
    }

    /**
     * Main runner
     * 
     * @param args <code>String[]</code>
     */
    public static void main(String[] args)
    {
        // Schedule a job for the event dispatch thread:
        // creating and showing this application's GUI.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                LicenseKeyGenerator gen = new LicenseKeyGenerator();
                gen.createAndShowGUI();
            }
        });
    }

    /**
     * Three short entry fields with hyphen labels between them. The hyphens are for display only
     * and never appear in getText.
     */
    public class HardwareKeyPanel extends JPanel
    {

        private JTextField fld1;

        private JTextField fld2;

        private JTextField fld3;

        public HardwareKeyPanel()
        {
            fld1 = new JTextField();
            fld2 = new JTextField();
            fld3 = new JTextField();
            fld1.setPreferredSize(new Dimension(40, 25));
            fld2.setPreferredSize(new Dimension(40, 25));
            fld3.setPreferredSize(new Dimension(40, 25));
            add(fld1);
            add(new JLabel("-"));
            add(fld2);
            add(new JLabel("-"));
            add(fld3);
        }

        public String getText()
        {
            // Each part is trimmed, then the parts are joined with single spaces and upper-cased.
            // Fields "ab", "12 " and "c3" give "AB 12 C3".
            String combined = new StringBuffer().append(fld1.getText().trim()).append(" ").append(fld2.getText().trim()).append(" ").append(fld3.getText().trim()).toString();
            return combined.toUpperCase();
        }
    }

}
