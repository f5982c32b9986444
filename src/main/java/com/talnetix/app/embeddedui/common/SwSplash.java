/*
 * Shows the configured splash image as a label, with the icon built once at class load and shared
 * by every instance; getName reports this class's fully qualified name, looked up on first call
 * and cached.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SwSplash extends JLabel {

	static ImageIcon splashIcon = LabelGenerator.createImageIcon(Environment.getSplashImage());

	public SwSplash() {
		super(splashIcon);
	}
	
	public String getName() {
		if (swSplashClass == null) {
			swSplashClass = classForName("com.talnetix.app.embeddedui.common.SwSplash");
		} 
		return swSplashClass.getName();
	}
	private static Class swSplashClass;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
