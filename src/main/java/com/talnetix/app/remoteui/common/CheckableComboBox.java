/*
 * Shows a labelled checkbox in the first cell of a one-row, two-column grid. While the box is
 * checked, a combo box sits in the second cell, padded on the right inside an inner panel. In
 * right-to-left languages a blank label holds the first cell, so the checkbox sits second;
 * checking the box swaps the blank for the combo panel at index 0. The panel listens to its own
 * checkbox and, after each toggle, revalidates itself and the optional parent.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CheckableComboBox extends JPanel implements ItemListener {
	private JCheckBox check;
	private JComboBox combo;
	private DefaultComboBoxModel comboModel;
    private JPanel parent;	
	private JPanel panel;
    /**
     * Fills the first grid cell in right-to-left mode while the combo is hidden.
     */
    private JLabel dummy = new JLabel(" "); //$NON-NLS-1$

	public CheckableComboBox(String label) {
		setLayout(new GridLayout(1, 2));
        setBackground(ApplicationColor.getBackground());
        
		check = new JCheckBox(label);
		check.addItemListener(this);
        check.setBackground(ApplicationColor.getBackground());
        
		comboModel = new DefaultComboBoxModel();
		combo = new JComboBox(comboModel);
		
		panel = new JPanel();
		panel.setBackground(ApplicationColor.getBackground());
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
		panel.add(combo);
        
        if (LanguageBundle.getInstance().isRightToLeft()) {
            add(dummy);
            combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            check.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        
		add(check);
	}

	public CheckableComboBox(String label, JPanel parent) {
		this(label);
		this.parent = parent;
	}

	/**
	 * Clears the model, then appends items in iteration order; DefaultComboBoxModel selects the
	 * first item added, so a list [a, b] leaves a selected.
	 */
	public void setSelection(Vector list) {
		comboModel.removeAllElements();
		for (Iterator it = list.iterator(); it.hasNext();) {
			comboModel.addElement(it.next());
		}
	}
	
	/**
	 * Returns null when the model is empty; items must be Strings or the cast fails.
	 */
	public String getSelection() {
		return (String)comboModel.getSelectedItem();
	}

    public void setList(String [] list) {
		comboModel.removeAllElements();
		for (int i = 0; i < list.length; i++) {
			comboModel.addElement(list[i]);
		}
	}

    public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
            if (LanguageBundle.getInstance().isRightToLeft()) {
                remove(dummy);
                add(panel, 0);
            }
            else {
                add(panel);
            }
        }
		else {
            if (LanguageBundle.getInstance().isRightToLeft()) {
                add(dummy, 0);
                remove(panel);
            }
            else {
                remove(panel);
            }
        }
		// Components were added or removed after layout, so both panels must re-lay out before
		// repainting.
		validate();
		if (parent != null) {
			parent.validate();
		}
		repaint();
	}
	
	public boolean isChecked() {
		return check.isSelected();
	}
}
