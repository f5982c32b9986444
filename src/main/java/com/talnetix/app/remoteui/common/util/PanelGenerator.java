package com.talnetix.app.remoteui.common.util;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * 
 * Common code to centralize panels used throughout the UI
 */

public class PanelGenerator {

    public PanelGenerator() {
    }

    public static JPanel createVersionPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JLabel logoLabel = new JLabel(ImageLoader.getIcon("TRLogo-160x300.jpg"));
        panel.add(logoLabel, BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 30, 20, 20));
        JTextArea area = new JTextArea();
        String text = Messages.getString("PanelGenerator._nVersion___2") + Environment.getVersion() +
        "\n";
        text += (LanguageBundle.getInstance().getCopyright() + "\n");
        text += Messages.getString("PanelGenerator.Visit_http");
        area.setText(text);
        area.setEditable(false);
        // Giving the text area the panel's background makes the non-editable text blend in like a
        // label instead of looking like an input field.
        area.setBackground(panel.getBackground());
        panel.add(area, BorderLayout.CENTER);
        return panel;
    }
}
