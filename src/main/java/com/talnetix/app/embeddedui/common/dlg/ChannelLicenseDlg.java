/*
 * Shows the channel license key stored in the embedded settings database as six fields of width 4
 * separated by dashes. Next to it are the expiry date and the ISDN and VoIP channel counts taken
 * from that key, and the user can overwrite the key. The constructor lays out the token row, three
 * value labels and OK/Cancel, wires navigation keys through a TabSequence, then calls
 * retrieveLicense to fill everything. retrieveLicense also keeps the LicenseSettings object. When
 * select is pressed on OK, storeLicense puts the concatenated fields into that object and writes
 * it back. Cancel disposes without saving.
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

/**
 * Displays and edits license information.
 *
 */
public class ChannelLicenseDlg extends SwDlg implements TRKeyListener {
	/**
	 * Used only as the visible label between token fields; it is never inserted into the stored
	 * key.
	 */
	private final String TOKEN_SEPARATOR = "-"; //$NON-NLS-1$
	
	/**
	 * Index order is the key segment order, used both when filling from License.getKeySegment and
	 * when concatenating on save.
	 */
	private SwAnyNumberField txtChannelLicenseTokenArray[];
	
	/**
	 * These labels start as a single space and keep it unless the stored key is valid.
	 */
	private JLabel txtChannelExpiryDate;
	private JLabel txtIsdnChannels;
	private JLabel txtVoipChannels;
	
	private SwButton btnOk;
	private SwButton btnCancel;
	
	private TabSequence tabSequence;
	
	private LicenseSettings licenseSettings;
	
	/**
	 * Dialog's constructor.
	 * @param owner The owning window.
	 */
	public ChannelLicenseDlg(Frame owner) {
		super(owner, Messages.getTitleString("LicenseSettingDlg.Enter_license"));
		getContentPane().setLayout(new BorderLayout());
		setSize(440, 230);
		
		
		// Six fields, each constructed with size 4; the same array length drives layout, tab
		// order, loading and saving.
		txtChannelLicenseTokenArray = new SwAnyNumberField[6];
		for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
			txtChannelLicenseTokenArray[tokenIdx] = new SwAnyNumberField(4);
		}
		JPanel channelLicenseTokenPanel = new JPanel();
		FlowLayout fl = new FlowLayout(FlowLayout.LEADING);
		channelLicenseTokenPanel.setLayout(fl);
		
