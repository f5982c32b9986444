/*
 * Builds a password prompt for the embedded UI. It stacks a heading, a password field and two
 * key-hint labels in a single-column GridBag layout, right-aligned for right-to-left languages.
 * Key presses in the field reach trKeyPressed. Select hides the dialog with the OK flag set, Menu
 * hides it without, and the first Up press opens ForgotPasswordDlg. The getters then report the
 * outcome: which key closed the dialog, the typed text, and whether a once-off password was
 * accepted.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.CursorHandler;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.tech.util.Messages;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class EnterPasswordDlg extends SwDlg implements TRKeyListener
{
    JPasswordField txtPassword;

    /**
     * Reset on every key press, so it is true only when the most recent key was Select.
     */
    private boolean okPressed = false;

    private boolean onceOffPasswordEntered = false;

    private static EnterPasswordDlg instance = null;

    /**
     * Never set back to true, so the forgotten-password dialog can open at most once per dialog
     * instance.
     */
    private boolean firstPress = true;
    
    public EnterPasswordDlg( SwDlg owner )
    {
        super( owner, Messages.getTitleString( "EnterPasswordDlg.Enter_Password_1" ) ); //$NON-NLS-1$
        init();
    }

    public EnterPasswordDlg( Frame owner )
    {
        super( owner, Messages.getTitleString( "EnterPasswordDlg.Enter_Password_1" ) ); //$NON-NLS-1$
        init();
    }
    
    private void init()
    {
        this.setSize( 350, 150 );
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;

        // create all the components
        c.gridwidth = GridBagConstraints.REMAINDER;
        // With weightx of 1 and fill BOTH, each component stretches across the full dialog width.
        c.weightx = 1;
        c.insets = new Insets( 2, 10, 2, 10 );
        JLabel lblHeading = LabelGenerator.createJHeading(
                Messages.getString( "EnterPasswordDlg.Please_enter_the_password_to_continue._2" ) ); //$NON-NLS-1$
        gridbag.setConstraints( lblHeading, c );

        // create the password entry
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The 50-pixel side insets keep the password field narrower than the labels above and
        // below it.
        c.insets = new Insets( 2, 50, 2, 50 );
        txtPassword = new JPasswordField(4);
        gridbag.setConstraints( txtPassword, c );

        // create the labels for the select/menu keys
        c.insets = new Insets( 0, 10, 0, 10 );
        c.gridwidth = GridBagConstraints.REMAINDER; // end row
        JLabel lblSelect = LabelGenerator.createJHeading(
                Messages.getString( "EnterPasswordDlg.[Select]_to_accept_password_3" ) ); //$NON-NLS-1$
        gridbag.setConstraints( lblSelect, c );

        c.gridwidth = GridBagConstraints.REMAINDER; // end row
        JLabel lblMenu = LabelGenerator.createJHeading(
                Messages.getString( "EnterPasswordDlg.[Menu]_to_return_to_logging_menu_4" ) ); //$NON-NLS-1$
        gridbag.setConstraints( lblMenu, c );


        // add the key listener
        txtPassword.addKeyListener( this );

        // check the localisation
        if (LanguageBundle.getInstance().isRightToLeft())
        {
            lblHeading.setHorizontalAlignment( JLabel.RIGHT );
            lblSelect.setHorizontalAlignment( JLabel.RIGHT );
            lblMenu.setHorizontalAlignment( JLabel.RIGHT );
            txtPassword.setHorizontalAlignment( SwingConstants.RIGHT );
        }

        // add them to the layout
        this.getContentPane().setLayout( gridbag );
        this.getContentPane().add( lblHeading );
        this.getContentPane().add( txtPassword );
        this.getContentPane().add( lblSelect );
        this.getContentPane().add( lblMenu );
        
        // tell the parent class to listen for key events
        this.addNavigateListener(this);
        txtPassword.requestFocus();
    }

    protected void onOpen()
    {
        CursorHandler.getInstance().hideCursor(txtPassword);
    }

    public void trKeyPressed( TRKeyEvent ne )
    {
        // Any key other than Select clears an earlier OK, including Menu and Up.
        okPressed = false;
        if (ne.isSelectKey())
        {
            okPressed = true;
            this.setVisible(false);
        }
        else if (ne.isMenuKey())
        {
            this.setVisible(false);
        }
        else if (ne.isUpKey()) {
        	System.out.println("Got up Arrow");
        	if (firstPress) {
        		firstPress = false;
        		System.out.println("Do Forgot Password");
        		doForgottenPasswordDlg();
        	}
        }
    }
    
    private void doForgottenPasswordDlg() {
    	ForgotPasswordDlg dlg = new ForgotPasswordDlg(this);
    	dlg.setVisible( true );              

    	// The result is read as soon as setVisible(true) returns on the child dialog.
    	onceOffPasswordEntered = dlg.isCorrectPassword();
    	
    	if (onceOffPasswordEntered) {
    		// Fills the field with placeholder text, so getPassword then returns "******" rather
    		// than anything the user typed.
    		txtPassword.setText("******");
    	}

    }

    public boolean isOnceOffPasswordEntered() {
    	return onceOffPasswordEntered;
    }
    
    public boolean isOk()
    {
        return okPressed;
    }

    public String getPassword()
    {
        // Builds a String from the field's character array. An empty field gives an empty string.
        return new String( txtPassword.getPassword() );
    }

    public void clearPassword()
    {
        txtPassword.setText( null );
    }

}
