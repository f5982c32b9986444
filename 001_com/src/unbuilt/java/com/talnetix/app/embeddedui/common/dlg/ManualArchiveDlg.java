/*
 * Shows a dialog where the user picks which calls to archive manually and which device to archive
 * them to, and stores those choices in the embedded database when OK is pressed. The constructor
 * picks option lists based on whether search criteria were given, the user's admin status and the
 * feature license. It then loads the stored settings and sets the buttons' initial state. Key
 * events drive focus and the buttons. Each change to the calls option starts a background worker
 * that asks the recording service for the call count and size. Only the newest worker's result
 * reaches the labels.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.Messages;
import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SessionState;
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
import com.talnetix.app.services.RecordingService;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.db.EmbeddedDB;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Registers itself as both the navigation-key listener and the text-field listener of its own
 * fields, so every key press and selection change comes back to this class.
 */
public class ManualArchiveDlg extends SwDlg implements TRKeyListener, TextFieldListener {
    private static final long serialVersionUID = 5468925463476844503L;
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");

    private SwTextField txtArchiveCalls;
    private JLabel txtCallCountValue;
    private JLabel txtCallSizeValue;
    private SwTextField txtArchiveDevice;
    private SwButton btnOk;
    private SwButton btnCancel;
    private SwButton btnShareDetails;
    private TabSequence tabSequence;
    private Frame owner;
    private ManualArchiveSettings mas;
    private SearchCriteria sc;

    /**
     * Set to true only on the OK path, after the settings have been saved; callers read it through
     * isOkPressed once the dialog closes.
     */
    private boolean isOk;

    private DecimalFormat decimalFormat = new DecimalFormat(Messages.getString("ManualArchiveDlg.Decimal_Format")); //$NON-NLS-1$
    
    /**
     * Shared between the UI thread and the estimate workers: showEstimates writes it, and each
     * worker writes it again under the lock before handleEstimates reads it.
     */
    private int archiveCallsOption;
    
    /**
     * Constructor for the manual archive dialog.
     * @param owner A reference to the owning frame.
     * @param mas A reference to the manual archive settings.
     * @param sc if user selected search option to archive all found calls, 
     * 			else pass in null.
     */
    public ManualArchiveDlg(Frame owner,
            ManualArchiveSettings mas,
            SearchCriteria sc) {
        super(owner, Messages.getTitleString("ManualArchiveDlg.Manual_Archive_2")); //$NON-NLS-1$
        setSize(360, 200);
        this.owner = owner;
        this.mas = mas;
        this.sc = sc;
        isOk = false;

        // Stays false when no feature license key is stored; otherwise the License must report
        // itself valid and must allow network archiving.
        boolean networkArchiveAllowed = false;
        String licenseKey = EmbeddedDB.getInstance().getLicenseSettings().getFeatureLicenseKey();
        if (licenseKey != null) {
            License myLicense = new License(licenseKey);
            networkArchiveAllowed = myLicense != null && 
            	myLicense.isValid() && myLicense.isNetworkArchiveAllowed();
        }
        
        JLabel lblArchiveCalls = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Archive_Calls___3"));
        lblArchiveCalls.setFocusable(false);
        
        // Four option lists are possible, chosen by whether search criteria were passed in and
        // whether the session user is an admin; with null criteria the NO_FOUND_CALLS variants are
        // used.
        if( sc != null ) {
        	if( SessionState.getInstance().isAdminUser() ) {
        		txtArchiveCalls = new SwTextField( EmbedConstants.getARCHIVE_OPTIONS());
        	} else {
        		txtArchiveCalls = new SwTextField( EmbedConstants.getUSER_ARCHIVE_OPTIONS());
        	}        		
        } else {
        	if( SessionState.getInstance().isAdminUser() )
        		txtArchiveCalls = new SwTextField( EmbedConstants.getARCHIVE_OPTIONS_NO_FOUND_CALLS());
        	else
        		txtArchiveCalls = new SwTextField( EmbedConstants.getUSER_ARCHIVE_OPTIONS_NO_FOUND_CALLS());
        }
        txtArchiveCalls.addTextFieldListener(this);

        JLabel lblCallCount = LabelGenerator
                .createJHeading(Messages.getString("ManualArchiveDlg.Number_of_Calls__1")); //$NON-NLS-1$
        lblCallCount.setFocusable(false);
        txtCallCountValue = LabelGenerator.createJValue(""); //$NON-NLS-1$

        JLabel lblCallSize = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Call_Size(MB)___6")); //$NON-NLS-1$
        lblCallSize.setFocusable(false);
        txtCallSizeValue = LabelGenerator.createJValue(""); //$NON-NLS-1$
        

        JLabel lblArchiveDevice = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Archive_Device___4")); //$NON-NLS-1$
        lblArchiveDevice.setFocusable(false);
        if( networkArchiveAllowed ) {
            // The full device list is offered only when the network share path is non-null and
            // still non-empty after trimming; a blank path falls back to the basic list.
            if( mas.getNsPath() != null && "".compareTo(mas.getNsPath().trim()) != 0)  //$NON-NLS-1$ //$NON-NLS-2$
                txtArchiveDevice = new SwTextField( EmbedConstants.getARCHIVE_DEVICE_TYPES());
            else
                txtArchiveDevice = new SwTextField( EmbedConstants.getBASIC_ARCHIVE_DEVICE_TYPES());
        } else {
            txtArchiveDevice = new SwTextField( EmbedConstants.getBASIC_ARCHIVE_DEVICE_TYPES());
        }
        txtArchiveDevice.addTextFieldListener(this);

        getContentPane().setLayout(new BorderLayout());
        FormPanel paramsPanel = new FormPanel(15,15,15,15);
        paramsPanel.setColumns(2);
        paramsPanel.addComponentLine(lblArchiveCalls, txtArchiveCalls);
        paramsPanel.addComponentLine(lblCallCount, txtCallCountValue);
        paramsPanel.addComponentLine(lblCallSize, txtCallSizeValue);
        paramsPanel.addComponentLine(lblArchiveDevice, txtArchiveDevice);
        paramsPanel.finishedAddingComponents(false);
        getContentPane().add(paramsPanel, BorderLayout.CENTER);

        btnOk = new SwButton(Messages.getString("ManualArchiveDlg.OK_8")); //$NON-NLS-1$
        btnOk.setPreferredSize(new Dimension(90, 25));
        btnOk.setOkButton(true);
        btnCancel = new SwButton(Messages.getString("ManualArchiveDlg.Cancel_9")); //$NON-NLS-1$
        btnCancel.setPreferredSize(new Dimension(90, 25));
        btnCancel.setCancelButton(true);
        btnShareDetails = new SwButton(Messages.getString("ManualArchiveDlg.Share_details")); //$NON-NLS-1$
        btnShareDetails.setPreferredSize(new Dimension(140, 25));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);
        // The share-details button is always created, since trKeyPressed and updateEnabling use
        // it, but it is only shown and added to the tab order when the license allows network
        // archiving.
        if( networkArchiveAllowed )
            buttonPanel.add(btnShareDetails);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        addNavigateListener(this);