		// Separators are added only between fields, so six fields get five dash labels.
		for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
			channelLicenseTokenPanel.add(txtChannelLicenseTokenArray[tokenIdx]);
			if (tokenIdx < (txtChannelLicenseTokenArray.length - 1)) {
				channelLicenseTokenPanel.add(new JLabel(TOKEN_SEPARATOR));
			}
		}
		
		JLabel lblChannelLicenseKey = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Channel_license_key"));
		
		JLabel lblChannelExpiryDate = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Expiry_date"));
		txtChannelExpiryDate = LabelGenerator.createJValue(" ");
		
		JLabel lblIsdnChannels = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Isdn_channel_count"));
		txtIsdnChannels = LabelGenerator.createJValue(" ");
		
		JLabel lblVoipChannels = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Voip_channel_count"));
		txtVoipChannels = LabelGenerator.createJValue(" ");
						
		JPanel filedsPanel =  new JPanel();
		filedsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		GridBagLayout gbLayout = new GridBagLayout();
        filedsPanel.setLayout(gbLayout);
        GridBagConstraints gbConstraints = new GridBagConstraints();
        // One constraints object is changed before each add; GridBagLayout.setConstraints stores a
        // copy, so later changes do not move components already placed.
        gbConstraints.weightx = 1.0;
        gbConstraints.gridheight = 1;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER makes a component the last in its row, so the heading and the token panel each
        // fill a whole row.
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        
        gbLayout.setConstraints(lblChannelLicenseKey, gbConstraints);
        filedsPanel.add(lblChannelLicenseKey);
        
        gbConstraints.insets = new Insets(0, 10, 0, 10);
        gbLayout.setConstraints(channelLicenseTokenPanel, gbConstraints);
        filedsPanel.add(channelLicenseTokenPanel);
        
        // Each info row pairs a RELATIVE label (next-to-last cell) with a REMAINDER value (last
        // cell), giving label and value columns for expiry, ISDN and VoIP; values get 10 pixels of
        // side inset.
        gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gbConstraints.insets = new Insets(5, 0, 0, 0);
        gbLayout.setConstraints(lblChannelExpiryDate, gbConstraints);
        filedsPanel.add(lblChannelExpiryDate);
                
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets = new Insets(5, 10, 0, 10);
        gbLayout.setConstraints(txtChannelExpiryDate, gbConstraints);
        filedsPanel.add(txtChannelExpiryDate);
        
        gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gbConstraints.insets = new Insets(5, 0, 0, 0);
        gbLayout.setConstraints(lblIsdnChannels, gbConstraints);
        filedsPanel.add(lblIsdnChannels);
                
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets = new Insets(5, 10, 0, 10);
        gbLayout.setConstraints(txtIsdnChannels, gbConstraints);
        filedsPanel.add(txtIsdnChannels);
        
        gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gbConstraints.insets = new Insets(5, 0, 0, 0);
        gbLayout.setConstraints(lblVoipChannels, gbConstraints);
        filedsPanel.add(lblVoipChannels);
                
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets = new Insets(5, 10, 0, 10);
        gbLayout.setConstraints(txtVoipChannels, gbConstraints);
        filedsPanel.add(txtVoipChannels);
        
		getContentPane().add(filedsPanel, BorderLayout.CENTER);
		
		
		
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
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		addNavigateListener(this);
		
		// Navigation order is the six token fields left to right, then OK, then Cancel.
		tabSequence = new TabSequence();
		for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
			tabSequence.add(txtChannelLicenseTokenArray[tokenIdx]);
		}
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
		
		// Runs last because it writes into the token fields and value labels, which must already
		// exist.
		retrieveLicense();
	}
	
	/** {@inheritDoc} */
	public void trKeyPressed(TRKeyEvent keyEvent) {
		if (keyEvent.isSelectKey()) {
			// OK saves before disposing; select while a token field has focus does nothing in this
			// handler.
			if (btnOk.hasFocus()) {
				storeLicense();
				dispose();
			} else if (btnCancel.hasFocus()) {
				dispose();
			}
		} else if (keyEvent.isUpKey()) {
			tabSequence.tabUp();
		} else if (keyEvent.isDownKey()) {
			tabSequence.tabDown();
		} else if (keyEvent.isMenuKey()) {
			tabSequence.tabToOkCancel();
		}
	}
	
	protected void onOpen() {
		// Starts focus in the first token field, the head of the navigation sequence.
		txtChannelLicenseTokenArray[0].requestFocusInWindow();
	}
	
	private void retrieveLicense() {
		// The fetched settings object is kept in a field so storeLicense changes only the channel
		// key and writes back everything else as read.
		licenseSettings = EmbeddedDB.getInstance().getLicenseSettings();
		License channelLicense = new License(licenseSettings.getChannelLicenseKey());
		for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
			// If the stored key is not valid, every field shows 0000, so pressing OK without edits
			// saves 24 zero characters.
			if (channelLicense.isValid()) {
				txtChannelLicenseTokenArray[tokenIdx].setText(channelLicense.getKeySegment(tokenIdx));
			} else {
				txtChannelLicenseTokenArray[tokenIdx].setText("0000");
			}
		}
		if (channelLicense.isValid()) {
			Date expiryDate = channelLicense.getExpiryDate();
			// A valid license with no expiry date shows the does-not-expire message; otherwise the
			// date uses day, short month name in the default locale, and four-digit year.
			if (expiryDate != null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
				txtChannelExpiryDate.setText(dateFormat.format(expiryDate));
			} else {
				txtChannelExpiryDate.setText(Messages.getString("LicenseSettingDlg.Does_not_expire"));
			}
			txtIsdnChannels.setText(Integer.toString(channelLicense.getIsdnChannels()));
			txtVoipChannels.setText(Integer.toString(channelLicense.getVoipChannels()));
		}
	}
	
	private void storeLicense() {
		// The key is saved as the fields joined with no separators, unlike the dashed display.
		licenseSettings.setChannelLicenseKey(getChannelLicenseAsEntered());
		EmbeddedDB.getInstance().setLicenseSettings(licenseSettings);
	}
	
	private String getChannelLicenseAsEntered() {
		// Each field's text is appended as is: six four-character fields give a 24-character key,
		// and an empty field contributes nothing, shortening the result.
		StringBuffer sb = new StringBuffer();
		for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
			sb.append(txtChannelLicenseTokenArray[tokenIdx].getText());
		}
		return sb.toString();
	}
	
}
