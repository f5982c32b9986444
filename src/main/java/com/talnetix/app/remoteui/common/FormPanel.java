package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.tech.util.Messages;

import java.awt.ComponentOrientation;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * An extension of <code>JPanel</code> that implements a convenient means of
 * adding elements on a line by line basis.<br>
 * By default each line has two columns; the number of columns can be changed
 * with <code>setColumns</code>. Any number of lines may be defined. <br>
 * The general usage of this class is to instantiate it, populate it with the
 * <code>addComponentLine</code> methods and then call
 * <code>finishedAddingComponents</code> to lay out the grid.<br><br>
 * For example: 
 * <i>
 * <br><br>
 * Label One:    Component_One <br>
 * Label Two:    Component_Two <br>
 * Label Three:  Component_Three <br>
 * <br><br>
 * </i>
 * Indicates a panel with three lines and two columns. 
 * <br>
 * When the language is right-to-left, the order of the components on each
 * line is reversed.
 *
 */
public class FormPanel extends JPanel {
	
	private int rows = 0;
	private int cols = 2;
	
  private int xPad = 20; //default horizontal padding
	
	private ComponentOrientation orientation = ComponentOrientation.LEFT_TO_RIGHT;
	
	/**
	 * Constructs an instance without a border 
	 */
	public FormPanel() {		
		setLayout(new SpringLayout());
		// The orientation is read once, here. Later changes to the language do not affect a panel
		// that already exists.
		if(LanguageBundle.getInstance().isRightToLeft())
			orientation = ComponentOrientation.RIGHT_TO_LEFT;		
	}
	
	/**
	 * Specifies the horizontal padding between elements of the panel
	 * @param xPad
	 */
  public void setHorizontalPadding(int xPad) {
    this.xPad = xPad;
  }
  
	/**
	 * Constructs a panel with the specified border padding
	 * @param top
	 * @param left
	 * @param bottom
	 * @param right
	 */
	public FormPanel(int top, int left, int bottom, int right) {							
		setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));	
		setLayout(new SpringLayout());
		if(LanguageBundle.getInstance().isRightToLeft())
			orientation = ComponentOrientation.RIGHT_TO_LEFT;
	}
	
	/**
	 * Inserts a line to the panel that consists of a JLabel and the second parameter
	 * @param label
	 * @param right
	 */
	public void addComponentLine(String label, JComponent right) {
		
		addComponentLine(new JLabel(Messages.getString(label)), right);					

	}
	
	/**
	 * Inserts a new line to be populated with free-from components 
	 * @param left
	 * @param right
	 */
	public void addComponentLine(JComponent left, JComponent right) {				
		// Components fill the grid row by row in the order they are added. For right-to-left they
		// are added in reverse, so the label ends up in the rightmost column.
		if(orientation == ComponentOrientation.LEFT_TO_RIGHT) {
			add(left);
			add(right);		
		}
		else {
			add(right);
			add(left);		
		}
		
		updateComponentAlignment(left);
		updateComponentAlignment(right);
		
		// One count per line, however many components the line holds. A three-component line
		// therefore also needs setColumns(3).
		rows++;
	}
	
	/**
	 * Inserts a line with three components. User responsibility to ensure 
	 * the component types entered can easily fit into the three columns!!
	 * @param left
	 * @param center
	 * @param right
	 */
	public void addComponentLine(JComponent left, JComponent center, JComponent right) {
		// Same reversal rule as the two-component line, with the center component kept in the
		// middle.
		if(orientation == ComponentOrientation.LEFT_TO_RIGHT) {
			add(left);
			add(center);
			add(right);		
		}
		else {
			add(right);
			add(center);
			add(left);		
		}
		
		updateComponentAlignment(left);
		updateComponentAlignment(center);
		updateComponentAlignment(right);
		
		rows++;
	}
	
	
	/**
	 * Sets component text alignment to left, and if right-to-left is selected,
	 * sets the text alignment to right.
	 * @param component
	 */
	public void updateComponentAlignment(JComponent component) {
		int alignment = JLabel.LEFT;
		if(orientation == ComponentOrientation.RIGHT_TO_LEFT)
			alignment = JLabel.RIGHT;
		
		// Only labels and text fields are realigned. Any other component keeps its own alignment.
		if(component instanceof JLabel)
			((JLabel)component).setHorizontalAlignment(alignment);
		if(component instanceof JTextField)
			((JTextField)component).setHorizontalAlignment(alignment);
	}
	
	/**
	 * Sets the number of columns. Note that the default is two, and the number of
	 * columns should be altered before adding any components!
	 *
	 * @param cols
	 */
	public void setColumns(int cols) {
		// Read only by finishedAddingComponents, so it must be set before that call to take
		// effect.
		this.cols = cols;
	}
	
	/**
	 * Call only after all lines are added, because rows counts the lines added so far. With
	 * equispace, GridLayout replaces the SpringLayout and gives every cell the same size.
	 * Otherwise the compact grid starts at 10,10 and pads cells 15 across and 3 down. cols must
	 * equal the number of components on every line, or the grid misplaces them.
	 */
	public void finishedAddingComponents(boolean equispace) {
		if(equispace) {
			setLayout(new GridLayout(rows, cols));			
		}
		else
			SpringUtilities.makeCompactGrid(this, rows, cols, 10, 10, 15, 3);
	}
	
	
}
