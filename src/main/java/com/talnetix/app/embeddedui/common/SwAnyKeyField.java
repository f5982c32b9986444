/*
 * A key-entry text field that keeps only the last length characters typed. The first key after the
 * field gains focus clears it, unless that clearing was switched off, and each further key is
 * appended.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class SwAnyKeyField
  extends SwField
{

  private boolean firstKeyStroke = false;
  private boolean clearOnFirstkeyStroke = true;
  private int length;

  public SwAnyKeyField(int aLength)
  {
    length = aLength;

    addFocusListener(new FocusListener(){
      public void focusGained(FocusEvent e) {
        firstKeyStroke = true;
      }
      public void focusLost(FocusEvent e) {}
    });

  }

  public int getFieldLength(){return length;}

  public void handleNumberKeyPressed(final char c)
  {
    handleTheKey(c);
  }

  public void handleAsterixPressed()
  {
    handleTheKey('*');
  }

  /**
   * With length 4 and text "1234", pressing 5 gives "12345", which is too long, so the oldest
   * character is dropped to leave "2345".
   */
  private void handleTheKey(final char c)
  {
    System.out.println("handle the key: " + c);

    if( clearOnFirstkeyStroke && firstKeyStroke )
    {
       this.setText("");
       firstKeyStroke = false;
    }

    String combined = this.getText() + String.valueOf(c);

    if( combined.length() >= length + 1 )
    {
      // the first one is dropped
      combined = combined.substring(1);
    }
    this.setText( combined );
  }

  /**
   * The space key empties the field without changing the first-keystroke flag.
   */
  public void handleSpaceKeyPressed()
  {
    this.setText("");
  }

  public void setClearOnFirstkeyStroke(final boolean b)
  {
    clearOnFirstkeyStroke = b;
  }

}
