/*
 * Text area with word wrap whose document refuses, with a beep, any insertion that would push the
 * length past the limit or that contains the disallowed character. The check lives in the document
 * returned by createDefaultModel, so it covers both typing and pasting.
 */
package com.talnetix.app.remoteui.common;

import java.awt.Toolkit;

import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A simple extension of JTextArea that limits the length of the content that the
 * text area will contain.
 */
public class LimitedTextArea extends JTextArea {

    private Toolkit toolkit;
    private int maxLength;
    private char disallowedCharacter;
    private boolean disallowCharacter;


    public LimitedTextArea(int elength) {
        super();
        toolkit = Toolkit.getDefaultToolkit();
        maxLength = elength;
        super.setLineWrap(true);
        super.setWrapStyleWord(true);
        disallowCharacter = false;
    }

    public LimitedTextArea(int elength, char disallowChar) {
        super();
        toolkit = Toolkit.getDefaultToolkit();
        maxLength = elength;
        super.setLineWrap(true);
        super.setWrapStyleWord(true);
        disallowedCharacter = disallowChar;
        disallowCharacter = true;
    }

    /**
     * Trimmed, so the returned text can be shorter than what the area holds.
     */
    public String getText() {
        String tmp = super.getText();
        return tmp.trim();
    }

    protected Document createDefaultModel() {
        return new BoundedDocument();
    }

    protected class BoundedDocument extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
            
            // A zero or negative limit turns the length check off. Each insert is taken or refused
            // whole: with a limit of 10 and 8 characters present, a 3-character paste is refused
            // rather than cut to 2.
            if (maxLength > 0 && ((getLength() + str.length()) > maxLength)) {
                toolkit.beep();
            } else if(disallowCharacter && str.indexOf(disallowedCharacter) >= 0) {
                toolkit.beep();
            } else {
                super.insertString(offs, str, attrs);
            }            
        }
    }
}
