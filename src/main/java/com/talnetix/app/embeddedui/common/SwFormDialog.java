/*
 * Base dialog that collects labelled rows into a form panel and buttons into a button panel, then
 * lays both out in one final step. Row order, button order and text alignment follow an
 * orientation read from LanguageBundle at construction, which setComponentOrientation can change.
 * Each addComponentLine call adds one to the rows count. finishedAddingComponents must be called
 * once after all rows and buttons are added, since it puts the panels in the content pane, builds
 * a rows × cols grid, packs and pads the size.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class SwFormDialog extends SwDlg {

	protected SwButton okButton = new SwButton(Messages.getString("MessageOkDlg.Ok_5"));
	protected SwButton cancelButton = new SwButton(Messages.getString("MessageOKCancelDlg.Cancel_8")); 

	private JPanel buttonPanel = new JPanel();
	
	/**
	 * Set by every button-adding method; finishing adds the button panel only when it is true.
	 */
	private boolean useButtons = false;
	/**
	 * Kept apart from the window's own orientation: the getter and setter below use only this
	 * field, so only this class's ordering and alignment see it.
	 */
	private ComponentOrientation orientation = ComponentOrientation.LEFT_TO_RIGHT;
	
	JPanel formPanel = new JPanel();
	int rows = 0;
	/**
	 * The grid built at finish uses rows × cols, so cols must equal the components per line, e.g.
	 * setColumns(2) for two-component lines; the default 3 fits three-component lines.
	 */
	int cols = 3;
		
	public SwFormDialog(Frame owner, String title) {
		super (owner, title);
		formPanel.setLayout(new SpringLayout());
		
	    // The orientation is read once here; changing it later does not reorder rows already
	    // added.
	    if(LanguageBundle.getInstance().isRightToLeft())
	        orientation = ComponentOrientation.RIGHT_TO_LEFT;		
	}
	
	public void setColumns(int cols) {
		this.cols = cols;
	}
	
	public SwFormDialog(Dialog owner, String title) {
		super (owner, title);
		formPanel.setLayout(new SpringLayout());
		
	    if(LanguageBundle.getInstance().isRightToLeft())
	        orientation = ComponentOrientation.RIGHT_TO_LEFT;		
	}
	
	public ComponentOrientation getComponentOrientation(){
	    return orientation;
	}
	
	public void setComponentOrientation(ComponentOrientation ori){
	    orientation = ori;
	}
	

	public void addOKAndCancelButtons() {
		okButton.setPreferredSize( new Dimension(90,25) );
		cancelButton.setPreferredSize( new Dimension(90,25) );

		// In right-to-left the OK button ends up on the right, which is the leading side there.
		if ( orientation == ComponentOrientation.RIGHT_TO_LEFT ) {
			buttonPanel.add(cancelButton);
			buttonPanel.add(okButton);
		} else {
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
		}
		
		useButtons = true;
		
	}
	
	public void addOKButton() {
		okButton.setPreferredSize( new Dimension(90,25) );
		buttonPanel.add(okButton);
		
		useButtons = true;
		
	}	
	
	public void addButton(JButton button) {
		buttonPanel.add(button);
		
		useButtons = true;
		
	}	

	public void addButtons(JButton b1, JButton b2, JButton b3) {

		// Any orientation other than left-to-right reverses the three buttons.
		if (this.getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT ) {
			buttonPanel.add(b1);
			buttonPanel.add(b2);
			buttonPanel.add(b3);
		} else {
			buttonPanel.add(b3);
			buttonPanel.add(b2);
			buttonPanel.add(b1);
		}
			
			
		useButtons = true;
		
	}	
	
	public void addCancelButton() {
		buttonPanel.add(cancelButton);
		
		useButtons = true;
		
	}
	
	public void addComponentLine(JComponent left, JComponent right){
		
		// Right-to-left adds the pair reversed, so the left component appears on the right.
		if ( this.getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT ){
			formPanel.add(left);	
			formPanel.add(right);	
		} else {
			formPanel.add(right);
			formPanel.add(left);
		}
		
		updateComponentAlignment(left);
		updateComponentAlignment(right);
		
		rows++;
	}

	public void addComponentLine(JComponent left, JComponent center, JComponent right){
	
		
		if ( this.getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT ){
			formPanel.add(left);	
			formPanel.add(center);
			formPanel.add(right);			
		} else {
			formPanel.add(right);
			formPanel.add(center);
			formPanel.add(left);
		}
		
		updateComponentAlignment(left);
		updateComponentAlignment(right);
		
		rows++;
	}
	
	public void addComponentLine(JComponent left, JComponent centerL, JComponent centerR, JComponent right){
	
		
		if ( this.getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT ){
			formPanel.add(left);	
			formPanel.add(centerL);
			formPanel.add(centerR);
			formPanel.add(right);			
		} else {
			formPanel.add(right);
			formPanel.add(centerR);	
			formPanel.add(centerL);
			formPanel.add(left);
		}
		
		updateComponentAlignment(left);
		updateComponentAlignment(centerL);
		updateComponentAlignment(centerR);
		updateComponentAlignment(right);
		
		rows++;
	}	
	
	public void updateComponentAlignment(JComponent c) {
		
		// Only labels and text fields are aligned; other components keep their own alignment.
		int alignment = JLabel.LEFT;
		
		if ( this.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT )
			alignment = JLabel.RIGHT;
		
		if (c instanceof JLabel )
			((JLabel)c).setHorizontalAlignment(alignment);
			
		if (c instanceof JTextField )
			((JTextField)c).setHorizontalAlignment(alignment);
	}
	
	/**
	 * The label argument is a message key, looked up before the label is built.
	 */
	public void addComponentLine(String label, JComponent right){
		addComponentLine(new JLabel(Messages.getString(label)),right);
	}
	
	/**
	 * Hook returning a component to show between the form and the buttons; getFormPanel calls it
	 * twice, so an override should return the same component both times.
	 */
	public JComponent getExtraComponentAboveButtons(){
		return null;
	}
	
	public void addBorder(int top, int left, int bot, int right) {
		formPanel.setBorder(BorderFactory.createEmptyBorder(top, left, bot, right));
	}
	
	public JPanel getFormPanel() {
		
		if(getExtraComponentAboveButtons()==null)
			return formPanel;
		
		// Wraps the form with the extra component below it and a 10-pixel bottom gap.
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(formPanel, BorderLayout.CENTER);
		p.add(getExtraComponentAboveButtons(), BorderLayout.SOUTH);
		p.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
		return p;
	}
	
	public void finishedAddingComponents(boolean equidistant){
		
		getContentPane().add(getFormPanel(), BorderLayout.CENTER);
		
		if ( useButtons )
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		// Equidistant replaces the SpringLayout with a GridLayout that gives every cell the same
		// size; otherwise SpringUtilities builds a compact grid on the existing SpringLayout.
		if ( equidistant )		//this lays it out equally
			formPanel.setLayout(new GridLayout(rows, cols)); 		
		else
			SpringUtilities.makeCompactGrid(formPanel, rows, cols, 10, 20, 5, 10);
		
		// pack computes the preferred size first; the size is then grown by 10 pixels in width,
		// and in height by 15 with buttons or 5 without.
		this.pack();
		
		Dimension d = this.getSize();
		
		if ( useButtons )
			this.setSize ( d.width + 10, d.height + 15 );
		else
			this.setSize ( d.width + 10, d.height + 5 );
		
	}	
	
	/**
	 * Same steps as finishedAddingComponents(false), always using the compact grid.
	 */
	public void finishedAddingComponents(){
		
		getContentPane().add(getFormPanel(), BorderLayout.CENTER);
		
		if ( useButtons )
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		SpringUtilities.makeCompactGrid(formPanel, rows, cols, 10, 20, 5, 10);
		
		this.pack();
		
		Dimension d = this.getSize();
		
		if ( useButtons )
			this.setSize ( d.width + 10, d.height + 15 );
		else
			this.setSize ( d.width + 10, d.height + 5 );
		
	}	
}
