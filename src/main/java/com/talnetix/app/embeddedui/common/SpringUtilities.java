package com.talnetix.app.embeddedui.common;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the components of a container that uses SpringLayout as a grid.
 */
public class SpringUtilities
{
    private SpringUtilities()
    {
    }

    /**
     * Lay out the first rows*cols components of parent in a grid, each column as wide as its widest
     * component and each row as high as its highest one.
     *
     * @param parent the container, which must use SpringLayout
     * @param initialX x of the first column
     * @param initialY y of the first row
     * @param xPad space between columns
     * @param yPad space between rows
     */
    public static void makeCompactGrid(Container parent, int rows, int cols,
                                       int initialX, int initialY, int xPad, int yPad)
    {
        SpringLayout layout = (SpringLayout) parent.getLayout();

        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++)
        {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++)
                width = Spring.max(width, getConstraints(parent, r, c, cols).getWidth());
            for (int r = 0; r < rows; r++)
            {
                SpringLayout.Constraints constraints = getConstraints(parent, r, c, cols);
                constraints.setX(x);
                constraints.setWidth(width);
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }

        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++)
        {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++)
                height = Spring.max(height, getConstraints(parent, r, c, cols).getHeight());
            for (int c = 0; c < cols; c++)
            {
                SpringLayout.Constraints constraints = getConstraints(parent, r, c, cols);
                constraints.setY(y);
                constraints.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }

        // The parent ends after the last column and the last row
        SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
        parentConstraints.setConstraint(SpringLayout.SOUTH, y);
        parentConstraints.setConstraint(SpringLayout.EAST, x);
    }

    private static SpringLayout.Constraints getConstraints(Container parent, int row, int col, int cols)
    {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Component c = parent.getComponent(row * cols + col);
        return layout.getConstraints(c);
    }
}
