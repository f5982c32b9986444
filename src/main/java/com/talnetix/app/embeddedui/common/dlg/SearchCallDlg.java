/*
 * Shows a dialog for choosing call search filters: date range, time range, number, extension, tag,
 * direction and channel, each switched on by its own checkbox. The constructor builds the layout
 * and then calls loadFromCriteria to copy an existing SearchCriteria into the widgets, while
 * itemStateChanged keeps each field's enabled state tied to its checkbox. Navigation keys arrive
 * at trKeyPressed, which moves focus through tabSequence or, on select, validates the ranges,
 * records which search button was used and hides the dialog. The caller then reads isSearchPressed
 * or isSearchArchivePressed and calls getSearchCriteria, which writes the widget values back into
 * the same criteria object and returns it.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDateField;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.SwTimeField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SearchCallDlg extends SwDlg implements TRKeyListener, ItemListener {

    private SwCheckbox chkDate;
    private JLabel  lblFromDate;
    private JLabel lblToDate;
    private SwDateField txtFromDate;
    private SwDateField txtToDate;

    private SwCheckbox chkTime;
    private JLabel  lblFromTime;
    private JLabel lblToTime;
    private SwTimeField txtFromTime;
    private SwTimeField txtToTime;

    private SwCheckbox chkNumber;
    private SwAnyNumberField txtNumber;

    private SwCheckbox chkExtension;
    private SwAnyNumberField txtExtension;

    private SwCheckbox chkTag;
    private SwTextField txtTag;

    private SwCheckbox chkDirection;
    private SwTextField txtDirection;

    private SwCheckbox chkChannel;
    private SwAnyNumberField txtChannel;

    private SwButton btnSearchArchive;
    private SwButton btnSearch;
    private SwButton btnCancel;

    /**
     * Fixed focus order used by the up, down and menu keys; it includes date and time subfields,
     * so focus steps through them one by one.
     */
    private TabSequence tabSequence;

    /**
     * Either the caller's criteria or one created in the constructor; loadFromCriteria reads it
     * and getSearchCriteria mutates and returns this same instance.
     */
    private SearchCriteria searchCriteria;
    /**
     * Outcome flags: both are cleared on every select key press, and at most one is set true, just
     * before the dialog hides through its button.
     */
    private boolean boolSearch = false;
    private boolean boolSearchArchive = false;
    
    
    /**
     * Constructor.
     * @param owner the parent frame
     * @param criteria search criteria
     */
    public SearchCallDlg(Frame owner, SearchCriteria criteria) {

        super(owner, Messages.getTitleString("SearchCallDlg.Add_calls_to_list"));

        this.getContentPane().setLayout(new BorderLayout(5,5));
        this.setSize(560, 250);

        searchCriteria = criteria;

        // A null argument is replaced by a new SearchCriteria(50), so loadFromCriteria and
        // getSearchCriteria always have an object to work on.
        if (searchCriteria == null) {
            searchCriteria = new SearchCriteria(50);
        }
        
        
        chkDate = new SwCheckbox(Messages.getString("SearchCallDlg.Date"));
        chkDate.addItemListener(this);
        lblFromDate = LabelGenerator.createJHeading(Messages.getString("SearchCallDlg.Date_from"));
        txtFromDate = new SwDateField(true);
        lblToDate = LabelGenerator.createJHeading(Messages.getString("SearchCallDlg.Date_to"));
        txtToDate = new SwDateField(true);

        chkTime = new SwCheckbox(Messages.getString("SearchCallDlg.Time"));
        chkTime.addItemListener(this);
        lblFromTime = LabelGenerator.createJHeading(Messages.getString("SearchCallDlg.Time_from"));
        txtToTime = new SwTimeField(false);
        lblToTime = LabelGenerator.createJHeading(Messages.getString("SearchCallDlg.Time_to"));
        txtFromTime = new SwTimeField(false);

        FormPanel timePane = new FormPanel(5, 5, 5, 0);
        timePane.setColumns(2);
        timePane.setHorizontalPadding(5);
        
        // The blank label fills the second column, so the checkbox sits on a row of its own above
        // its from/to fields.
        timePane.addComponentLine(chkDate, new JLabel(" "));
        timePane.addComponentLine(lblFromDate, txtFromDate);
        timePane.addComponentLine(lblToDate, txtToDate);
        timePane.addComponentLine(chkTime, new JLabel(" "));
        timePane.addComponentLine(lblFromTime, txtFromTime);
        timePane.addComponentLine(lblToTime, txtToTime);
        
        timePane.finishedAddingComponents(false);

        
        chkNumber = new SwCheckbox(Messages.getString("SearchCallDlg.Number"));
        chkNumber.addItemListener(this);
        txtNumber = new SwAnyNumberField(16);
        txtNumber.setClearOnFirstkeyStroke(true);

        chkExtension = new SwCheckbox(Messages.getString("SearchCallDlg.Extension"));
        chkExtension.addItemListener(this);
        txtExtension = new SwAnyNumberField(16);
        txtExtension.setClearOnFirstkeyStroke(true);

        chkTag = new SwCheckbox(Messages.getString("SearchCallDlg.Tag"));
        chkTag.addItemListener(this);
        // Tag and direction fields are built from constant lists and are filled and read by value
        // (setTextByValue, getActualValue) rather than by their shown text.
        txtTag = new SwTextField(EmbedConstants.getTAG_UNTAG());

        chkDirection = new SwCheckbox(Messages.getString("SearchCallDlg.Direction"));
        chkDirection.addItemListener(this);
        txtDirection = new SwTextField(EmbedConstants.getCALL_DIRECTION());

        chkChannel = new SwCheckbox(Messages.getString("SearchCallDlg.Channel"));
        chkChannel.addItemListener(this);
        txtChannel = new SwAnyNumberField(3);
        txtChannel.setClearOnFirstkeyStroke(true);

        FormPanel optionsPane = new FormPanel(5, 0, 5, 5);
        optionsPane.setColumns(2);
        optionsPane.setHorizontalPadding(5);
        
        optionsPane.addComponentLine(chkNumber, txtNumber);
        optionsPane.addComponentLine(chkExtension, txtExtension);
        optionsPane.addComponentLine(chkTag, txtTag);
        optionsPane.addComponentLine(chkDirection, txtDirection);
        optionsPane.addComponentLine(chkChannel, txtChannel);
        optionsPane.finishedAddingComponents(false);
        
        
        FormPanel centrePane = new FormPanel(0,0,0,0);
        centrePane.setColumns(2);
        centrePane.addComponentLine(timePane, optionsPane);
        centrePane.finishedAddingComponents(true);
        
        this.getContentPane().add(centrePane, BorderLayout.CENTER);

        btnSearchArchive = makeButton(Messages.getString("SearchCallDlg.Search_Archive"));
        btnSearch = makeButton(Messages.getString("SearchCallDlg.Search"));
        btnSearch.setOkButton(true);
        btnCancel = makeButton(Messages.getString("SearchCallDlg.Cancel"));
        btnCancel.setCancelButton(true);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(btnSearch);
        buttonPanel.add(btnSearchArchive);
        buttonPanel.add(btnCancel);

        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Routes navigation key events from this dialog to trKeyPressed.
        this.addNavigateListener(this);

        tabSequence = new TabSequence();
        tabSequence.add(chkDate);
        // Day, month and year are added separately, so each date takes three up/down steps.
        tabSequence.add(txtFromDate.getDayField());
        tabSequence.add(txtFromDate.getMonthField());
        tabSequence.add(txtFromDate.getYearField());
        tabSequence.add(txtToDate.getDayField());
        tabSequence.add(txtToDate.getMonthField());
        tabSequence.add(txtToDate.getYearField());
        tabSequence.add(chkTime);
        tabSequence.add(txtFromTime.getHourField());
        tabSequence.add(txtFromTime.getMinuteField());
        tabSequence.add(txtToTime.getHourField());
        tabSequence.add(txtToTime.getMinuteField());
        tabSequence.add(chkNumber);
        tabSequence.add(txtNumber);
        tabSequence.add(chkExtension);
        tabSequence.add(txtExtension);
        tabSequence.add(chkTag);
        tabSequence.add(txtTag);
        tabSequence.add(chkDirection);
        tabSequence.add(txtDirection);
        tabSequence.add(chkChannel);
        tabSequence.add(txtChannel);
        tabSequence.add(btnSearch);
        tabSequence.add(btnSearchArchive);
        tabSequence.add(btnCancel);

        // Runs last because it enables and fills widgets that must all exist by now.
        this.loadFromCriteria();
    } // constructor

    
    /** puts the initial focus on the date checkbox */
    protected void setDefaultFocus() {
        this.chkDate.grabFocus();
    } // setDefaultFocus;
    
    
    /**
     * For each filter, the criteria flag sets the checkbox and enables or disables the matching
     * fields; the stored value is then loaded whether or not the filter is on, so a switched-off
     * filter still shows its last value, greyed out.
     */
    private void loadFromCriteria() {

        if (searchCriteria.isSearchByDates()) {
            chkDate.setSelected(true);
            lblFromDate.setEnabled(true);
            lblToDate.setEnabled(true);
            txtFromDate.setEnabled(true);
            txtToDate.setEnabled(true);
        } else {
            chkDate.setSelected(false);
            lblFromDate.setEnabled(false);
            lblToDate.setEnabled(false);
            txtFromDate.setEnabled(false);
            txtToDate.setEnabled(false);
        }

        String searchFromDate = searchCriteria.getDateFrom();
        String searchToDate = searchCriteria.getDateTo();

        // Null dates become empty strings so the replaceAll calls below have something to work on.
        if (searchFromDate == null) {
            searchFromDate = "";
        }
        if (searchToDate == null) {
            searchToDate = "";
        }

        // Each "-" becomes "."; the replacement "\\." yields a literal dot, so "a-b-c" is loaded
        // as "a.b.c".
        txtFromDate.setDate(searchFromDate.replaceAll("-", "\\."));
        txtToDate.setDate(searchToDate.replaceAll("-", "\\."));
 
        if (searchCriteria.isSearchByTimes()) {

            chkTime.setSelected(true);
            lblFromTime.setEnabled(true);
            lblToTime.setEnabled(true);
            txtFromTime.setEnabled(true);
            txtToTime.setEnabled(true);

        } else {

            chkTime.setSelected(false);
            lblFromTime.setEnabled(false);
            lblToTime.setEnabled(false);
            txtFromTime.setEnabled(false);
            txtToTime.setEnabled(false);

        }

        txtFromTime.setTime(searchCriteria.getStartTime());
        txtToTime.setTime(searchCriteria.getEndTime());

        if (searchCriteria.isNumberSearch()) {

            chkNumber.setSelected(true);
            txtNumber.setEnabled(true);

        } else {

            chkNumber.setSelected(false);
            txtNumber.setEnabled(false);
        }

        txtNumber.setText(searchCriteria.getPhoneNumber());

        if (searchCriteria.isExtensionSearch()) {

            chkExtension.setSelected(true);
            txtExtension.setEnabled(true);

        } else {

            chkExtension.setSelected(false);
            txtExtension.setEnabled(false);
        }

        txtExtension.setText(searchCriteria.getExtension());

        if (searchCriteria.isTaggedCriteria()) {

            chkTag.setSelected(true);
            txtTag.setEnabled(true);

        } else {

            chkTag.setSelected(false);
            txtTag.setEnabled(false);
        }

        txtTag.setTextByValue(searchCriteria.getTagged());

        if (searchCriteria.isCallDirectionSearch()) {

            chkDirection.setSelected(true);
            txtDirection.setEnabled(true);

        } else {

            chkDirection.setSelected(false);
            txtDirection.setEnabled(false);
        }

        txtDirection.setTextByValue(searchCriteria.getCallDirection());

        if (searchCriteria.isSearchByChannel()) {

            chkChannel.setSelected(true);
            txtChannel.setEnabled(true);

        } else {

            chkChannel.setSelected(false);
            txtChannel.setEnabled(false);
        
        }

        txtChannel.setText(searchCriteria.getChannel());

    } // loadFromCriteria
    
    /**
     * Checks whether Date range is valid.  They may be equal.
     * @return true if valid
     */
    private boolean isValidDateCriteria() {
       
       // A switched-off date filter is never rejected.
       if (!chkDate.isSelected()) return true;

       // Compares the two date strings lexicographically; equal strings pass, and only a
       // from-string that sorts after the to-string fails.
       if (txtFromDate.getDateStr().compareTo(txtToDate.getDateStr()) > 0) {
           return false;
       }
       
       return true;
       
    } // isValidDateCriteria
   
    /**
     * Checks whether time range is valid.  They should not be equal.
     * @return true if valid
     */
    private boolean isValidTimeCriteria() {
        
        if (!chkTime.isSelected()) return true;
        
        // Unlike dates, equal from and to times are rejected; a switched-off time filter always
        // passes.
        if (txtFromTime.getTime().equals(txtToTime.getTime())) {
            return false;
        }
        
        return true;
        
    } // isValidTimeCriteria

    public void trKeyPressed(TRKeyEvent ne) {

    	MessageOkDlg dlg;
    	
        if (ne.isSelectKey()) {

            // Clearing both flags first means a cancel, a failed check or a select on any other
            // component leaves the dialog reporting no search.
            boolSearch = false;
            boolSearchArchive = false;
            
            // The action depends on which button holds focus; a select on a checkbox or field does
            // nothing beyond resetting the flags.
            if (btnCancel.hasFocus()) {

                this.setVisible(false);

            } else if (btnSearch.hasFocus()) {

                // Time is checked before date, so when both are wrong only the time message is
                // shown.
                if (!isValidTimeCriteria()) {
                    
                    dlg = new MessageOkDlg(this);
                    dlg.setHeading(Messages.getString("SearchCallDlg.Invalid_Time_Critera_1"));
                    dlg.setMessage(Messages.getString("SearchCallDlg.Times_must_be_different_2"));
                    dlg.setVisible(true);
                    // Returning leaves the dialog visible so the user can correct the range after
                    // the message.
                    return;
                    
                } // if 
                
                if (!isValidDateCriteria()) {
                    
                    dlg = new MessageOkDlg(this);
                    dlg.setHeading(Messages.getString("SearchCallDlg.Invalid_Date_Critera_5"));
                    dlg.setMessage(Messages.getString("SearchCallDlg.Start_Date_must_be_before_End_Date_6"));
                    dlg.setVisible(true);
                    return;
                    
                } // if 
                
                boolSearch = true;
                // The dialog is hidden, not disposed, so the caller can still read the flags and
                // call getSearchCriteria.
                this.setVisible(false);
            
                
            } else if (btnSearchArchive.hasFocus()) {

                // Same checks as the Search button; only the flag set on success differs.
                if (!isValidTimeCriteria()) {
                    
                    dlg = new MessageOkDlg(this);
                    dlg.setHeading(Messages.getString("SearchCallDlg.Invalid_Time_Critera_1"));
                    dlg.setMessage(Messages.getString("SearchCallDlg.Times_must_be_different_2"));
                    dlg.setVisible(true);
                    return;
                    
                } // if 
                
                if (!isValidDateCriteria()) {
                    
                    dlg = new MessageOkDlg(this);
                    dlg.setHeading(Messages.getString("SearchCallDlg.Invalid_Date_Critera_7"));
                    dlg.setMessage(Messages.getString("SearchCallDlg.Start_Date_must_be_before_End_Date_8"));
                    dlg.setVisible(true);
                    return;
                    
                } // if 
                
                boolSearchArchive = true;
                this.setVisible(false);

                
            } // if 

        } else if (ne.isUpKey()) {

            tabSequence.tabUp();

        } else if (ne.isDownKey()) {

            tabSequence.tabDown();

        } else if (ne.isMenuKey()) {
        	
            // The menu key jumps straight to the OK/Cancel buttons in the tab sequence.
            tabSequence.tabToOkCancel();
        
        }

    } // trKeyPressed
    
    


    /**
     * Each checkbox enables or disables its own fields; number and extension are also cleared when
     * unchecked, while tag, direction and channel keep their values.
     */
    public void itemStateChanged(ItemEvent ie) {

        if (ie.getSource() == chkDate) {

            lblFromDate.setEnabled(chkDate.isSelected());
            lblToDate.setEnabled(chkDate.isSelected());
            txtFromDate.setEnabled(chkDate.isSelected());
            txtToDate.setEnabled(chkDate.isSelected());
            
        } // if 
        
        if (ie.getSource() == chkTime) {

            lblFromTime.setEnabled(chkTime.isSelected());
            lblToTime.setEnabled(chkTime.isSelected());
            txtFromTime.setEnabled(chkTime.isSelected());
            txtToTime.setEnabled(chkTime.isSelected());
            
       
        } // if 
        
        if (ie.getSource() == chkNumber) {
            
            txtNumber.setEnabled(chkNumber.isSelected());
            if (!chkNumber.isSelected()) {
                txtNumber.setText("");
            }
            
        } // if 
        
        if (ie.getSource() == chkExtension) {

            txtExtension.setEnabled(chkExtension.isSelected());
            if (!chkExtension.isSelected()) {
                txtExtension.setText("");
            }
        
        } // if 
        
        if (ie.getSource() == chkTag) {

            txtTag.setEnabled(chkTag.isSelected());
            
        } // if 
        
        if (ie.getSource() == chkDirection) {

            txtDirection.setEnabled(chkDirection.isSelected());
        
        } // if 
        
        if (ie.getSource() == chkChannel) {

            txtChannel.setEnabled(chkChannel.isSelected());
        
        } // if 
        
        
    } // itemStateChanged



    /**
     * @return A SearchCriteria retreived from the dialog
     */
    public SearchCriteria getSearchCriteria(boolean useGMT) {

    	// If the from-date sorts after the to-date the two are passed in swapped order, so the
    	// range written is always ascending; this runs whether or not the date box is checked, and
    	// the times are never swapped.
    	if (txtFromDate.getDateStr().compareTo(txtToDate.getDateStr()) > 0) {
    		// swap order
            searchCriteria.setDateTimeRange(useGMT, chkDate.isSelected(), 
            	txtToDate.getDateStr(), txtFromDate.getDateStr(), 
            	chkTime.isSelected(), txtFromTime.getTime(), txtToTime.getTime());
    	} else {
    		// normal order
            searchCriteria.setDateTimeRange(useGMT, chkDate.isSelected(), txtFromDate.getDateStr(), 
                	txtToDate.getDateStr(), chkTime.isSelected(), txtFromTime.getTime(), txtToTime.getTime());
    	}
        
        // Each setter gets the checkbox state together with the field value, so values are written
        // even for filters that are off.
        searchCriteria.setPhoneNumber(chkNumber.isSelected(), txtNumber.getText());
        searchCriteria.setExtension(chkExtension.isSelected(), txtExtension.getText());
        searchCriteria.setTagged(chkTag.isSelected(), txtTag.getActualValue());
        searchCriteria.setCallDirection(chkDirection.isSelected(), txtDirection.getActualValue());
        searchCriteria.setChannel(chkChannel.isSelected(), txtChannel.getText());
        
        // Overwrites any row limit already in the criteria, including the 50 given to one created
        // in the constructor.
        searchCriteria.setMaxRows(1000);

        return searchCriteria;

    } // getSearchCriteria
    
    
    /**
     * Meaningful only after the dialog has been hidden by a select key press.
     */
    public boolean isSearchPressed() {
        return boolSearch;
    }
    
    public boolean isSearchArchivePressed() {
        return boolSearchArchive;
    }
    
    /**
     * Gives every button the same 130 x 27 preferred size; protected so a subclass can change how
     * buttons are made.
     */
    protected SwButton makeButton(String name) {

        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(130, 27));
        return button;

    } // makeButton
    
    
} // SearchCallDlg
