package com.talnetix.app.remoteui.common;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A toolbar style button with an icon. Where the button picks a value (a date, a time), the icon gives way to
 * the value's text, and isValueSet tells whether a value is picked.
 */
public class TalnetixButton extends JButton {

    protected boolean isValueSet = false;

    public TalnetixButton(Icon icon) {
        super(icon);
        setFocusPainted(false);
    }

    public TalnetixButton(Icon icon, String toolTip) {
        this(icon);
        setToolTipText(toolTip);
    }

    public boolean isValueSet() {
        return isValueSet;
    }

    public void setValueSet(boolean valueSet) {
        isValueSet = valueSet;
    }
}
