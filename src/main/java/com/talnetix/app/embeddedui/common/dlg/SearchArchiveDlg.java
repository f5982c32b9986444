/*
 * Shows a keypad-driven dialog for choosing where archives are searched: an archive device and,
 * for network shares, one archive directory on the configured share. The constructor checks the
 * feature license to pick the device list and builds the form. It then loads the stored
 * SearchArchiveSettings and briefly mounts the share to list the archive folders under this
 * recorder's ID. Keypad events move focus through a TabSequence, and any change to the device
 * field re-runs the enabling logic. Selecting OK writes the device and archive back to EmbeddedDB
 * before disposing; callers check isOkPressed afterwards.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class is a dialog used to configure and nagivate the configuration information
 * for searching archives.  This class will parse the archives in the network share
 * upon dialog creation and provide the list of choices for selecting the search
 * archive.
 * 
 */
public class SearchArchiveDlg  extends SwDlg implements TRKeyListener, TextFieldListener {

	private JLabel lblArchiveDevice;
	private SwTextField txtArchiveDevice;

	private JLabel lblNsType;
	/**
	 * The network share type, path, user and password are JLabels, so they only display the stored
	 * settings and cannot be edited in this dialog.
	 */
	private JLabel txtNsType;
	private JLabel lblNsPath;
	private JLabel txtNsPath;
	private JLabel lblNsUser;
	private JLabel	txtNsUser;
	private JLabel lblNsPassword;
	private JLabel	txtNsPassword;
	private JLabel lblNsArchive;
	/**
	 * Starts with the single "none" choice; getArchives replaces its choices only when the share
	 * lists at least one entry.
	 */
	private SwTextField txtNsArchive;

	private SwButton btnOk;
	private SwButton btnCancel;

	private TabSequence tabSequence;

	/**
	 * Loaded once in the constructor; storeSettings changes only the device type and archive on
	 * this object before saving the whole object back.
	 */
	private SearchArchiveSettings sas;
	/**
	 * Becomes true only when the select key is pressed while OK has focus.
	 */
	private boolean isOk;

	/**
	 * Each row pairs a stored value with its display text, so "none" stores an empty string as the
	 * archive.
	 */
	private final String[][] NO_NS_ARCHIVE = {
			{ "", "-- none --" },
	};

	/**
	 * Constructor for the <code>SearchArchiveDlg</code> class.
	 * @param owner - The owner of this dialog
	 */
	public SearchArchiveDlg(Frame owner)
	{
		super(owner, Messages.getTitleString("SearchArchiveDlg.Search_Archive"));

		// Check to see if the the network archiving options are allowed
		boolean networkArchiveAllowed = false;
		// networkArchiveAllowed stays false when there is no key, the license is invalid or the
		// feature is off, and then only the basic device types are offered.
		String licenseKey = EmbeddedDB.getInstance().getLicenseSettings().getFeatureLicenseKey();
		if (licenseKey != null) {
			License myLicense = new License(licenseKey);
			networkArchiveAllowed = (myLicense != null && myLicense.isValid() && myLicense.isNetworkArchiveAllowed());
		}

		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(600, 250);

		sas = EmbeddedDB.getInstance().getSearchArchiveSettings();
		isOk=false;

		lblArchiveDevice = LabelGenerator.createJHeading(Messages.getString("SearchArchiveDlg.Archive_Device"));
		if (networkArchiveAllowed) {
			txtArchiveDevice = new SwTextField(EmbedConstants.getARCHIVE_DEVICE_TYPES());
		} else {
			txtArchiveDevice = new SwTextField(EmbedConstants.getBASIC_ARCHIVE_DEVICE_TYPES());
		}

		lblNsType = LabelGenerator.createJHeading(Messages.getString("SearchArchiveDlg.NS_Type"));
		txtNsType = LabelGenerator.createJValue("");
		lblNsPath = LabelGenerator.createJHeading(Messages.getString("SearchArchiveDlg.NS_Path"));
		txtNsPath = LabelGenerator.createJValue("");
		lblNsUser = LabelGenerator.createJHeading(Messages.getString("SearchArchiveDlg.NS_User"));
		txtNsUser = LabelGenerator.createJValue("");
		lblNsPassword = LabelGenerator.createJHeading(Messages.getString("SearchArchiveDlg.NS_Password"));
		txtNsPassword =  LabelGenerator.createJValue("");
		lblNsArchive = LabelGenerator.createJHeading(Messages.getString("SearchArchiveDlg.NS_Archive"));
		txtNsArchive = new SwTextField(NO_NS_ARCHIVE);

		FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
		// Rows are heading/value pairs in two columns, in the order the following lines add them.
		paramsPanel.setColumns(2);
		paramsPanel.setHorizontalPadding(15);
		paramsPanel.addComponentLine(lblArchiveDevice, txtArchiveDevice);
		paramsPanel.addComponentLine(lblNsType, txtNsType);
		paramsPanel.addComponentLine(lblNsPath, txtNsPath);
		paramsPanel.addComponentLine(lblNsUser, txtNsUser);
		paramsPanel.addComponentLine(lblNsPassword, txtNsPassword);
		paramsPanel.addComponentLine(lblNsArchive, txtNsArchive);
		paramsPanel.finishedAddingComponents(false);
		this.getContentPane().add(paramsPanel, BorderLayout.NORTH);

		btnOk = new SwButton(Messages.getString("SearchArchiveDlg.OK"));
		btnOk.setPreferredSize(new Dimension(90, 25));
		btnOk.setOkButton(true);
		btnCancel = new SwButton(Messages.getString("SearchArchiveDlg.Cancel"));
		btnCancel.setPreferredSize(new Dimension(90, 25));
		btnCancel.setCancelButton(true);
		JPanel buttonPanel = new JPanel();		
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Routes keypad events to trKeyPressed.
		addNavigateListener(this);
		txtArchiveDevice.addTextFieldListener(this);
		// Only the focusable fields and buttons are in the sequence, in the same top-to-bottom
		// order as the form, so up/down skips the display-only labels.
		tabSequence = new TabSequence();
		tabSequence.add(txtArchiveDevice);
		tabSequence.add(txtNsArchive);
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
		// Settings must be loaded first because updateEnabling reads the device and share type
		// text that retrieveSettings fills in.
		this.retrieveSettings();
		this.updateEnabling();
	}

