/*
 * Restricts a text field to the markers AM and PM. Its document builds the text an insert would
 * produce and rejects the insert if that text is longer than two characters. It also rejects any
 * character that matches neither marker at that position.
 */
package com.talnetix.app.remoteui.common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class AMPMField extends JTextField
{
  public static String AM = "AM";
  public static String PM = "PM";

  protected Document createDefaultModel()
  {
    return new AmPmDocument();
  }

  /**
   * Any text other than exactly AM, including empty or partly typed text, becomes AM. The new
   * value still passes through the document's insert checks.
   */
  public void flip()
  {
    if(getText().equals(AM))
    {
      setText(PM);
    }
    else
    {
      setText(AM);
    }
  }

  public class AmPmDocument extends PlainDocument
  {

    /**
     * Shared scratch space that getDerivedString clears at the start of each call.
     */
    StringBuffer buffer = new StringBuffer();

    protected String getCurrentValue()
    {
      String currentValue = null;
      try
      {
        currentValue = getText(0, getLength());
      }
      catch(BadLocationException e)
      {
        return null;
      }

      return currentValue;
    }

    /**
     * Returns the current text with strIn spliced in at offs, which is what the field would hold
     * if the insert were accepted.
     */
    protected String getDerivedString(int offs, String strIn)
    {

      String currentValue = getCurrentValue();

      buffer.delete(0, buffer.length());

      if(currentValue != null)
      {
        buffer.append(currentValue);
      }

      if(strIn != null)
      {
        buffer.insert(offs, strIn);
      }

      return buffer.toString();
    }

    /**
     * For example, inserting "P" at offset 0 into "AM" would give "PAM", which is three
     * characters, so the insert is dropped before validate runs.
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
      String dervStr = getDerivedString(offs, str);

      // the resulting text may not be longer than either marker
      if(dervStr.length() > AM.length() || dervStr.length() > PM.length())
      {
        return;
      }

      boolean isValid = validate(offs, str);

      if(!isValid)
      {
        return;

      }
      super.insertString(offs, str, a);

    }

    /**
     * Each character is checked against both markers at its absolute position offs + idx. For
     * example, "M" at offset 1 passes, but "P" at offset 1 fails because both markers hold 'M'
     * there.
     */
    public boolean validate(int offs, String str)
    {
      for(int idx = 0; idx < str.length(); idx++)
      {
        char ch = str.charAt(idx);
        if((idx > AM.length()))
        {
          return false;
        }
        else if((idx > PM.length()))
        {
          return false;
        }
        char amOffsChar = AM.charAt(offs + idx);
        char pmOffsChar = PM.charAt(offs + idx);
        if((ch != amOffsChar) && (ch != pmOffsChar))
        {
          return false;
        }
      }
      return true;
    }

  }
}
