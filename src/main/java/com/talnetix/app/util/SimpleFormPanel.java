package com.talnetix.app.util;

import com.talnetix.app.embeddedui.common.SpringUtilities;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * Collects label/component lines and lays them out once in finishedAddingComponents, using the row
 * count gathered here.
 */
public class SimpleFormPanel extends JPanel
{
    private int rows = 0;
    private int cols = 2;

    public SimpleFormPanel()
    {
        setLayout(new SpringLayout());
    }

    /**
     * The border adds empty insets, in pixels, around the whole form.
     */
    public SimpleFormPanel(int top, int left, int bottom, int right)
    {
        setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
        setLayout(new SpringLayout());
    }

    public void addComponentLine(String label, JComponent right)
    {
        addComponentLine(new JLabel(label), right);
    }

    public void addComponentLine(JComponent left, JComponent right)
    {
        add(left);
        add(right);

        updateComponentAlignment(left);
        updateComponentAlignment(right);

        // Rows count calls, not components. Every line must add exactly cols components, so
        // three-component lines need setColumns(3) and must not be mixed with two-component lines.
        rows++;
    }

    public void addComponentLine(JComponent left, JComponent center, JComponent right)
    {
        add(left);
        add(center);
        add(right);

        updateComponentAlignment(left);
        updateComponentAlignment(center);
        updateComponentAlignment(right);

        rows++;
    }

    /**
     * Only labels and text fields are left-aligned; other components are unchanged.
     */
    public void updateComponentAlignment(JComponent c)
    {
        int alignment = SwingConstants.LEFT;

        if (c instanceof JLabel)
        {
            ((JLabel) c).setHorizontalAlignment(alignment);
        }

        if (c instanceof JTextField)
        {
            ((JTextField) c).setHorizontalAlignment(alignment);
        }
    }

    /**
     * This must be called before finishedAddingComponents to take effect.
     */
    public void setColumns(int cols)
    {
        this.cols = cols;
    }

    /**
     * This must come after the last addComponentLine call, because components added later are not
     * placed in the grid.
     */
    public void finishedAddingComponents(boolean equispace)
    {
        if (equispace)
        {
            // Replacing the SpringLayout with GridLayout gives every cell the same size.
            setLayout(new GridLayout(rows, cols));
        }
        else
        {
            SpringUtilities.makeCompactGrid(this, rows, cols, 10, 10, 15, 3);
        }
    }
}
