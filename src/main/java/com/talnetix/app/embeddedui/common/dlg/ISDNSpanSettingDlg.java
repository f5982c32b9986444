/*
 * Edits an ISDNSpanSettings object in place through a form of labelled choice fields and two
 * number fields, driven entirely by navigation keys. The constructor builds the form, fills it
 * from the settings with retrieveSettings, and registers the dialog for key events and for changes
 * to the line interface field. Up and down keys move focus through a TabSequence. The select key
 * on OK writes the form back into the same settings object with storeSettings, sets okSelected and
 * closes the dialog; the select key on Cancel closes it without writing. Callers check
 * isOkSelected and then read getSpanSettings.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.ISDNCountryCodeType;
import com.talnetix.base.settings.ISDNDialPlanType;
import com.talnetix.base.settings.ISDNInterfaceType;
import com.talnetix.base.settings.ISDNLineCodeType;
import com.talnetix.base.settings.ISDNLineFrameType;
import com.talnetix.base.settings.ISDNProtocolType;
import com.talnetix.base.settings.ISDNSpanSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Receives navigation keys through trKeyPressed and field changes through handleFieldChange; both
 * registrations are made in the constructor.
 */
public class ISDNSpanSettingDlg extends SwDlg implements TRKeyListener, TextFieldListener
{
	private JLabel  lblLineInterface;
	private SwTextField txtLineInterface;
	private JLabel  lblLineCode;
	private SwTextField txtLineCode;
	private JLabel  lblLineFrame;
	private SwTextField txtLineFrame;
	private JLabel  lblProtocol;
	private SwTextField txtProtocol;
	private JLabel  lblDPort;
	private SwAnyNumberField txtDPort;
	private JLabel  lblBPorts;
	private SwAnyNumberField txtBPorts;
	private JLabel  lblDialPlan;
	private SwTextField txtDialPlan;
	private JLabel  lblLocalDialPlan;
	private SwTextField txtLocalDialPlan;
	private JLabel  lblCountryCode;
	private SwTextField txtCountryCode;
	private SwButton btnOk,btnCancel;

	private TabSequence tabSequence;

	/**
	 * This holds the caller's own object, not a copy, so storeSettings changes the caller's
	 * settings directly.
	 */
	private ISDNSpanSettings spanSettings;
	/**
	 * Becomes true only when the select key is pressed while OK has focus; every other exit leaves
	 * it false.
	 */
	private boolean okSelected;