	public boolean isOkPressed()
	{
		return isOk;
	}

	/**
	 * The select key acts only when OK or Cancel has focus; on the other fields it does nothing
	 * here. Storing happens before dispose, so settings are saved when OK closes the dialog.
	 */
	public void trKeyPressed(TRKeyEvent ne)
	{
		if(ne.isSelectKey())
		{
			if(btnOk.hasFocus())
			{
				isOk=true;
				storeSettings();
				dispose();
			}
			else if(btnCancel.hasFocus())
			{
				isOk=false;
				dispose();
			}
		}
		else if(ne.isUpKey())
		{
			tabSequence.tabUp();
		}
		else if(ne.isDownKey())
		{
			tabSequence.tabDown();
		}
		else if(ne.isMenuKey())
		{
			tabSequence.tabToOkCancel();
		}
	}

	public void handleFieldChange(TextFieldEvent e)
	{
		if(e.getSource()==txtArchiveDevice) {
			updateEnabling();			
		}
	}

	protected void onOpen()
	{
		txtArchiveDevice.requestFocusInWindow();
	}

	/**
	 * Greys out every network share row for a CD device. For other devices, type, path and archive
	 * are enabled, and user/password are enabled only for a WIN share; for example, an NFS share
	 * leaves user and password greyed out.
	 */
	private void updateEnabling()
	{
		ArchiveDeviceType adt = ArchiveDeviceType.lookup(txtArchiveDevice.getText());
		if (adt.getType() == ArchiveDeviceType.CD.getType()) {
			lblNsType.setEnabled(false);
			txtNsType.setEnabled(false);
			lblNsPath.setEnabled(false);
			txtNsPath.setEnabled(false);
			lblNsUser.setEnabled(false);
			txtNsUser.setEnabled(false);
			lblNsPassword.setEnabled(false);
			txtNsPassword.setEnabled(false);
			lblNsArchive.setEnabled(false);
			txtNsArchive.setEnabled(false);
		} else {
			lblNsType.setEnabled(true);
			txtNsType.setEnabled(true);
			lblNsPath.setEnabled(true);
			txtNsPath.setEnabled(true);

			NetworkShareType nst = NetworkShareType.lookup(txtNsType.getText()); 
			if (nst.getType() == NetworkShareType.WIN.getType())
			{
				lblNsUser.setEnabled(true);
				txtNsUser.setEnabled(true);
				lblNsPassword.setEnabled(true);
				txtNsPassword.setEnabled(true);
			} else {
				lblNsUser.setEnabled(false);
				txtNsUser.setEnabled(false);
				lblNsPassword.setEnabled(false);
				txtNsPassword.setEnabled(false);
			}
			lblNsArchive.setEnabled(true);
			txtNsArchive.setEnabled(true);
		}
	}

