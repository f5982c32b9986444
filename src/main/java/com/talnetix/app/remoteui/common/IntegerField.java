package com.talnetix.app.remoteui.common;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that holds a whole number of at most a given number of digits.
 * Where a range is given, incrementValue and decrementValue step within it.
 */
public class IntegerField extends JTextField {

    private int maxDigits;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;

    public IntegerField(int maxDigits) {
        super(maxDigits);
        this.maxDigits = maxDigits;
    }

    public IntegerField(int maxDigits, int minValue, int maxValue) {
        this(maxDigits);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** The number shown, 0 while the field is empty. */
    public int getIntValue() {
        String text = getText().trim();
        if (text.length() == 0)
            return 0;
        return Integer.parseInt(text);
    }

    public void setIntValue(int value) {
        setText(Integer.toString(value));
    }

    public void incrementValue() {
        int value = getIntValue();
        if (value < maxValue)
            setIntValue(Math.max(value + 1, minValue));
    }

    public void decrementValue() {
        int value = getIntValue();
        if (value > minValue)
            setIntValue(Math.min(value - 1, maxValue));
    }

    protected Document createDefaultModel() {
        return new DigitsDocument();
    }

    protected class DigitsDocument extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
            if (str == null)
                return;
            if (!str.matches("[0-9]*") || (maxDigits > 0 && getLength() + str.length() > maxDigits)) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                super.insertString(offs, str, attrs);
            }
        }
    }
}
