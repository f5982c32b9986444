/*
 * Builds titled header panels and read-only text panes for Swing screens, aligned to the reading
 * direction that LanguageBundle reports. The three-argument getLabelPanel puts an icon and label
 * above a gray underline, and when notes are given it stacks a text pane from getTextPane under
 * that header. The string overloads first resolve the icon through ImageLoader.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class PanelFactory extends JPanel
{

	/**
	 * Never shown on screen; it exists only so getTextPane can copy a label's default background
	 * colour.
	 */
	private static JLabel dummyLbl = new JLabel();

	public static JPanel getLabelPanel(ImageIcon icon, String label, String additionalNotes) {
		boolean rightToLeft = LanguageBundle.getInstance().isRightToLeft();
		// determine Component orientation
		JPanel labelPanel = new JPanel();
		if (rightToLeft) {
			labelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		}
		else {
			labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		}
		Border spacingBorder = BorderFactory.createEmptyBorder(0, 10, 10, 10);
		MatteBorder underlineBorder = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.gray);
		// The outer empty border adds 10 pixels of spacing on the left, right and bottom, and the
		// inner matte border draws a 2-pixel gray line along the bottom edge.
		labelPanel.setBorder(BorderFactory.createCompoundBorder(spacingBorder, underlineBorder));

		JLabel title;
		// In right-to-left languages both the label alignment and the component orientation are
		// flipped, so the icon and text read from the right.
		if (rightToLeft) {
			title = new JLabel(label, icon, SwingConstants.RIGHT);
			title.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		else {
			title = new JLabel(label, icon, SwingConstants.LEFT);
		}

		//Change font of title.
		//But only when we're using English
		if (LanguageBundle.getInstance().isEnglish())
			title.setFont(new Font("Dialog", Font.BOLD, 13));
		labelPanel.add(title);

		// Only null skips the note panel; an empty string still produces the wrapper panel with an
		// empty text pane below the header.
		if (additionalNotes == null) {
			return (labelPanel);
		}
		else {
			JPanel notePanel = new JPanel();
			notePanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 10, 10));
			notePanel.setLayout(new java.awt.BorderLayout());
			notePanel.add(labelPanel, BorderLayout.NORTH);
			JTextPane note = getTextPane(additionalNotes);
			notePanel.add(note, BorderLayout.SOUTH);
			return (notePanel);
		}
	}

	public static JTextPane getTextPane(String text) {
		JTextPane txtField = new JTextPane();
		txtField.setEditable(false);
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		if (LanguageBundle.getInstance().isRightToLeft()) {
			StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_RIGHT);
		}
		else {
			StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_LEFT);
		}
		StyleConstants.setFontFamily(attributes, "Dialog");
		StyleConstants.setFontSize(attributes, 11);
		// Passing true replaces any existing paragraph attributes instead of merging with them.
		txtField.setParagraphAttributes(attributes, true);
		txtField.setText(text);
		txtField.setOpaque(true);
		// Opaque with a label's background, so the read-only pane looks like surrounding labels
		// rather than an input field.
		txtField.setBackground(dummyLbl.getBackground());

		return (txtField);
	}

	public static JPanel getLabelPanel(String imageName, String label) {
		return (getLabelPanel(ImageLoader.getIcon(imageName), label, null));
	}

	public static JPanel getLabelPanel(String imageName, String label, String additionalNotes) {
		return (getLabelPanel(ImageLoader.getIcon(imageName), label, additionalNotes));
	}
}