	private void retrieveSettings() {
		// Network share settings
		txtArchiveDevice.setTextByValue(sas.getDeviceType());
		// The stored share type number is used directly as an index into the names array, so it
		// must lie within that array's bounds.
		txtNsType.setText(NetworkShareType.getNames()[sas.getNsType()]);
		txtNsPath.setText(sas.getNsPath());
		txtNsUser.setText(sas.getNsUserName());
		// Shows one asterisk per password character, so a six-character password displays as
		// "******".
		StringBuffer password = new StringBuffer();
		for(int idx=0; idx < sas.getNsPassword().length(); idx++) {
			password.append('*');
		}
		// Archives are listed before the stored archive is selected, so that value can be matched
		// against the newly read choices.
		this.getArchives();
		txtNsArchive.setTextByValue(sas.getNsArchive());
		txtNsPassword.setText(password.toString());
	}

	private void storeSettings() {
		// The device type is looked up from the displayed text, while the archive uses the
		// choice's actual value, such as a directory name or the empty string for "none".
		sas.setDeviceType(ArchiveDeviceType.lookup(txtArchiveDevice.getDisplayText()).getType());
		sas.setNsArchive(txtNsArchive.getActualValue());
		EmbeddedDB.getInstance().setSearchArchiveSettings(sas);
	}

	private void getArchives() 
	{
		// With no share path configured, nothing is mounted and the archive list keeps its "none"
		// choice.
		if (sas.getNsPath().length() == 0) {
			return;
		}

		// First put the mount points in a known safe state
		this.detachNetworkShare();

		// A share type that is neither WIN nor NFS mounts nothing, yet the mount point is still
		// listed below.
		try {
			if (sas.getNsType() == NetworkShareType.WIN.getType()) {
				SystemInfo.getInstance().mountWinShare(sas.getNsPath(), 
						SystemInfo.ARCHIVER_MOUNT_POINT,
						sas.getNsUserName(),
						sas.getNsPassword());
				logger.info("Using " + sas.getNsPath() + " for searching.");
			} else if (sas.getNsType() == NetworkShareType.NFS.getType()) {
				SystemInfo.getInstance().mountNfsShare(sas.getNsPath(), SystemInfo.ARCHIVER_MOUNT_POINT);
				logger.info("Using " + sas.getNsPath() + " for searching.");
			}
		} catch (UpdateException e) {
			// On a mount failure the mount point is detached again and the archive choices are
			// left unchanged.
			logger.error("Unable to access remote share for searching.", e);
			this.detachNetworkShare();
			return;
		}

		GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
		// For example, a recorder ID of 7 gives the mount point followed by "/7/".
		String targetDir = new String(SystemInfo.ARCHIVER_MOUNT_POINT + "/" + gs.getRecorderID() + "/");
		File archiveRoot = new File(targetDir);
		// File.list returns null when the path is not a readable directory, and a null or empty
		// result leaves the current choices in place.
		String[] archiveRootFiles = archiveRoot.list();
		if (archiveRootFiles != null && archiveRootFiles.length > 0) {
			// Sorting gives a stable, alphabetical order, and each name serves as both the stored
			// value and the display text.
			Arrays.sort(archiveRootFiles);
			String[][] nsArchivesVals = new String[archiveRootFiles.length][2];
			for(int idx = 0; idx < archiveRootFiles.length; idx++) {
				nsArchivesVals[idx][0] = archiveRootFiles[idx];
				nsArchivesVals[idx][1] = archiveRootFiles[idx];
			}
			txtNsArchive.setValues(nsArchivesVals);
		}
		// The share stays mounted only while the directory is being listed.
		this.detachNetworkShare();
	}

	/*
	 * Safely detach any network shares 
	 */
	private void detachNetworkShare () 
	{
		// Unmount errors are swallowed, so this can be called even when nothing is mounted.
		try {
			SystemInfo.getInstance().unMountShare(SystemInfo.ARCHIVER_MOUNT_POINT);
		} catch (UpdateException e) {
			// Ignore
		}
	}

	/**
	 * Shared by all instances; it records which share is used and any mount failures.
	 */
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");
}
