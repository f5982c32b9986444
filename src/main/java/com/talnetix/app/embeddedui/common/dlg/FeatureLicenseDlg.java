/*
 * Shows the stored feature license key as six entry fields separated by dash labels, with
 * read-only rows underneath giving the license's expiry and a Yes/No for each licensed feature.
 * The constructor builds the layout, registers the dialog as its own key listener and sets the
 * navigation order. Only then does it call retrieveLicense, which reads the license settings from
 * EmbeddedDB and fills the fields. Pressing select on OK joins the six fields with no separators,
 * writes the result into the settings object fetched earlier, saves it back and closes. Cancel
 * closes without saving, and the up, down and menu keys move focus through the tab sequence.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FeatureLicenseDlg extends SwDlg implements TRKeyListener {
	/**
	 * The dash is only a visual label placed between the fields; getFeatureLicenseAsEntered never
	 * adds it to the stored key.
	 */
	private final String TOKEN_SEPARATOR = "-";

	/**
	 * One field per key segment, in order: field i shows License.getKeySegment(i), and the fields
	 * are joined in index order when saving, so reordering them changes the stored key.
	 */
	private SwAnyNumberField txtFeatureLicenseTokenArray[];
	/**
	 * These value labels are written only when the stored license is valid; otherwise they keep
	 * the single space they were created with.
	 */
	private JLabel txtFeatureExpiryDate;
	private JLabel txtExtensionPolicies;
	private JLabel txtSignallingMapping;
	private JLabel txtInternalDialPlan;
	private JLabel txtSmdrParsing;
	private JLabel txtSnmpIntegration;
	private JLabel txtNetworkArchive;
	private JLabel txtRodAgents;
	private SwButton btnOk;
	private SwButton btnCancel;
	private TabSequence tabSequence;
	/**
	 * The settings object fetched in retrieveLicense; storeLicense updates and saves this same
	 * instance, so retrieveLicense must run first, which the constructor ensures.
	 */
	private LicenseSettings licenseSettings;

	public FeatureLicenseDlg(Frame owner) {
		super(owner, Messages.getTitleString("LicenseSettingDlg.Enter_license"));

		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(440, 350);

		/* feature license key */
		txtFeatureLicenseTokenArray = new SwAnyNumberField[6];
		// The fields must exist before the panel, the tab sequence and retrieveLicense use them.
		for (int tokenIdx = 0; tokenIdx < txtFeatureLicenseTokenArray.length; ++tokenIdx) {
			txtFeatureLicenseTokenArray[tokenIdx] = new SwAnyNumberField(4);
		}
		JPanel featureLicenseTokenPanel = new JPanel();
		featureLicenseTokenPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		for (int tokenIdx = 0; tokenIdx < txtFeatureLicenseTokenArray.length; ++tokenIdx) {
			featureLicenseTokenPanel.add(txtFeatureLicenseTokenArray[tokenIdx]);
			// A dash goes only between neighbouring fields, so six fields get five dashes and
			// nothing trails the last one.
			if (tokenIdx < txtFeatureLicenseTokenArray.length - 1) {
				featureLicenseTokenPanel.add(new JLabel(TOKEN_SEPARATOR));
			}
		}

		/* other labels */
		JLabel lblFeatureLicenseKey = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Feature_license_key"));
		JLabel lblFeatureExpiryDate = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Expiry_date"));
		// A single space rather than no text, so the value label is not left blank before
		// retrieveLicense sets it.
		txtFeatureExpiryDate = LabelGenerator.createJValue(" ");
		JLabel lblExtensionPolicies = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Extension_policies"));
		txtExtensionPolicies = LabelGenerator.createJValue(" ");
		JLabel lblSignallingMapping = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Signalling_mapping"));
		txtSignallingMapping = LabelGenerator.createJValue(" ");
		JLabel lblInternalDialPlan = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Internal_dial_plan"));
		txtInternalDialPlan = LabelGenerator.createJValue(" ");
		JLabel lblSmdrParsing = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.SMDR_parsing"));
		txtSmdrParsing = LabelGenerator.createJValue(" ");
		JLabel lblSnmpIntegration = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.SNMP_Integartion"));
		txtSnmpIntegration = LabelGenerator.createJValue(" ");
		JLabel lblNetworkArchive = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Network_archive"));
		txtNetworkArchive = LabelGenerator.createJValue(" ");
		JLabel lblRodAgents = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.RoD_agents"));
		txtRodAgents = LabelGenerator.createJValue(" ");

		/* layout components to gridbag and add to content pane */
		JPanel filedsPanel = new JPanel();
		filedsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		GridBagLayout gbLayout = new GridBagLayout();
		filedsPanel.setLayout(gbLayout);
		GridBagConstraints gbConstraints = new GridBagConstraints();
		// One constraints object is reused for every component; GridBagLayout.setConstraints
		// stores a copy, so changing it afterwards does not affect components already placed.
		gbConstraints.weightx = 1.0;

		/* feature licence key panel - top */
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		// REMAINDER ends the row, so the key heading sits on its own row and the token panel below
		// it also takes a full row.
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbLayout.setConstraints(lblFeatureLicenseKey, gbConstraints);
		filedsPanel.add(lblFeatureLicenseKey);
		// These insets indent the token panel 10 pixels left and right under its heading.
		gbConstraints.insets = new Insets(0, 10, 0, 10);
		gbLayout.setConstraints(featureLicenseTokenPanel, gbConstraints);
		filedsPanel.add(featureLicenseTokenPanel);

		// RELATIVE puts the heading in the next-to-last cell, and the value that follows with
		// REMAINDER closes the row, so each heading/value pair forms one row. Every block below
		// repeats this, with a 5-pixel top gap and 10-pixel side insets on the value.
		gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gbConstraints.insets = new Insets(5, 0, 0, 0);
		gbLayout.setConstraints(lblFeatureExpiryDate, gbConstraints);
		filedsPanel.add(lblFeatureExpiryDate);
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.insets = new Insets(5, 10, 0, 10);
		gbLayout.setConstraints(txtFeatureExpiryDate, gbConstraints);
		filedsPanel.add(txtFeatureExpiryDate);

		gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gbConstraints.insets = new Insets(5, 0, 0, 0);
		gbLayout.setConstraints(lblExtensionPolicies, gbConstraints);
		filedsPanel.add(lblExtensionPolicies);
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.insets = new Insets(5, 10, 0, 10);
		gbLayout.setConstraints(txtExtensionPolicies, gbConstraints);
		filedsPanel.add(txtExtensionPolicies);

		gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gbConstraints.insets = new Insets(5, 0, 0, 0);
		gbLayout.setConstraints(lblSignallingMapping, gbConstraints);
		filedsPanel.add(lblSignallingMapping);
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.insets = new Insets(5, 10, 0, 10);
		gbLayout.setConstraints(txtSignallingMapping, gbConstraints);
		filedsPanel.add(txtSignallingMapping);

		gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gbConstraints.insets = new Insets(5, 0, 0, 0);
		gbLayout.setConstraints(lblInternalDialPlan, gbConstraints);
		filedsPanel.add(lblInternalDialPlan);
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.insets = new Insets(5, 10, 0, 10);
		gbLayout.setConstraints(txtInternalDialPlan, gbConstraints);
		filedsPanel.add(txtInternalDialPlan);

		gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gbConstraints.insets = new Insets(5, 0, 0, 0);
		gbLayout.setConstraints(lblSmdrParsing, gbConstraints);
		filedsPanel.add(lblSmdrParsing);
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.insets = new Insets(5, 10, 0, 10);
		gbLayout.setConstraints(txtSmdrParsing, gbConstraints);
		filedsPanel.add(txtSmdrParsing);

		gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gbConstraints.insets = new Insets(5, 0, 0, 0);
		gbLayout.setConstraints(lblSnmpIntegration, gbConstraints);
		filedsPanel.add(lblSnmpIntegration);
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.insets = new Insets(5, 10, 0, 10);
		gbLayout.setConstraints(txtSnmpIntegration, gbConstraints);
		filedsPanel.add(txtSnmpIntegration);

		gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gbConstraints.insets = new Insets(5, 0, 0, 0);
		gbLayout.setConstraints(lblNetworkArchive, gbConstraints);
		filedsPanel.add(lblNetworkArchive);
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.insets = new Insets(5, 10, 0, 10);		
		gbLayout.setConstraints(txtNetworkArchive, gbConstraints);
		filedsPanel.add(txtNetworkArchive);

		gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gbConstraints.insets = new Insets(5, 0, 0, 0);
		gbLayout.setConstraints(lblRodAgents, gbConstraints);
		filedsPanel.add(lblRodAgents);
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.insets = new Insets(5, 10, 0, 10);
		gbLayout.setConstraints(txtRodAgents, gbConstraints);
		filedsPanel.add(txtRodAgents);

		// The fields fill the centre of the dialog and the buttons are added to the south edge
		// below.
		this.getContentPane().add(filedsPanel, BorderLayout.CENTER);

		/* buttons panel - bottom */
		btnOk = new SwButton(Messages.getString("LicenseSettingDlg.OK"));
		btnOk.setPreferredSize(new Dimension(90, 25));
		btnOk.setOkButton(true);
		btnCancel = new SwButton(Messages.getString("LicenseSettingDlg.Cancel"));
		btnCancel.setPreferredSize(new Dimension(90, 25));
		btnCancel.setCancelButton(true);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		/* event handlers */
		this.addNavigateListener(this);

		/* tab sequence */
		tabSequence = new TabSequence();
		// Navigation order: the six key fields left to right, then OK, then Cancel.
		for (int tokenIdx = 0; tokenIdx < txtFeatureLicenseTokenArray.length; ++tokenIdx) {
			tabSequence.add(txtFeatureLicenseTokenArray[tokenIdx]);
		}
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);

		// Runs last because it writes into fields and labels created above.
		this.retrieveLicense();
	}

	/**
	 * Select acts only when OK or Cancel has focus, so select on a key field does nothing. OK
	 * saves before disposing, so the entered key is stored even though the dialog closes straight
	 * away. Menu moves focus to the OK/Cancel buttons instead of closing, unlike the other dialogs
	 * in this package.
	 */
	public void trKeyPressed(TRKeyEvent event) {
		if (event.isSelectKey()) {
			if (this.btnOk.hasFocus()) {
				this.storeLicense();
				this.dispose();
			} else if (this.btnCancel.hasFocus()) {
				this.dispose();
			}
		} else {
			if (event.isUpKey()) {
				this.tabSequence.tabUp();
			} else if (event.isDownKey()) {
				this.tabSequence.tabDown();
			} else if (event.isMenuKey()) {
				this.tabSequence.tabToOkCancel();
			}
		}
	}

	/**
	 * Starts input on the first key segment.
	 */
	protected void onOpen() {
		this.txtFeatureLicenseTokenArray[0].requestFocusInWindow();
	}

	private void retrieveLicense() {
		this.licenseSettings = EmbeddedDB.getInstance().getLicenseSettings();

		// The stored key string is parsed once, and its validity decides both what the segment
		// fields show and whether the feature rows are filled.
		License featureLicense = new License(this.licenseSettings.getFeatureLicenseKey());
		for (int tokenIdx = 0; tokenIdx < this.txtFeatureLicenseTokenArray.length; ++tokenIdx) {
			// Valid license: field i gets segment i. Invalid license: every field shows "0000", so
			// saving without edits stores six "0000" groups joined together.
			if (featureLicense.isValid()) {
				this.txtFeatureLicenseTokenArray[tokenIdx].setText(featureLicense.getKeySegment(tokenIdx));
			} else {
				this.txtFeatureLicenseTokenArray[tokenIdx].setText("0000");
			}
		}

		if (featureLicense.isValid()) {
			Date expiryDate = featureLicense.getExpiryDate();
			// A null expiry date is shown as the localized "does not expire" text rather than as a
			// date.
			if (expiryDate != null) {
				// Pattern: two-digit day, abbreviated month name in the default locale, four-digit
				// year.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
				this.txtFeatureExpiryDate.setText(dateFormat.format(expiryDate));
			} else {
				this.txtFeatureExpiryDate.setText(Messages.getString("LicenseSettingDlg.Does_not_expire"));
			}
			// Each feature flag from the license becomes the localized Yes or No on its row.
			this.txtExtensionPolicies.setText(featureLicense.isExtensionRecordingPolicyAllowed() ? Messages.getString("LicenseSettingDlg.Yes") : Messages.getString("LicenseSettingDlg.No"));
			this.txtSignallingMapping.setText(featureLicense.isSignallingMappingAllowed() ? Messages.getString("LicenseSettingDlg.Yes") : Messages.getString("LicenseSettingDlg.No"));
			this.txtInternalDialPlan.setText(featureLicense.isInternalDialPlanAllowed() ? Messages.getString("LicenseSettingDlg.Yes") : Messages.getString("LicenseSettingDlg.No"));
			this.txtSmdrParsing.setText(featureLicense.isCdrParsingAllowed() ? Messages.getString("LicenseSettingDlg.Yes") : Messages.getString("LicenseSettingDlg.No"));
			this.txtSnmpIntegration.setText(featureLicense.isSnmpAlarmsAllowed() ? Messages.getString("LicenseSettingDlg.Yes") : Messages.getString("LicenseSettingDlg.No"));
			this.txtNetworkArchive.setText(featureLicense.isNetworkArchiveAllowed() ? Messages.getString("LicenseSettingDlg.Yes") : Messages.getString("LicenseSettingDlg.No"));
			this.txtRodAgents.setText(featureLicense.isRodAgentsAllowed() ? Messages.getString("LicenseSettingDlg.Yes") : Messages.getString("LicenseSettingDlg.No"));
		}
	}

	/**
	 * Takes the entered key as typed, with no check here, replaces the key on the settings fetched
	 * earlier and writes the whole settings object back to EmbeddedDB.
	 */
	private void storeLicense() {
		this.licenseSettings.setFeatureLicenseKey(this.getFeatureLicenseAsEntered());
		EmbeddedDB.getInstance().setLicenseSettings(licenseSettings);
	}
	

	/**
	 * Concatenates the field texts in order without separators; fields holding "1111" to "6666"
	 * give "111122223333444455556666".
	 */
	private String getFeatureLicenseAsEntered() {
		StringBuffer sb = new StringBuffer();
		for (int tokenIdx = 0; tokenIdx < this.txtFeatureLicenseTokenArray.length; ++tokenIdx) {
			sb.append(this.txtFeatureLicenseTokenArray[tokenIdx].getText());
		}
		return sb.toString();
	}
}
