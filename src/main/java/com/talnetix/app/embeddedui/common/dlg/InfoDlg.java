/*
 * Shows a status dialog with three stacked text rows: a heading and two message lines. Callers
 * fill the rows through the setters after construction. The two constructors differ only in the
 * owner type and the title key. Each sets a fixed 330x138 size and modality, then calls init to
 * build the layout.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.tech.util.Messages;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class InfoDlg extends SwDlg
{
	private JLabel lblHeading,lblMessage,lblMessage2;
	private DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );

	public InfoDlg( Dialog owner ) {
		super( owner, Messages.getTitleString( "InfoDlg.Status_1" ) );		
		setSize( 330, 138 );
		setModal( true );

		init();
	}

	public InfoDlg( Frame owner ) {
		super( owner, Messages.getTitleString( "InfoDlg.Status_2" ) );		
		setSize( 330, 138 );
		setModal( true );

		init();
	}

	/**
	 * A single GridBagConstraints is reused for all three labels; GridBagLayout.setConstraints
	 * stores a copy, so changing its insets afterwards does not affect labels already set.
	 * REMAINDER gives each label a full-width row of its own, and BOTH with weightx 1.0 stretches
	 * it across the dialog.
	 */
	public void init() {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
	
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.weightx = 1.0;

		c.insets = new Insets( 2, 15, 0, 15 );
		lblHeading = LabelGenerator.createJHeading( "" );
		gridbag.setConstraints( lblHeading, c );

		// The message rows have a left inset of 18 instead of 15, so they sit slightly to the
		// right of the heading.
		c.insets = new Insets( 0, 18, 0, 15 );
		c.gridwidth = GridBagConstraints.REMAINDER; 
		lblMessage = LabelGenerator.createJValue( "" );
		gridbag.setConstraints( lblMessage , c );

		lblMessage2 = LabelGenerator.createJValue( "" );
		gridbag.setConstraints( lblMessage2 , c );

		// In right-to-left languages all three labels are right-aligned.
		if( LanguageBundle.getInstance().isRightToLeft() ) {
			lblHeading.setHorizontalAlignment( SwingConstants.RIGHT );
			lblMessage.setHorizontalAlignment( SwingConstants.RIGHT );
			lblMessage2.setHorizontalAlignment( SwingConstants.RIGHT );
		}

		getContentPane().setLayout( gridbag );
		
		getContentPane().add( lblHeading );
		getContentPane().add( lblMessage );
		getContentPane().add( lblMessage2 );
	}

	public void setHeading( String heading ) {
		lblHeading.setText( heading );
	}

	public void setMessage( String message ) {
		lblMessage.setText( message );
	}

	public void setMessage2( String message ) {
		lblMessage2.setText( message );
	}
}
