/*
 * Runs a Swing view that shows the hardware key and two license keys, channel and feature. Each
 * key is decoded into a License that shows its validity for the hardware key and its expiry date.
 * The channel license also shows ISDN and VoIP channel counts, and the feature license shows one
 * allowed-or-not label per feature, coloured dark green for valid or allowed and red otherwise.
 * setConfig stores the settings and hardware key and fills every label. handleApply builds new
 * settings from the two key fields, shows them through setConfig, writes them to the remote
 * embedded settings and then refreshes tab greying. handleRestore calls setConfig again with the
 * stored settings, which discards key edits that were never applied.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.LicenseField;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class LicenseView extends BaseView
{
	/**
	 * RGB 0,150,0, used by setStatus and setFeatureStatus for the positive state.
	 */
	private Color				DarkGreen				= new Color(0,150,0);
	private static final long	serialVersionUID		= -6951734175237884568L;

	private JPanel				hardwareKeyPanel;

	private JLabel				hardwareKeyLbl;

	private JPanel				channelLicensePanel;

	private LicenseField		channelLicenseField;
	private JLabel				channelStatusLbl;
	private JLabel				channelExpiryDateLbl;

	private JLabel				isdnChannelsLbl;
	private JLabel				voipChannelsLbl;

	private JPanel				featureLicensePanel;

	private LicenseField		featureLicenseField;
	private JLabel				featureStatusLbl;
	private JLabel				featureExpiryDateLbl;

	private JLabel				extensionPoliciesLbl;
	private JLabel				signallingMappingLbl;
	private JLabel				internalDialPlanLbl;
	private JLabel				smdrParsingLbl;
	private JLabel				snmpIntegrationLbl;
	private JLabel				networkArchiveLbl;
	private JLabel				rodAgentsLbl;

	private LicenseSettings		settings;
	private String				hardwareKeyString;

	/**
	 * Results of the latest setStatus calls for the channel and feature licenses, set on each
	 * setConfig.
	 */
	private boolean				channelLicenseValid		= false;
	private boolean				featureLicenseValid		= false;

	public LicenseView(TRLanApplicationControl control)
	{
		super(control);

		// Set up Hardware Key panel
		hardwareKeyPanel = new JPanel(new BorderLayout());
		hardwareKeyPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LicenseView.HardwareKey"))); //$NON-NLS-1$
		// Placeholder text until setConfig puts in the real hardware key.
		hardwareKeyLbl = new JLabel("0000 - 0000 - 0000"); //$NON-NLS-1$
		hardwareKeyPanel.add(hardwareKeyLbl, BorderLayout.NORTH);
		hardwareKeyPanel.setPreferredSize(new Dimension(500, 30));

		// Set up License Panel 1
		channelLicensePanel = new JPanel(new BorderLayout());
		channelLicensePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LicenseView.VOIPnISDNLicense"))); //$NON-NLS-1$

		channelLicenseField = new LicenseField();

		JPanel topChannelPanel = new JPanel();
		topChannelPanel.setLayout(new SpringLayout());

		topChannelPanel.add(new JLabel(Messages.getString("LicenseView.LicenseKey"))); //$NON-NLS-1$
		topChannelPanel.add(channelLicenseField);

		// One row of two cells: the caption, then the editable key field.
		SpringUtilities.makeCompactGrid(topChannelPanel, 1, 2, 10, 3, 3, 3);
		channelLicensePanel.add(topChannelPanel, BorderLayout.NORTH);

		channelStatusLbl = new JLabel(" "); //$NON-NLS-1$
		channelExpiryDateLbl = new JLabel(" "); //$NON-NLS-1$

		isdnChannelsLbl = new JLabel(" "); //$NON-NLS-1$
		voipChannelsLbl = new JLabel(" "); //$NON-NLS-1$

		FormPanel westChannelPanel = new FormPanel();
		westChannelPanel.addComponentLine("LicenseView.Status", channelStatusLbl); //$NON-NLS-1$
		westChannelPanel.addComponentLine("LicenseView.ExpireDate", channelExpiryDateLbl); //$NON-NLS-1$
		// The two blank lines pad this column to four rows, the same count as each column of the
		// feature panel.
		westChannelPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		westChannelPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		westChannelPanel.finishedAddingComponents(true);

		FormPanel centerChannelPanel = new FormPanel();
		centerChannelPanel.addComponentLine("LicenseView.ISDNchannels", isdnChannelsLbl); //$NON-NLS-1$
		centerChannelPanel.addComponentLine("LicenseView.VOIPchannels", voipChannelsLbl); //$NON-NLS-1$
		centerChannelPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		centerChannelPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		centerChannelPanel.finishedAddingComponents(true);

		FormPanel eastChannelPanel = new FormPanel();
		// This column holds only spacer labels, four rows of them, and fills the third cell of the
		// 1-by-3 channel grid.
		eastChannelPanel.addComponentLine(new JLabel("                  "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		eastChannelPanel.addComponentLine(new JLabel("                  "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		eastChannelPanel.addComponentLine(new JLabel("                  "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		eastChannelPanel.addComponentLine(new JLabel("                  "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		eastChannelPanel.finishedAddingComponents(true);

		JPanel channelPanel = new JPanel();
		channelPanel.setLayout(new SpringLayout());
		channelPanel.add(westChannelPanel);
		channelPanel.add(centerChannelPanel);
		channelPanel.add(eastChannelPanel);
		// Lays out the west, center and east columns side by side in one row of three cells.
		SpringUtilities.makeCompactGrid(channelPanel, 1, 3, 10, 3, 3, 3);

		channelLicensePanel.add(channelPanel, BorderLayout.CENTER);

		// Set up License Panel 2
		featureLicensePanel = new JPanel(new BorderLayout());
		featureLicensePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LicenseView.FeatureLicense"))); //$NON-NLS-1$

		featureLicenseField = new LicenseField();

		JPanel topFeaturePanel = new JPanel();
		topFeaturePanel.setLayout(new SpringLayout());
		topFeaturePanel.add(new JLabel(Messages.getString("LicenseView.LicenseKey"))); //$NON-NLS-1$
		topFeaturePanel.add(featureLicenseField);

		SpringUtilities.makeCompactGrid(topFeaturePanel, 1, 2, 10, 3, 3, 3);
		featureLicensePanel.add(topFeaturePanel, BorderLayout.NORTH);

		featureStatusLbl = new JLabel(" "); //$NON-NLS-1$
		featureExpiryDateLbl = new JLabel(" "); //$NON-NLS-1$

		extensionPoliciesLbl = new JLabel(" "); //$NON-NLS-1$
		signallingMappingLbl = new JLabel(" "); //$NON-NLS-1$
		internalDialPlanLbl = new JLabel(" "); //$NON-NLS-1$
		smdrParsingLbl = new JLabel(" "); //$NON-NLS-1$
		snmpIntegrationLbl = new JLabel(" "); //$NON-NLS-1$
		networkArchiveLbl = new JLabel(" "); //$NON-NLS-1$
		rodAgentsLbl = new JLabel(" "); //$NON-NLS-1$

		FormPanel westFeaturePanel = new FormPanel();
		westFeaturePanel.addComponentLine("LicenseView.Status",featureStatusLbl); //$NON-NLS-1$
		westFeaturePanel.addComponentLine("LicenseView.ExpireDate",featureExpiryDateLbl); //$NON-NLS-1$
		westFeaturePanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		westFeaturePanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		westFeaturePanel.finishedAddingComponents(true);

		FormPanel centerFeaturePanel = new FormPanel();
		centerFeaturePanel.addComponentLine("LicenseView.ExtensionPolicies",extensionPoliciesLbl); //$NON-NLS-1$
		centerFeaturePanel.addComponentLine("LicenseView.SignallingMapping",signallingMappingLbl); //$NON-NLS-1$
		centerFeaturePanel.addComponentLine("LicenseView.InternalDialPlan",internalDialPlanLbl); //$NON-NLS-1$
		centerFeaturePanel.addComponentLine("LicenseView.SMDRParsing",smdrParsingLbl); //$NON-NLS-1$
		centerFeaturePanel.finishedAddingComponents(true);

		FormPanel eastFeaturePanel = new FormPanel();
		eastFeaturePanel.addComponentLine("LicenseView.SNMPIntegration",snmpIntegrationLbl); //$NON-NLS-1$
		eastFeaturePanel.addComponentLine("LicenseView.NetworkArchive",networkArchiveLbl); //$NON-NLS-1$
		eastFeaturePanel.addComponentLine("LicenseView.RoDAgents",rodAgentsLbl); //$NON-NLS-1$
		eastFeaturePanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		eastFeaturePanel.finishedAddingComponents(true);

		JPanel featurePanel = new JPanel();
		featurePanel.setLayout(new SpringLayout());
		featurePanel.add(westFeaturePanel);
		featurePanel.add(centerFeaturePanel);
		featurePanel.add(eastFeaturePanel);
		SpringUtilities.makeCompactGrid(featurePanel, 1, 3, 10, 3, 3, 3);

		featureLicensePanel.add(featurePanel, BorderLayout.CENTER);

		// Add components to main panel
		JPanel mainPanel = new JPanel(new SpringLayout());
		mainPanel.add(hardwareKeyPanel);
		mainPanel.add(channelLicensePanel);
		mainPanel.add(featureLicensePanel);
		// Stacks the hardware key, channel and feature panels in 3 rows and 1 column.
		SpringUtilities.makeCompactGrid(mainPanel, 3, 1, 10, 3, 3, 3);

		add(mainPanel);
	}

	public void enableView(boolean enable)
	{
		// Each panel is passed whole to doSetEnabled.
		doSetEnabled(hardwareKeyPanel, enable);
		doSetEnabled(channelLicensePanel, enable);
		doSetEnabled(featureLicensePanel, enable);
	}

	public void setConfig(LicenseSettings settings, String hardwareKey) 
	{
		// Null settings are ignored, which keeps the previous display and stored values;
		// handleRestore relies on this before any settings arrive.
		if (settings == null)
		{
			return;
		}

		this.settings = settings;
		// This must be set before setStatus runs below, because setStatus checks validity against
		// this field and not against the argument.
		this.hardwareKeyString = hardwareKey;

		// First handle the channel license
		License channelLicense = new License(settings.getChannelLicenseKey());
		hardwareKeyLbl.setText(hardwareKey);
		// The counts are shown first and blanked again below if the license turns out invalid.
		voipChannelsLbl.setText(Short.toString(channelLicense.getVoipChannels()));
		isdnChannelsLbl.setText(Short.toString(channelLicense.getIsdnChannels()));

		// A license with no expiry date is shown as never expiring; otherwise the date is
		// formatted as day, short month name and four-digit year.
		if (channelLicense.getExpiryDate() == null)
		{
			channelExpiryDateLbl.setText(Messages.getString("LicenseView.never")); //$NON-NLS-1$
		}
		else
		{
			channelExpiryDateLbl.setText(new SimpleDateFormat("dd MMM yyyy").format(channelLicense.getExpiryDate())); //$NON-NLS-1$
		}

		// The key field also gets the hardware key along with the decoded license.
		channelLicenseField.setLicense(channelLicense, hardwareKeyString);

		channelLicenseValid = setStatus(channelLicense, channelStatusLbl);
		// For a key that fails the hardware check, the channel counts are cleared, so no numbers
		// are shown.
		if (!channelLicenseValid)
		{
			voipChannelsLbl.setText(""); //$NON-NLS-1$
			isdnChannelsLbl.setText(""); //$NON-NLS-1$
		}

		// Now handle the feature licence
		License featureLicense = new License(settings.getFeatureLicenseKey());
		featureLicenseField.setLicense(featureLicense, hardwareKeyString);

		// Unlike the channel counts, the feature labels below are filled whether or not this
		// license is valid.
		featureLicenseValid = setStatus(featureLicense, featureStatusLbl);

		if (featureLicense.getExpiryDate() == null)
		{
			featureExpiryDateLbl.setText(Messages.getString("LicenseView.never")); //$NON-NLS-1$
		}
		else
		{
			featureExpiryDateLbl.setText(new SimpleDateFormat("dd MMM yyyy").format(featureLicense.getExpiryDate())); //$NON-NLS-1$
		}

		// Each feature label reads Yes in dark green or No in red, depending on the flag the
		// feature license reports.
		setFeatureStatus(featureLicense.isExtensionRecordingPolicyAllowed(), extensionPoliciesLbl);
		setFeatureStatus(featureLicense.isSignallingMappingAllowed(), signallingMappingLbl);
		setFeatureStatus(featureLicense.isInternalDialPlanAllowed(), internalDialPlanLbl);
		setFeatureStatus(featureLicense.isCdrParsingAllowed(), smdrParsingLbl);
		setFeatureStatus(featureLicense.isSnmpAlarmsAllowed(), snmpIntegrationLbl);
		setFeatureStatus(featureLicense.isNetworkArchiveAllowed(), networkArchiveLbl);
		setFeatureStatus(featureLicense.isRodAgentsAllowed(), rodAgentsLbl);

		allowUpdate(true);
	}

	/**
	 * Starts from Invalid in red and switches to Valid in dark green only when the license passes
	 * the hardware-key check; the result is returned to the caller.
	 */
	private boolean setStatus(License license, JLabel lbl)
	{
		String status = Messages.getString("LicenseView.Invalid"); //$NON-NLS-1$
		lbl.setForeground(Color.RED);
		boolean statusValid = license.isValidForHardware(hardwareKeyString);
		if (statusValid)
		{
			status = Messages.getString("LicenseView.Valid"); //$NON-NLS-1$
			lbl.setForeground(DarkGreen);
		}

		lbl.setText(status);
		return statusValid;
	}

	private void setFeatureStatus(boolean featureStatus, JLabel lbl)
	{
		String status = (featureStatus) ? Messages.getString("LicenseView.Yes") : Messages.getString("LicenseView.No");  //$NON-NLS-1$//$NON-NLS-2$
		lbl.setText(status);
		lbl.setForeground((featureStatus) ? DarkGreen : Color.RED);
	}

	@Override
	int handleApply(Connection con, @SuppressWarnings("unused") String[] lines) throws TalnetixSecurityException, RemoteException, ConnectionException
	{
		// Builds new settings from the stored ones via the LicenseSettings constructor, then
		// replaces both keys with the text currently in the two key fields.
		LicenseSettings updatedSettings = new LicenseSettings(settings);
		updatedSettings.setChannelLicenseKey(new String (channelLicenseField.getLicenseKey()));
		updatedSettings.setFeatureLicenseKey(new String (featureLicenseField.getLicenseKey()));

		// setConfig already stores updatedSettings in settings and redraws the labels, so the new
		// keys are shown and held even if the remote write below throws.
		setConfig(updatedSettings, hardwareKeyString);

		con.getEmbeddedSettings().setLicenseSettings(updatedSettings, con.getSecurityKey());
		settings = updatedSettings;

		// Re-grey tabs to reflect new license
		control.getConfigureControl().refreshTabGreying();

		return 0;
	}

	@Override
	void handleRestore()
	{
		// Before any setConfig, settings is null and this call returns without changing anything.
		setConfig(settings, hardwareKeyString);
	}
}
