/*
 * A Swing text document that silently drops any insertion that would push the text past a length
 * cap or, when numeric mode is on, isn't a parsable int.
 */
package com.talnetix.app.embeddedui.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedNumericDocument extends PlainDocument
{
  private int maxLength = 9999;
  private boolean numericOnly;

  public FixedNumericDocument( int maxLength )
  {
    this.maxLength = maxLength;
    numericOnly = true;
  }

  public FixedNumericDocument( int maxLength, boolean numericOnly )
  {
    this.maxLength = maxLength;
    this.numericOnly = numericOnly;
  }

  public void insertString( int offset, String str, AttributeSet attr )
    throws BadLocationException
  {
    // The whole insertion is dropped rather than truncated, so a 5-character paste into a 7-of-10
    // document inserts nothing.
    if( (this.getLength() + str.length()) > maxLength )
       return;

    try {
      if ( numericOnly )
      {
        // Each inserted chunk must parse as a whole int, so "-5" passes, while "1a" or a value
        // beyond int range is discarded.
        Integer.parseInt( str );
      }
      super.insertString( offset, str, attr );
    }
    catch( NumberFormatException exp ) {}
  }

}