        // The count and size labels are display-only, so the up/down order covers just the two
        // selectable fields and the buttons.
        tabSequence = new TabSequence();
        tabSequence.add(txtArchiveCalls);
        tabSequence.add(txtArchiveDevice);
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);
        if( networkArchiveAllowed )
            tabSequence.add(btnShareDetails);
        
        // Runs after every field exists: it loads the stored values, starts the first estimate,
        // and then updateEnabling sets the share button from the loaded device.
        retrieveSettings();
        updateEnabling();
    }

    protected void setDefaultFocus() {
        txtArchiveCalls.requestFocus();
    }

    public boolean isOkPressed() {
        return isOk;
    }

    public ArchiveCallsType getCallsType() {
        return ArchiveCallsType.lookup(txtArchiveCalls.getDisplayText());
    }

    public ArchiveDeviceType getArchiveDeviceType() {
        return ArchiveDeviceType.lookup(txtArchiveDevice.getDisplayText());
    }

    /**
     * Select acts on whichever button has focus. OK copies both chosen types into the settings,
     * saves them and closes. Cancel closes without saving. Share details opens a sub-dialog with
     * the current share values; its result is not read back here.
     */
    public void trKeyPressed(TRKeyEvent ne) {
        if (ne.isSelectKey()) {
            if (btnOk.hasFocus()) {
                this.mas.setCallsType(getCallsType().getType());
                this.mas.setDeviceType(getArchiveDeviceType().getType());
                EmbeddedDB.getInstance().setManualArchiveSettings(mas);
                isOk = true;
                dispose();
            } else if (btnCancel.hasFocus()) {
                isOk = false;
                dispose();
            } else if (btnShareDetails.hasFocus()) {
                NetworkShareDetailsDlg nsdDlg = new NetworkShareDetailsDlg(owner, 
                        mas.getNsType(), 
                        mas.getNsPath(),
                        mas.getNsUserName(),
                        mas.getNsPassword() );
                nsdDlg.setVisible(true);                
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
     * A new calls option needs fresh estimates; a new device only affects whether share details
     * can be pressed.
     */
    public void handleFieldChange(TextFieldEvent e) {
        if( e.getSource() == txtArchiveCalls) {
            showEstimates();
        } else if (e.getSource() == txtArchiveDevice)
            updateEnabling();
    }
    
    /**
     * Enables share details only when the device text looks up to the NETWORK_SHARE type; any
     * other device disables it.
     */
    private void updateEnabling() {
        ArchiveDeviceType adt = ArchiveDeviceType.lookup( txtArchiveDevice.getText() );
        if( adt.getType() != ArchiveDeviceType.NETWORK_SHARE.getType() )
            btnShareDetails.setEnabled(false);
        else
            btnShareDetails.setEnabled(true);
    }
    
    private void retrieveSettings() {
        // Sets the calls option before calling showEstimates, because showEstimates reads the
        // field's current value.
        txtArchiveCalls.setTextByValue( mas.getCallsType() );
        showEstimates();
        txtArchiveDevice.setTextByValue( mas.getDeviceType() );
    }    
    
    /**
     * Written by handleEstimates on worker threads; each worker copies them into its own fields
     * while still holding estimatesLock.
     */
    private float diskSpace = 0.0f;
    private long numberOfCalls = 0;
    /**
     * Generation counter. Each showEstimates call increments it, and the worker it starts carries
     * that value as its argument.
     */
    private int estimatesWorkerPriority = 0;
    private final Object estimatesLock = new Object();

    private void showEstimates() {
        
        archiveCallsOption = txtArchiveCalls.getActualIntValue();
        
        txtCallCountValue.setText( Messages.getString("ManualArchiveDlg.Calculating..._16")); //$NON-NLS-1$
        txtCallSizeValue.setText( Messages.getString("ManualArchiveDlg.Calculating..._16")); //$NON-NLS-1$            
        
        // Example: two quick option changes start workers 1 and 2. If worker 1 finishes after the
        // counter has reached 2, then 2 > 1 and its figures are dropped.
        estimatesWorkerPriority++;
        
        // Captured so the worker uses the option that was current when it was created, even if the
        // field changes before it runs.
        final int option = archiveCallsOption;
        // Run estimation in background
        SwingWorker estimatesWorker = new SwingWorker(new Integer(estimatesWorkerPriority)) {
            private long myNumberOfCalls;
            private float myDiskSpace;
            public Object construct() {                
                // The lock makes workers run one after another, so the shared option, count and
                // size are not mixed between queries; the option is written again inside the lock
                // because a later showEstimates may have changed it.
                synchronized( estimatesLock ) {
                    archiveCallsOption = option;
                    handleEstimates();
                    myNumberOfCalls = numberOfCalls;
                    myDiskSpace = diskSpace;
                }
                return null;
            }
            public void finished() {
                // Compares this worker's generation with the current counter, so only results from
                // the most recently started worker are applied.
                Integer myPriority = (Integer)getArgument();
                if( estimatesWorkerPriority > myPriority.intValue() )
                    return; // don't apply stale Worker results
                txtCallCountValue.setText( Long.toString(myNumberOfCalls) );
                // The size is already in megabytes, formatted with the pattern from the message
                // resources and followed by the MB suffix.
                txtCallSizeValue.setText( decimalFormat.format( myDiskSpace ) + 
                		Messages.getString("ManualArchiveDlg._MB_15") ); //$NON-NLS-1$            
            }
        };
        estimatesWorker.start();
    }
    
    /**
     * Chooses a pair of size and count queries on the recording service according to the option;
     * the found-calls pair passes the search criteria given to the constructor. An option matching
     * no branch leaves the previous values in place.
     */
    private void handleEstimates() {
        try {
            if( archiveCallsOption == ArchiveCallsType.ALL_CALLS.getType() ) {
                diskSpace = RecordingService.getInstance().getFileSizeOfAll();
                numberOfCalls = RecordingService.getInstance().getCountOfAll();
            } else if( archiveCallsOption == ArchiveCallsType.UNARCHIVED_CALLS.getType() ) {
                diskSpace = RecordingService.getInstance().getFileSizeOfNotArchived();            
                numberOfCalls = RecordingService.getInstance().getCountOfNotArchived();
            } else if( archiveCallsOption == ArchiveCallsType.TAGGED_CALLS.getType() ) {                
                diskSpace = RecordingService.getInstance().getFileSizeOfTagged();                
                numberOfCalls = RecordingService.getInstance().getCountOfTagged();
            } else if( archiveCallsOption == ArchiveCallsType.FOUND_CALLS.getType() ) {
                diskSpace = RecordingService.getInstance().getFileSize(sc);
                numberOfCalls = RecordingService.getInstance().getCount(sc);
            }
            // Turns bytes into decimal megabytes, for example 2,500,000 bytes becomes 2.5.
            diskSpace /= 1000000;
        } catch( Exception e ) {
            logger.error(Messages.getString("ManualArchiveDlg.Couldn__t_get_estimates_22"), e); //$NON-NLS-1$
            diskSpace = 0;
        }
    }
}
