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
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Dialog for choosing which calls to archive and onto which device. It shows count and size
 * estimates for the chosen calls. The selection is written to EmbeddedDB only when Select is
 * pressed on OK.
 */
public class ManualArchiveDlg extends SwDlg implements TRKeyListener, TextFieldListener {
	/**
	 * The manual archive settings
	 */
	private ManualArchiveSettings mas;
	/**
	 * The search criteria
	 */
	private SearchCriteria sc;
	/**
	 * Is Ok pressed
	 */
	private boolean isOk;
	/**
	 * Label for calls
	 */
	private JLabel lblArchiveCalls;
	/**
	 * Text field for call selection
	 */
	private SwTextField txtArchiveCalls;
	/**
	 * Label for estimated call count
	 */
	private JLabel lblCallCount;
	/**
	 * Text field for estimated call count
	 */
	private JLabel txtCallCountValue;
	/**
	 * Label for estimated call size
	 */
	private JLabel lblCallSize;
	/**
	 * Text field for estimated call size
	 */
	private JLabel txtCallSizeValue;
	/**
	 * Label for archive device
	 */
	private JLabel lblArchiveDevice;
	/**
	 * Text field for archive device
	 */
	private SwTextField txtArchiveDevice;
	/**
	 * Label for network share type
	 */
	private JLabel lblNsType;
	/**
	 * Text field for network share type
	 */
	private JLabel txtNsType;
	/**
	 * Label for network share path
	 */
	private JLabel lblNsPath;
	/**
	 * Text field for network share path
	 */
	private JLabel txtNsPath;
	/**
	 * Label for network share user name
	 */
	private JLabel lblNsUser;
	/**
	 * Text field for network share user name
	 */
	private JLabel txtNsUser;
	/**
	 * Label for network share password
	 */
	private JLabel lblNsPassword;
	/**
	 * Text field for network share password
	 */
	private JLabel txtNsPassword;
	/**
	 * The Ok button
	 */
	private SwButton btnOk;
	/**
	 * The cancel button
	 */
	private SwButton btnCancel;
	/**
	 * The tab sequence
	 */
	private TabSequence tabSequence;
	/**
	 * Format for the estimated size
	 */
	private DecimalFormat decimalFormat = new DecimalFormat(Messages.getString("ManualArchiveDlg.Decimal_Format")); //$NON-NLS-1$ 
	
