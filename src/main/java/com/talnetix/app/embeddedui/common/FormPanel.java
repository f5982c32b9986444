/*
 * Lays out labelled form rows of two or three components each, using a SpringLayout while
 * components are added and a grid once finishedAddingComponents is called. Each addComponentLine
 * call appends one row's components in screen order and counts the row; the order is reversed when
 * the language bundle reports right-to-left at construction. setColumns must match the number of
 * components per row before finishing, because the final grid is rows by cols. Text in labels,
 * text fields and buttons is aligned to the leading edge of the reading direction.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.common.property.LanguageBundle;

import java.awt.ComponentOrientation;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class FormPanel extends JPanel {
    /**
     * Counts the lines added so far and becomes the grid's row count when the layout is finished.
     */
    private int rows = 0;
    private int cols = 2;
    private int xPad = 20;
    private ComponentOrientation orientation =
            ComponentOrientation.LEFT_TO_RIGHT;

    public FormPanel() {
        setLayout(new SpringLayout());
        if (LanguageBundle.getInstance().isRightToLeft()) {
            orientation = ComponentOrientation.RIGHT_TO_LEFT;
        }
    }

    public void setHorizontalPadding(int xPad) {
        this.xPad = xPad;
    }

    public FormPanel(int top, int left, int bottom, int right) {
        setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
        setLayout(new SpringLayout());

        if (LanguageBundle.getInstance().isRightToLeft()) {
            orientation = ComponentOrientation.RIGHT_TO_LEFT;
        }
    }

    public void addComponentLine(String label, JComponent right) {
        addComponentLine(new JLabel(label), right);
    }

    /**
     * The left argument is the leading one, so in right-to-left mode it is added last and appears
     * at the right edge.
     */
    public void addComponentLine(JComponent left, JComponent right) {
        if (orientation == ComponentOrientation.LEFT_TO_RIGHT) {
            add(left);
            add(right);
        } else {
            add(right);
            add(left);
        }

        updateComponentAlignment(left);
        updateComponentAlignment(right);
        rows++;
    }

    public void addComponentLine(JComponent left, JComponent center, JComponent right) {
        if (orientation == ComponentOrientation.LEFT_TO_RIGHT) {
            add(left);
            add(center);
            add(right);
        } else {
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
     * Only a JLabel, JTextField or JButton is aligned; any other component is left as it is.
     */
    public void updateComponentAlignment(JComponent c) {
        int alignment = JLabel.LEFT;
        if (orientation == ComponentOrientation.RIGHT_TO_LEFT) {
            alignment = JLabel.RIGHT;
        }
        if (c instanceof JLabel) {
            ((JLabel)c).setHorizontalAlignment(alignment);
        }
        if (c instanceof JTextField) {
            ((JTextField)c).setHorizontalAlignment(alignment);
        }
        if (c instanceof JButton) {
            ((JButton)c).setHorizontalAlignment(alignment);
        }
    }

    public void setColumns(int cols) {
        this.cols = cols;
    }

    /**
     * Call this once after the last line; for example, five two-component lines give a 5 by 2
     * grid. With equispace, a GridLayout replaces the SpringLayout and gives every cell the same
     * size; otherwise the spring grid is compacted with the fixed spacing values 10, 10, 15 and 3.
     */
    public void finishedAddingComponents(boolean equispace) {
        if (equispace) {
            setLayout(new GridLayout(rows, cols));
        } else {
            SpringUtilities.makeCompactGrid(this, rows, cols, 10, 10, 15, 3);
        }
    }
}
