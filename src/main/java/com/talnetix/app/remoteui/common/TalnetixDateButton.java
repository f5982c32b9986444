/*
 * Provides a button that lets the user pick a date in a calendar dialog and then shows that date
 * as its text in place of an icon. The picked text is stored in the printable format from
 * DateTimeFormatter. getAltDateString re-parses that text into yyyy.MM.dd form, and setDate fills
 * the button directly. isValueSet tracks whether a date is shown.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.common.dlg.CalendarDlg;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.recordings.DateTimeFormatter;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class TalnetixDateButton extends TalnetixButton implements ActionListener
{
  /**
   * A static field shared by all instances.
   */
  static SimpleDateFormat altDateFormat = new SimpleDateFormat("yyyy.MM.dd");
  
  private static ImageIcon imgDate = ImageLoader.getIcon("Date.gif");
  private DateFormat dateFormat;
  
  private JFrame parentFrame;

  public TalnetixDateButton(JFrame frame)
  {
    super(imgDate);
    dateFormat = DateTimeFormatter.getPrintableDateFormat();
    addActionListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    // The dialog opens on the current text so it can start from the shown date.
    CalendarDlg dlg = new CalendarDlg(parentFrame, getText());

    Point p = getLocationOnScreen();
    p.translate(83, -2);

    dlg.setLocation(p);
    dlg.show();

    // If the dialog closes without a date being set, the button keeps its previous state.
    if(dlg.isDateSet())
    {
      // A result shorter than three characters counts as clearing the date, which restores the
      // icon and marks the button unset.
      if(dlg.getDate().length() < 3)
      {
        setText(null);
        setIcon(imgDate);
        isValueSet = false;
      }
      else
      {
        setText(dlg.getDate());
        setIcon(null);
        isValueSet = true;
      }

    }

  }
  
  /**
   * Parses the shown text with the printable format and reformats it as yyyy.MM.dd. Returns null
   * for empty text, or when parsing fails, after printing the stack trace.
   */
  public String getAltDateString() {
    try
    {
    
        if(getText() != null && getText().length()>0)
        {
          return altDateFormat.format( dateFormat.parse(getText()));
        }
        else
        {
          return null;
        }
      }
      catch(ParseException e)
      {
        e.printStackTrace();
      }
    return null;
  }

  /**
   * Formats the date with the same printable format that getAltDateString parses, so the two stay
   * compatible.
   */
  public void setDate(Date date)
  {
    String dateStr = dateFormat.format(date);
    setText(dateStr);
    setIcon(null);
    isValueSet = true;
  }

  public boolean isDateSet()
  {
    return isValueSet;
  }
}