	/**
	 * Constructs and initializes the dialog
	 * @param parent Parent frame
	 */
	public ManualArchiveDlg(Frame parent, ManualArchiveSettings mas, SearchCriteria sc) {
		super(parent, Messages.getTitleString("ManualArchiveDlg.Manual_Archive_2")); //$NON-NLS-1$
		
		this.mas = mas;
		this.sc = sc;
		isOk = false;
		boolean networkArchiveAllowed = false;
		
		// With no feature license key, network archiving stays off. A key that does not validate,
		// or does not allow network archiving, also leaves it off.
		String licenseKey = EmbeddedDB.getInstance().getLicenseSettings().getFeatureLicenseKey();
		
		if (licenseKey != null) {
			License myLicense = new License(licenseKey);			
			networkArchiveAllowed = myLicense != null && myLicense.isValid() && myLicense.isNetworkArchiveAllowed(); 
		}		
		
		int modelType = EmbeddedDB.getInstance().getGeneralSettings().getModelType();
		
		getContentPane().setLayout(new BorderLayout());
		
		// Set the dialog size based on type of model
		if (modelType == 0) {
			setSize(350, 200);
		} else {
			setSize(600, 280);
		}
		
		lblArchiveCalls = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Archive_Calls___3")); //$NON-NLS-1$
		
		// The full option list is offered only when search criteria were passed in. Option 1 of
		// handleEstimates queries with sc.
		if (sc != null) {
			txtArchiveCalls = new SwTextField(EmbedConstants.getARCHIVE_OPTIONS());
		} else {
			txtArchiveCalls = new SwTextField(EmbedConstants.getARCHIVE_OPTIONS_NO_FOUND_CALLS());
		}		
		
		lblCallCount = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Number_of_Calls__1")); //$NON-NLS-1$
		txtCallCountValue = LabelGenerator.createJValue(""); //$NON-NLS-1$
		
		lblCallSize = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Call_Size(MB)___6")); //$NON-NLS-1$
		txtCallSizeValue = LabelGenerator.createJValue(""); //$NON-NLS-1$
		
		lblArchiveDevice = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Archive_Device___4")); //$NON-NLS-1$
		
		// The full device list needs a network archive license and a non-basic model
		if (networkArchiveAllowed && modelType != 0) {
			txtArchiveDevice = new SwTextField(EmbedConstants.getARCHIVE_DEVICE_TYPES());
		} else {
			txtArchiveDevice = new SwTextField(EmbedConstants.getBASIC_ARCHIVE_DEVICE_TYPES());
		}		
		lblNsType = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.NS_Type")); //$NON-NLS-1$
		txtNsType = LabelGenerator.createJValue(""); //$NON-NLS-1$
		lblNsPath = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.NS_Path")); //$NON-NLS-1$
		txtNsPath = LabelGenerator.createJValue(""); //$NON-NLS-1$
		lblNsUser = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.NS_User")); //$NON-NLS-1$
		txtNsUser = LabelGenerator.createJValue(""); //$NON-NLS-1$
		lblNsPassword = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.NS_Password")); //$NON-NLS-1$
		txtNsPassword = LabelGenerator.createJValue(""); //$NON-NLS-1$

		FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
	
		paramsPanel.setColumns(2);
		paramsPanel.setHorizontalPadding(15);
		
		paramsPanel.addComponentLine(lblArchiveCalls, txtArchiveCalls);
		paramsPanel.addComponentLine(lblCallCount, txtCallCountValue);
		paramsPanel.addComponentLine(lblCallSize, txtCallSizeValue);
		paramsPanel.addComponentLine(lblArchiveDevice, txtArchiveDevice);
		
		// The network share rows are laid out only for non-zero model types. updateEnabling still
		// toggles them when they are not shown.
		if (modelType != 0) {			
			paramsPanel.addComponentLine(lblNsType, txtNsType);
			paramsPanel.addComponentLine(lblNsPath, txtNsPath);
			paramsPanel.addComponentLine(lblNsUser, txtNsUser);
			paramsPanel.addComponentLine(lblNsPassword, txtNsPassword);
		}
		
		paramsPanel.finishedAddingComponents(false);
		getContentPane().add(paramsPanel, BorderLayout.CENTER);
		
		// Add OK cancel buttons
		btnOk = new SwButton(Messages.getString("ManualArchiveDlg.OK_8")); //$NON-NLS-1$
		btnOk.setPreferredSize(new Dimension(90, 25));
		btnOk.setOkButton(true);
		
		btnCancel = new SwButton(Messages.getString("ManualArchiveDlg.Cancel_9")); //$NON-NLS-1$
		btnCancel.setPreferredSize(new Dimension(90, 25));
		btnCancel.setCancelButton(true);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		addNavigateListener(this);
		txtArchiveCalls.addTextFieldListener(this);
		txtArchiveDevice.addTextFieldListener(this);
		
		tabSequence = new TabSequence();
		tabSequence.add(txtArchiveCalls);
		
		// Navigation reaches the device field only when the full device list is offered. Otherwise
		// it keeps the value loaded by retrieveSettings.
		if (networkArchiveAllowed && modelType != 0) {
			tabSequence.add(txtArchiveDevice);
		}
		
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
		
		// Must run after every field exists. updateEnabling comes second so it reads the device
		// and share type just loaded.
		retrieveSettings();
		updateEnabling();
	}
	
	/**
	 * Indicates whether the OK button was pressed
	 * @return True if the OK button was pressed, false otherwise
	 */
	public boolean isOkPressed() {
		return isOk;
	}
	
