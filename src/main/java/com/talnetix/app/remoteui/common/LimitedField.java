package com.talnetix.app.remoteui.common;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field of at most a given length whose every character matches a pattern
 * (a regular expression for one character, e.g. "[0-9]").
 */
public class LimitedField extends JTextField {

    private int maxLength;
    private String allowedCharacter;

    public LimitedField(int maxLength, String allowedCharacter) {
        super(maxLength);
        this.maxLength = maxLength;
        this.allowedCharacter = allowedCharacter;
    }

    protected Document createDefaultModel() {
        return new BoundedDocument();
    }

    protected class BoundedDocument extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
            if (str == null)
                return;
            boolean allowed = getLength() + str.length() <= maxLength;
            for (int i = 0; allowed && i < str.length(); i++) {
                allowed = str.substring(i, i + 1).matches(allowedCharacter);
            }
            if (allowed) {
                super.insertString(offs, str, attrs);
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
}
