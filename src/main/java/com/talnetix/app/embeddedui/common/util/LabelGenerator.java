package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SwTextArea;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/*******************************************************************************
 * Generates Text Labels according to Look and Feel
 * <P>
 ******************************************************************************/

public class LabelGenerator {
	/**
	 * Every font uses the logical "Dialog" family, which Java maps to a platform font. Names do
	 * not give the point size: SIZE10 is 14 point and SIZE11 is 15 point.
	 */
	public final static Font BUTTON_FONT = new Font("Dialog", Font.BOLD,
			(int) 14);
	
	public final static Font TABLE_HEADING_FONT = new Font("Dialog", Font.PLAIN,
			(int) 17);
	
	public final static Font TABLE_TEXT_FONT = new Font("Dialog", Font.PLAIN,
			(int) 16);
	
	public final static Font SIZE10 = new Font("Dialog", Font.PLAIN, (int) 14);

	public final static Font SIZE10BOLD = new Font("Dialog", Font.BOLD, (int) 14);

	public final static Font SIZE11 = new Font("Dialog", Font.PLAIN, (int) 15);

	public final static Font SIZE11BOLD = new Font("Dialog", Font.BOLD, (int) 15);

	public final static Font FONT_HELVETICA_14 = new Font("Dialog", Font.PLAIN,
			(int) 14);

	public final static Font HEADING = new Font("Dialog", Font.BOLD, (int) 15);

	public final static Font VALUE = new Font("Dialog", Font.PLAIN, (int) 14);

	public final static Font LARGE_VALUE = new Font("Dialog", Font.PLAIN,
			(int) 16);

	public final static Font DISABLE_VALUE = new Font("Dialog", Font.ITALIC,
			(int) 14);

	public final static Font TEXT = new Font("Dialog", Font.PLAIN, (int) 14);

	public final static Font SMALL_TEXT = new Font("Dialog", Font.PLAIN,
			(int) 11);

	/***************************************************************************
	 * Creates a simple heading label
	 * <P>
	 * @param msg
	 *            text to be shown
	 * @return Label type
	 **************************************************************************/
	public static Label createHeading(String msg) {
		return createLabel(HEADING, msg);
	}

	/***************************************************************************
	 * Creates a simple value label
	 * <P>
	 * @param msg
	 *            text to be shown
	 * @return Label type
	 **************************************************************************/
	public static Label createValue(String msg) {
		return createLabel(VALUE, msg);
	}

	/***************************************************************************
	 * Generic Label creation
	 * <P>
	 * @param type
	 *            font style of label
	 * @param msg
	 *            text to be shown
	 * @return Label created
	 **************************************************************************/
	private static Label createLabel(Font type, String msg) {
		// Returns an AWT Label. createJLabel below is the Swing counterpart with the same fonts.
		Label lbl = new Label(msg);
		lbl.setFont(type);
		return lbl;
	}

	/***************************************************************************
	 * Creates a simple heading label
	 * <P>
	 * @param msg
	 *            text to be shown
	 * @return Label type
	 **************************************************************************/
	public static JLabel createJHeading(String msg) {
		return createJLabel(HEADING, msg);
	}

	/***************************************************************************
	 * Creates a simple value label
	 * <P>
	 * @param msg
	 *            text to be shown
	 * @return Label type
	 **************************************************************************/
	public static JLabel createJValue(String msg) {
		return createJLabel(VALUE, msg);
	}

	/***************************************************************************
	 * Generic Label creation
	 * <P>
	 * @param type
	 *            font style of label
	 * @param msg
	 *            text to be shown
	 * @return Label created
	 **************************************************************************/
	private static JLabel createJLabel(Font type, String msg) {
		JLabel lbl = new JLabel(msg);
		lbl.setFont(type);
		return lbl;
	}

	/***************************************************************************
	 * Create Text Area
	 * <P>
	 **************************************************************************/
	public static SwTextArea createJTextArea(String msg, Color backGround) {
		// Read-only text that wraps at word boundaries and uses the VALUE font with the caller's
		// background.
		SwTextArea text = new SwTextArea();
		text.setText(msg);
		text.setFont(VALUE);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBackground(backGround);
		
		return text;
	}

	/**
	 * Returns an ImageIcon, or null if the path was invalid.
	 */
	public static ImageIcon createImageIcon(String path) {
		// The class is looked up once and cached. The path resolves through that class, so a path
		// without a leading "/" is relative to its package.
		URL imgURL = (trLanEmbeddedClientClass == null ? (trLanEmbeddedClientClass = classForName("com.talnetix.app.embeddedui.TRLanEmbeddedClient"))
				: trLanEmbeddedClientClass).getResource(path);
		if (imgURL != null)
			return new ImageIcon(imgURL);
		// The failure is only printed, and null is returned. Callers must handle a null icon.
		System.err.println(new StringBuffer("Couldn't find file: ").append(path)
				.toString());
		return null;
	}

	static Class trLanEmbeddedClientClass;

	/**
	 * A missing class surfaces as NoClassDefFoundError with the original exception as its cause.
	 * initCause returns Throwable, so the outer catch passes it through rethrow to throw it
	 * without a throws clause.
	 */
	static Class classForName(String className) {
		try{try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError().initCause(e);
		}} catch (Throwable t) {
			throw rethrow(t);
		}
	}

    /**
     * T is inferred as RuntimeException at the call site, and the cast is erased, so t is thrown
     * unchanged. Declaring a return type lets callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        throw (T)t;
    }
}