	/**
	 * Returns the calls to Archive
	 * @return Call type selection
	 */
	public ArchiveCallsType getCallsType() {
        return ArchiveCallsType.lookup(txtArchiveCalls.getDisplayText());
	}
	
	/**
	 * Returns the archive device selection
	 * @return Archive device selection
	 */
	public ArchiveDeviceType getArchiveDeviceType() {
		return ArchiveDeviceType.lookup(txtArchiveDevice.getDisplayText());	
	}	
	
	/**
	 * TRKeyListener implementation
	 * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(TRKeyEvent)
	 */
	public void trKeyPressed(TRKeyEvent ne) {
		// Select acts only when OK or Cancel has focus; on other fields it does nothing. The menu
		// key jumps straight to the OK/Cancel pair.
		if (ne.isSelectKey()) {
			if (btnOk.hasFocus()) {
				// Writes into the settings object passed to the constructor, so the caller's
				// instance changes too. Cancel leaves it untouched.
				mas.setCallsType(getCallsType().getType());
				mas.setDeviceType(getArchiveDeviceType().getType());
				EmbeddedDB.getInstance().setManualArchiveSettings(mas);
				isOk = true;
				dispose();
			} else if (btnCancel.hasFocus()) {
				isOk = false;
				dispose();
			}
		} else if (ne.isUpKey()) {
			tabSequence.tabUp();
		} else if (ne.isDownKey()) {
			tabSequence.tabDown();
		} else if (ne.isMenuKey()) {
			tabSequence.tabToOkCancel();
		}
	}
	
	/**
	 * TextFieldListener implementation
	 * @see com.talnetix.app.embeddedui.common.event.TextFieldListener#handleFieldChange(TextFieldEvent)
	 */
	public void handleFieldChange(TextFieldEvent e) {
		// A new calls selection reruns the estimate. A device change only updates which share rows
		// are enabled.
		if (e.getSource() == txtArchiveCalls) {
			showEstimates();
		} else if (e.getSource() == txtArchiveDevice) {
			updateEnabling();
		}
	}
	
	/**
	 * @see com.talnetix.app.embeddedui.common.SwDlg#onOpen()
	 */
	protected void onOpen() {
		txtArchiveCalls.requestFocusInWindow();
	}		
	
	/**
	 * Checks to see if certain fields should be enabled or disabled. 
	 */
	private void updateEnabling() {
		// CD disables every network share row. Any other device enables type and path, and enables
		// user and password only when the share type is WIN.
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
		} else {
			lblNsType.setEnabled(true);
			txtNsType.setEnabled(true);
			lblNsPath.setEnabled(true);			
			txtNsPath.setEnabled(true);	
			
			// The share type is read back from the label text that retrieveSettings filled from
			// NetworkShareType.getNames().
			NetworkShareType nst = NetworkShareType.lookup(txtNsType.getText());
			
			// User name / password only allowed for Windows shares
			if (nst.getType() == NetworkShareType.WIN.getType()) {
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
		}
	}
	
	/**
	 * Retrieves the settings and fills in the screen
	 */
	private void retrieveSettings() {
		txtArchiveCalls.setTextByValue(mas.getCallsType());		
		showEstimates();
		txtArchiveDevice.setTextByValue(mas.getDeviceType());
		// getNsType() is used as an array index, so it must lie within the names array or this
		// throws.
		txtNsType.setText(NetworkShareType.getNames()[mas.getNsType()]);
		txtNsPath.setText(mas.getNsPath());
		txtNsUser.setText(mas.getNsUserName());
			
		// One asterisk per character, so only the password's length is shown. getNsPassword() must
		// not be null.
		StringBuffer password = new StringBuffer();
		
		for (int idx = 0; idx < mas.getNsPassword().length(); idx++) {
			password.append('*');
		}
		
		txtNsPassword.setText(password.toString());
	}
	