	public ISDNSpanSettingDlg( JDialog owner,
							   ISDNSpanSettings spanSettings ) {

		super( owner, Messages.getTitleString( "ISDNSpanSettingDlg.ISDN_card_settings" ) );

		getContentPane().setLayout( new BorderLayout( 5, 5 ) );
		setSize( 360, 280 );

		lblLineInterface = LabelGenerator.createJHeading( Messages.getString( "ISDNSpanSettingDlg.Line_interface" ) );
		// Choice fields are built from value lists in EmbedConstants; entries are chosen by their
		// text with setTextByText and read back with getDisplayText.
		txtLineInterface = new SwTextField( EmbedConstants.getISDN_INTERFACE_TYPE() );

		lblLineFrame = LabelGenerator.createJHeading( Messages.getString( "ISDNSpanSettingDlg.Line_frame" ) );
		txtLineFrame = new SwTextField( EmbedConstants.getISDN_LINE_FRAME_TYPE() );

		lblLineCode = LabelGenerator.createJHeading( Messages.getString( "ISDNSpanSettingDlg.Line_code" ) );
		txtLineCode = new SwTextField( EmbedConstants.getISDN_LINE_CODE_TYPE() );

		lblProtocol = LabelGenerator.createJHeading( Messages.getString( "ISDNSpanSettingDlg.Protocol" ) );
		txtProtocol = new SwTextField( EmbedConstants.getISDN_PROTOCOL_TYPE() );

		lblDPort = LabelGenerator.createJHeading( Messages.getString( "ISDNSpanSettingDlg.D_port" ) );
		txtDPort = new SwAnyNumberField( 2 );

		lblBPorts = LabelGenerator.createJHeading( Messages.getString( "ISDNSpanSettingDlg.B_ports" ) );
		txtBPorts = new SwAnyNumberField( 2 );

		lblDialPlan = LabelGenerator.createJHeading( Messages.getString( "ISDNSpanSettingDlg.Dial_plan" ) );
		txtDialPlan = new SwTextField( EmbedConstants.getISDN_DIAL_PLAN_TYPE() );

		lblLocalDialPlan = LabelGenerator.createJHeading( Messages.getString( "ISDNSpanSettingDlg.Local_dial_plan" ) );
		// The local dial plan offers the same choices as the dial plan field.
		txtLocalDialPlan = new SwTextField( EmbedConstants.getISDN_DIAL_PLAN_TYPE() );

		lblCountryCode = LabelGenerator.createJHeading( Messages.getString( "ISDNSpanSettingDlg.Country_code" ) );
		txtCountryCode = new SwTextField( EmbedConstants.getISDN_COUNTRY_CODE_TYPE() );

		FormPanel paramsPanel = new FormPanel( 15, 15, 15, 15 );
		paramsPanel.setColumns( 2 );
		paramsPanel.setHorizontalPadding( 15 );
		paramsPanel.addComponentLine( lblLineInterface, txtLineInterface );
		paramsPanel.addComponentLine( lblLineFrame, txtLineFrame );
		paramsPanel.addComponentLine( lblLineCode, txtLineCode );
		paramsPanel.addComponentLine( lblProtocol, txtProtocol );
		paramsPanel.addComponentLine( lblDPort, txtDPort );
		paramsPanel.addComponentLine( lblBPorts, txtBPorts );
		// A pair of blank labels makes an empty row that separates the line settings from the dial
		// plans.
		paramsPanel.addComponentLine( new JLabel( " " ), new JLabel( " " ) );
		paramsPanel.addComponentLine( lblDialPlan, txtDialPlan );
		paramsPanel.addComponentLine( lblLocalDialPlan, txtLocalDialPlan );
		paramsPanel.addComponentLine( new JLabel( " " ), new JLabel( " " ) );
		paramsPanel.addComponentLine( lblCountryCode, txtCountryCode );
		paramsPanel.finishedAddingComponents( true );

		getContentPane().add( paramsPanel, "Center" );
	
		btnOk = new SwButton(Messages.getString( "ISDNSpanSettingDlg.OK" ));
		btnOk.setPreferredSize(new Dimension(90, 25));
		btnOk.setOkButton(true);
		btnCancel = new SwButton(Messages.getString( "ISDNSpanSettingDlg.Cancel" ));
		btnCancel.setPreferredSize(new Dimension(90, 25));
		btnCancel.setCancelButton(true);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout() );	
		
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		getContentPane().add(buttonPanel, "South");		

		// Only the line interface field reports changes, so editing any other field never resets
		// the rest of the form.
		addNavigateListener( this );
		txtLineInterface.addTextFieldListener( this );

		// Up and down walk this list in the order added, and the menu key jumps to the OK and
		// Cancel pair.
		tabSequence = new TabSequence();
		tabSequence.add( txtLineInterface );
		tabSequence.add( txtLineFrame );
		tabSequence.add( txtLineCode );
		tabSequence.add( txtProtocol );
		tabSequence.add( txtDPort );
		tabSequence.add( txtDialPlan );
		tabSequence.add( txtLocalDialPlan );
		tabSequence.add( txtCountryCode );
		tabSequence.add( btnOk );
		tabSequence.add( btnCancel );

		// The settings must be assigned before retrieveSettings, which calls getters on them;
		// passing null makes the constructor throw a NullPointerException there.
		this.spanSettings = spanSettings;
		retrieveSettings();

