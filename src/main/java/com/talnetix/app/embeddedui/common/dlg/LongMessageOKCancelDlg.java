/*
 * Shows a heading and a read-only multi-line message with OK and Cancel buttons, and records which
 * one was chosen. All four constructors call init, which builds the layout and tab order; callers
 * then set the heading and text, may hide a button or show an hourglass, show the dialog, and
 * afterwards read isOK or isCancel. Selecting a button hides the dialog rather than disposing it,
 * so the result is still readable after it closes.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.CursorHandler;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Logger;

/**
 * The window to display the OK/Cancel Dialog.
 * 
 * 
 */
public class LongMessageOKCancelDlg extends SwDlg implements TRKeyListener {

    /**
     * Private codes for the choice field; only isOK and isCancel expose them.
     */
    private static final int OK = 1;
    private static final int CANCEL = 2;

    /**
     * Loaded from a path relative to the working directory, once per dialog instance.
     */
    private ImageIcon hourGlass = new ImageIcon("images" + File.separator + "hourGlass.gif");

    private SwButton btnOk;
    private SwButton btnCancel;
    private TabSequence tabSequence;
    private JLabel lblHeading;
    private JTextPane txtField;
    
    /**
     * Stays CANCEL unless OK is selected, so a dialog closed any other way reports cancel.
     */
    private int choice = CANCEL; // By default, we assume CANCEL

    /**
     * Constructor that takes a frame and a title as a argument.
     * 
     * @param owner the parent frame.
     * @param title the title for the dialog.
     */
    public LongMessageOKCancelDlg(Frame owner, String title) {
        super(owner, title);
        init();
    }

    /**
     * Constructor that takes a SwDlg and a title as a argument.
     * 
     * @param owner the parent dialog.
     * @param title the title for the dialog.
     */
    public LongMessageOKCancelDlg(SwDlg owner, String title) {
        super(owner, title);
        init();
    }

    /**
     * Constructor that takes a frame.
     * 
     * @param owner the parent frame.
     */
    public LongMessageOKCancelDlg(Frame owner) {
        super(owner, "");
        init();
    }

    /**
     * Constructor that takes a SwDlg.
     * 
     * @param owner the parent dialog.
     */
    public LongMessageOKCancelDlg(SwDlg owner) {
        super(owner, "");
        init();
    }

    public void setHeading(String heading) {
        lblHeading.setText(heading);
    }
    
    /**
     * Must run before any setter, because setHeading, setText and the show methods use the
     * components created here.
     */
    private void init() {
        setSize(300, 140);
        
        btnOk = new SwButton("OK");
        btnOk.setPreferredSize(new Dimension(90, 25));
        btnOk.setOkButton(true);
        btnCancel = new SwButton("Cancel");
        btnCancel.setPreferredSize(new Dimension(90, 25));
        btnCancel.setCancelButton(true);

        SwPanel buttonPanel = new SwPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);

        lblHeading = LabelGenerator.createJHeading("");
        
        txtField = new JTextPane();
        txtField.setEditable(false);
        
        SimpleAttributeSet set = new SimpleAttributeSet();
        // In right-to-left languages both the heading and the paragraphs are right-aligned;
        // otherwise paragraphs are left-aligned and also given the Dialog font family at size 14.
        if (LanguageBundle.getInstance().isRightToLeft()) {
            lblHeading.setHorizontalAlignment(SwingConstants.RIGHT);
            StyleConstants.setAlignment(set, StyleConstants.ALIGN_RIGHT);
        } else {
            StyleConstants.setAlignment(set, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(set, "Dialog");
            StyleConstants.setFontSize(set, 14);
        }
        
        // Passing true replaces the pane's existing paragraph attributes instead of merging with
        // them.
        txtField.setParagraphAttributes(set, true);
        
        txtField.setFont(LabelGenerator.VALUE);
        // Matching the button background makes the text pane blend into the dialog.
        txtField.setBackground(btnOk.getBackground());

        SwPanel textPanel = new SwPanel();
        textPanel.setLayout(new BorderLayout());
        textPanel.add(lblHeading, BorderLayout.NORTH);
        textPanel.add(txtField, BorderLayout.CENTER);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(textPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        addNavigateListener(this);
        
        tabSequence = new TabSequence();
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);
    }

    /**
     * Focus goes to OK when it is visible, else to Cancel; CursorHandler is then asked to hide the
     * cursor over the read-only text pane.
     */
    protected void onOpen() {
        if (btnOk.isVisible()) {
            btnOk.requestFocusInWindow();
        } else if (btnCancel.isVisible()) {
            btnCancel.requestFocusInWindow();
        }
        CursorHandler.getInstance().hideCursor(txtField);
    }

    /**
     * setText and setMessage both replace the whole message.
     */
    public void setText(String text) {
        txtField.setText(text);
    }

    public void setMessage(String text) {
        txtField.setText(text);
    }

    public boolean isCancel() {
        return (choice == CANCEL);
    }
    
    public boolean isOK() {
        return (choice == OK);
    }
    
    /**
     * Passing false removes the icon, leaving only the heading text.
     */
    public void showHourGlass(boolean show) {
        if (show) {
            lblHeading.setIcon(hourGlass);
        } else {
            lblHeading.setIcon(null);
        }
    }
    
    /**
     * Showing OK also moves focus to it.
     */
    public void showOkButton(boolean show) {
        btnOk.setVisible(show);
        if (show) {
            btnOk.requestFocus();
        }
    }
    
    /**
     * Cancel gets focus whenever OK is hidden, whether Cancel itself was just shown or hidden.
     */
    public void showCancelButton(boolean show) {
        btnCancel.setVisible(show);
        if (!btnOk.isVisible()) {
            btnCancel.requestFocus();
        }
    }


    /**
     * A select counts only on a button that is both visible and focused; otherwise nothing happens
     * and the dialog stays open. Up and down move through the tab sequence, and any other key is
     * only logged.
     */
    public void trKeyPressed(TRKeyEvent event) {
        if (event.isSelectKey()) {
            if (btnOk.isVisible() && btnOk.hasFocus()) {
                choice = OK;
                logger.debug("OK selected");
                setVisible(false);
            } else if (btnCancel.isVisible() && btnCancel.hasFocus()) {
                choice = CANCEL;
                logger.debug("Cancel selected");
                setVisible(false);
            }
        } else if (event.isUpKey()) {
            tabSequence.tabUp();
        } else if (event.isDownKey()) {
            tabSequence.tabDown();
        } else {
            logger.debug("??? selected");
        }
    }
    
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common");
}
