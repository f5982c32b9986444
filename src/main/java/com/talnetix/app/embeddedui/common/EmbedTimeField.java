/*
 * Builds an hour:minute(:second) entry panel from two or three EmbedNumberField boxes, laid out
 * left to right with no gaps, and reads them back as one colon-joined string. The second box
 * exists only when the four-argument constructor gets a non-null default second, and every later
 * step checks for it. The panel listens for focus loss on each box and caps any value above the
 * top of its range, so getTime sees at most 23 for hours and at most 59 for minutes and seconds.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class EmbedTimeField 
  extends Panel 
  implements FocusListener
{
  /**
   * This initializer can use HOUR_LIST and MINUTE_LIST because the static block below fills them
   * before any instance is built.
   */
  private EmbedNumberField hour = new EmbedNumberField(HOUR_LIST, 2);
  private EmbedNumberField minute = new EmbedNumberField(MINUTE_LIST, 2);
  private EmbedNumberField second;

  private static String[]  HOUR_LIST;
  private static String[]  MINUTE_LIST;
  private static String[]  SECOND_LIST;

  public static final String NINE_AM;
  public static final String FIVE_PM;
  public static final String ZERO;

  /**
   * The tables hold unpadded text, so index 9 is "9" and index 17 is "17"; NINE_AM, FIVE_PM and
   * ZERO are those same string objects.
   */
  static
  {
    HOUR_LIST = new String[24]; 
    for (int i=0; i<24; i++)
      HOUR_LIST[i]=String.valueOf(i);

    MINUTE_LIST = new String[60];  
    for (int i=0; i<60; i++)
      MINUTE_LIST[i]=String.valueOf(i);

    SECOND_LIST = new String[60];  
    for (int i=0; i<60; i++)
       SECOND_LIST[i]=String.valueOf(i);

    NINE_AM = HOUR_LIST[9];
    FIVE_PM = HOUR_LIST[17];
    ZERO = MINUTE_LIST[0];
  }

  public EmbedTimeField()
  {
    this( HOUR_LIST[0], MINUTE_LIST[0], null );
  }


  public EmbedTimeField( String defaultHour )
  {
    this( defaultHour, MINUTE_LIST[0], null );
  }


  public EmbedTimeField( String defaultHour, String defaultMinute )
  {
    this( defaultHour, defaultMinute, null );
  }

  public EmbedTimeField( 
      String defaultHour, 
      String defaultMinute,
      String defaultSecond )
  {
      // A null default second gives a two-box hour:minute field, and second then stays null for
      // the object's whole life.
      if( defaultSecond != null )
          second = new EmbedNumberField(SECOND_LIST, 2);

    hour.setText( defaultHour );
    minute.setText( defaultMinute );

    // alignment values: 0 = left, 1 = center, 2 = right
    hour.setAlignment(2);
    // The right-aligned hour and left-aligned minute keep the two digit pairs meeting at the join;
    // when there is a third box, the minute is centred instead.
    minute.setAlignment(0);

    if( defaultSecond!= null )
    {
        minute.setAlignment(1);
        second.setText( defaultSecond );
        second.setAlignment(0);
    }

    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    add(hour);
    add(minute);

    if( defaultSecond!= null )
        add(second);

    hour.addFocusListener( this );
    minute.addFocusListener( this );

    if( second!= null )
        second.addFocusListener( this );
  }

  public EmbedNumberField getHourField()
  {
    return hour;
  }

  public EmbedNumberField getMinuteField()
  {
    return minute;
  }

  public EmbedNumberField getSecondField()
  {
    return second;
  }

  /**
   * Missing seconds are written as "0", so hour "9" and minute "30" give "9:30:0".
   */
  public String getTime()
  {
    StringBuffer buf = new StringBuffer();
    buf.append( hour.getText() );
    buf.append( ":" );
    buf.append( minute.getText() );
    buf.append( ":" );

    if( second != null )
        buf.append( second.getText() );
    else
        buf.append( "0" );

    return buf.toString();
  }

  public void setEnabled( boolean yesno )
  {
    hour.setEnabled( yesno );
    minute.setEnabled( yesno );

    if( second != null )
        second.setEnabled( yesno );
  }

  public void focusGained(FocusEvent e)
  {}

  /**
   * Values are clamped on any focus loss, so a typed minute of 75 becomes 59; each value is parsed
   * as an int, so the text must be numeric.
   */
  public void focusLost(FocusEvent e)
  {
    if( Integer.parseInt( hour.getText() ) > 23 )
      hour.setText( "23" );

    if( Integer.parseInt( minute.getText() ) > 59 )
      minute.setText( "59" );  

    if( second != null 
        && Integer.parseInt( second.getText() ) > 59 )
      second.setText( "59" );  
  }
}