		okSelected = false;
	}

	/**
	 * The select key acts only when OK or Cancel has focus; pressed on any other field, it does
	 * nothing.
	 */
	public void trKeyPressed( TRKeyEvent ne ) {
		if( ne.isSelectKey() ) {
			if( btnOk.hasFocus() ) {
				// Writing the values before dispose means a caller that reads getSpanSettings
				// after the dialog closes sees the edited values.
				storeSettings();

				okSelected = true;
				dispose();			
			} else if( btnCancel.hasFocus() ) {
				okSelected = false;
				dispose();
			}
		} else if( ne.isUpKey() ) {
			tabSequence.tabUp();
		} else if( ne.isDownKey() ) {
			tabSequence.tabDown();
		} else if( ne.isMenuKey() ) {
			tabSequence.tabToOkCancel();
		}
	}

	/**
	 * Both branches set the line frame, line code, protocol, D port, B port count and country
	 * code, and leave both dial plans as they were. For example, choosing T1 gives ESF, B8ZS,
	 * NATIONAL_2, a D port of 24, 23 B ports and USA. Any interface other than E1 or T1 changes
	 * nothing.
	 */
	public void handleFieldChange( TextFieldEvent tfe ) {
		// if the line interface changes then reset the dependent fields to that interface's defaults
		if( tfe.getSource().equals( txtLineInterface ) ) {
			ISDNInterfaceType iit = ISDNInterfaceType.lookup( txtLineInterface.getDisplayText() );
			if( iit.equals( ISDNInterfaceType.E1 ) ) {
				txtLineFrame.setTextByText( ISDNLineFrameType.CRC4.toString() );
				txtLineCode.setTextByText( ISDNLineCodeType.HDB3.toString() );
				txtProtocol.setTextByText( ISDNProtocolType.EURO_E1.toString() );
				// The number fields take text, so the defaults are converted with
				// Integer.toString.
				txtDPort.setText( Integer.toString( 16 ) );
				txtBPorts.setText( Integer.toString( 30 ) );
				txtCountryCode.setTextByText( ISDNCountryCodeType.AU.toString() );
			} else if( iit.equals( ISDNInterfaceType.T1 ) ) {
				txtLineFrame.setTextByText( ISDNLineFrameType.ESF.toString() );
				txtLineCode.setTextByText( ISDNLineCodeType.B8ZS.toString() );
				txtProtocol.setTextByText( ISDNProtocolType.NATIONAL_2.toString() );
				txtDPort.setText( Integer.toString( 24 ) );
				txtBPorts.setText( Integer.toString( 23 ) );
				txtCountryCode.setTextByText( ISDNCountryCodeType.USA.toString() );
			}
		}
	}

	public boolean isOkSelected() {
		return okSelected;
	}

	public ISDNSpanSettings getSpanSettings() {
		return spanSettings;
	}

	/**
	 * Puts first focus on the line interface field, which is also the first entry of the tab
	 * sequence.
	 */
	protected void onOpen() {
		txtLineInterface.requestFocusInWindow();
	}

	/**
	 * Each enum value is matched to a list entry by its toString text. The D port and the port
	 * count are shown as decimal text.
	 */
	private void retrieveSettings() {
		txtLineInterface.setTextByText( spanSettings.getLineInterface().toString() );
		txtLineFrame.setTextByText( spanSettings.getLineFrame().toString() );
		txtLineCode.setTextByText( spanSettings.getLineCode().toString() );
		txtProtocol.setTextByText( spanSettings.getProtocol().toString() );
		txtDPort.setText( Integer.toString( spanSettings.getDPort() ) );
		txtBPorts.setText( Integer.toString( spanSettings.getPortCnt() ) );
		txtDialPlan.setTextByText( spanSettings.getDialPlan().toString() );
		txtLocalDialPlan.setTextByText( spanSettings.getLocalDialPlan().toString() );
		txtCountryCode.setTextByText( spanSettings.getCountryCode().toString() );
	}

	/**
	 * The reverse of retrieveSettings: each displayed text is turned back into its enum with
	 * lookup, and the D port is read with getNumber. It writes the line interface, frame, code,
	 * protocol, D port, both dial plans and the country code.
	 */
	private void storeSettings() {
		spanSettings.setLineInterface( ISDNInterfaceType.lookup( txtLineInterface.getDisplayText() ) );
		spanSettings.setLineFrame( ISDNLineFrameType.lookup( txtLineFrame.getDisplayText() ) );
		spanSettings.setLineCode( ISDNLineCodeType.lookup( txtLineCode.getDisplayText() ) );
		spanSettings.setProtocol( ISDNProtocolType.lookup( txtProtocol.getDisplayText() ) );
		spanSettings.setDPort( txtDPort.getNumber() );
		spanSettings.setDialPlan( ISDNDialPlanType.lookup( txtDialPlan.getDisplayText() ) );
		spanSettings.setLocalDialPlan( ISDNDialPlanType.lookup( txtLocalDialPlan.getDisplayText() ) );
		spanSettings.setCountryCode( ISDNCountryCodeType.lookup( txtCountryCode.getDisplayText() ) );
	}

}
