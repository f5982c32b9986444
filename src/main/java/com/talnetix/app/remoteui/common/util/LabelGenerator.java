package com.talnetix.app.remoteui.common.util;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * 
 * Common code to centralize labels used throughout the UI

 */

public class LabelGenerator {

    public LabelGenerator() {
    }

    /**
     * Every heading label gets the same bold 11-point Dialog font.
     */
    public static JLabel getHeadingLabel(String txt) {
        JLabel label = new JLabel();
        label.setFont(new Font("Dialog", Font.BOLD,
                11));
        label.setText(txt);
        return label;
    }
}