	/**
	 * Fetches and shows the calls and size estimates
	 */
	private void showEstimates() {
		// option, size and numberOfCalls are fields shared with the background worker. finished()
		// shows whatever they hold when it runs.
		option = txtArchiveCalls.getActualIntValue();
		
		txtCallCountValue.setText(Messages.getString("ManualArchiveDlg.Calculating..._16")); //$NON-NLS-1$
		txtCallSizeValue.setText(Messages.getString("ManualArchiveDlg.Calculating..._16")); //$NON-NLS-1$
		
		// Close the info dialog if necessary
		if (infoDlg != null) {
			infoDlg.guiCloseDlg();
		}
		
		infoDlg = new InfoDlgUser(this);			
		
		// construct() runs the database queries off the event thread. finished() updates the
		// labels and closes the progress dialog.
		SwingWorker worker = new SwingWorker(new Integer(option)) {
		     public Object construct() {
		         handleEstimates();
		         
		         return null;
		     }

		    public void finished() {
		    	 txtCallCountValue.setText(Long.toString(numberOfCalls));  
				 txtCallSizeValue.setText(new StringBuffer().append(decimalFormat.format(size)).append(Messages.getString("ManualArchiveDlg._MB_15")).toString()); //$NON-NLS-1$
		    	 
		    	 infoDlg.guiCloseDlg();
		     }
		 };
		 
		 worker.start();
		 infoDlg.guiShowDlg(Messages.getTitleString("ManualArchiveDlg.Calculating..._16"), Messages.getString("ManualArchiveDlg.Estimating_Disk_Space")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Actually obtains the information about the recording size and count
	 */
	private void handleEstimates() {
		try {
			// 0 is all calls, 1 those matching sc, 2 unarchived, 3 tagged. Any other value leaves
			// size and numberOfCalls from the previous run.
			switch (option) {
				case 0:
					size = DBManager.getMainDB2().getRecordingTable().getSizeOfAllRecordings("EmbeddedUIUser"); //$NON-NLS-1$
					numberOfCalls = DBManager.getMainDB2().getRecordingTable().getRowCount("EmbeddedUIUser"); //$NON-NLS-1$
					break;
				case 1:
					size = DBManager.getMainDB2().getRecordingTable().getSizeOfMatchingRecordings("EmbeddedUIUser", sc); //$NON-NLS-1$
					numberOfCalls = DBManager.getMainDB2().getRecordingTable().getMatchingRecordingsCount("EmbeddedUIUser", sc); //$NON-NLS-1$
					break;
				case 2:
					size = DBManager.getMainDB2().getRecordingTable().getSizeOfUnarchivedRecordings("EmbeddedUIUser"); //$NON-NLS-1$
					numberOfCalls = DBManager.getMainDB2().getRecordingTable().getNumberOfUnarchivedRecordings("EmbeddedUIUser"); //$NON-NLS-1$
					break;
				case 3:
					size = DBManager.getMainDB2().getRecordingTable().getSizeOfTaggedRecordings("EmbeddedUIUser"); //$NON-NLS-1$
					numberOfCalls = DBManager.getMainDB2().getRecordingTable().getNumberOfTaggedRecordings("EmbeddedUIUser"); //$NON-NLS-1$
					break;
			}	
			
			// Divides by 10^6 for the MB label, e.g. 2,500,000 becomes 2.5.
			size = size / 1E06F;		
		} catch (Exception e) {
			logger.error(Messages.getString("ManualArchiveDlg.Couldn__t_get_estimates_22"), e); //$NON-NLS-1$
			// Only size is reset on failure; numberOfCalls keeps its last value.
			size = 0;
		}
	}
	
	/**
	 * Progress dialog of the most recent estimate.
	 */
	private InfoDlgUser infoDlg = null;	
	/**
	 * The selected option
	 */
	private int option;
	/**
	 * The estimated file size
	 */
	private float size;
	/**
	 * The estimated number of calls
	 */
	private long numberOfCalls;
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg"); //$NON-NLS-1$
}
