/*
 * Renders a 12-hour time entry as a row of hour, minute and second fields, an AM/PM spinner and
 * one pair of arrow buttons. The arrows act on whichever part last gained focus. MyFocusListener
 * records that part in currentField when it gains focus and clears it when focus is lost. The
 * button handlers read currentField to step either an IntegerField or the AM/PM spinner. The
 * getters assemble the shown parts into a Date, and the setters push values back into the fields.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.embeddedui.common.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSpinnerUI;

public class TalnetixTimeField extends JPanel
{

  /**
   * The part that last gained focus, or null after a focus loss; an arrow press does nothing while
   * it is null.
   */
  private JComponent currentField;

  /**
   * Spinner UI that builds its arrow buttons only when asked, and routes their presses to this
   * panel's handlers instead of the spinner's own model.
   */
  public class MySpinnerUI extends BasicSpinnerUI
  {
    private boolean createButtons = false;

    JButton nextButton;

    JButton prevButton;

    public MySpinnerUI()
    {
    }

    public MySpinnerUI(boolean createButtons)
    {
      this.createButtons = createButtons;
    }

    protected Component createNextButton()
    {
      if(createButtons)
      {
        nextButton = (JButton) super.createNextButton();
        nextButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            handleNextButtonPress(e);
          }
        });
        return nextButton;
      }
      // With createButtons false no arrow is built, which is how the AM/PM spinner ends up without
      // buttons of its own.
      return null;
    }

    protected Component createPreviousButton()
    {
      if(createButtons)
      {
        prevButton = (JButton) super.createPreviousButton();
        prevButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            handlePrevButtonPress(e);
          }
        });
        return prevButton;
      }
      return null;
    }
  }

  /**
   * Steps the focused part up by one; the AM/PM spinner moves from AM to PM.
   */
  public void handleNextButtonPress(ActionEvent e)
  {
    System.out.println("hanldeNextButton");

    if(currentField != null)
    {
      System.out.println("inc Value");
      if(currentField instanceof IntegerField)
      {
        ((IntegerField) currentField).incrementValue();
      }
      else if(currentField == ((JSpinner.DefaultEditor) amPMSpinner.getEditor()).getTextField())
      {
        // getNextValue is null past the last list entry, so PM stays PM rather than wrapping.
        if(amPMSpinner.getNextValue() != null)
        {
          amPMSpinner.getModel().setValue(amPMSpinner.getNextValue());
        }
      }
    }

  }

  public void handlePrevButtonPress(ActionEvent e)
  {
    System.out.println("handlePrevButton");
    // Needs no null check: a null currentField fails instanceof and never equals the editor's text
    // field, so nothing happens.
    if(currentField instanceof IntegerField)
    {
      ((IntegerField) currentField).decrementValue();
    }
    else if(currentField == ((JSpinner.DefaultEditor) amPMSpinner.getEditor()).getTextField())
    {
      // Null before the first entry, so AM stays AM.
      if(amPMSpinner.getPreviousValue() != null)
      {
        amPMSpinner.getModel().setValue(amPMSpinner.getPreviousValue());
      }
    }
  }

  /**
   * One instance is attached to each part, so focus moving between parts retargets the shared
   * arrows.
   */
  public class MyFocusListener implements FocusListener
  {

    public void focusLost(FocusEvent focusevent)
    {
      System.out.println("Lost Focus");

      currentField = null;
    }

    public void focusGained(FocusEvent focusevent)
    {
      System.out.println(new StringBuffer().append("Setting Focus").append(focusevent.getSource().toString()).toString());

      // Selecting all the text on focus lets a typed value replace the old one.
      currentField = (JComponent) focusevent.getSource();
      if(currentField instanceof IntegerField)
      {
        ((IntegerField) currentField).selectAll();
      }
      else if(currentField == ((JSpinner.DefaultEditor) amPMSpinner.getEditor()).getTextField())
      {
        ((JFormattedTextField) currentField).selectAll();
      }
    }
  }

  /**
   * Numbers for the four parts in display order, from 0 for hour to 3 for AM/PM.
   */
  public static int HOUR = 0;
  public static int MINUTE = 1;
  public static int SECOND = 2;
  public static int AMPM = 3;

  private IntegerField hourField = new IntegerField(2, 1, 12);
  private IntegerField minuteField = new IntegerField(2, 0, 59);
  private IntegerField secondField = new IntegerField(2, 0, 59);

  private AMPMField amPMField = new AMPMField();
  private JSpinner amPMSpinner;
  private JSpinner buttonSpinner;
  private SpinnerNumberModel minuteSpinnerModel;
  private SpinnerListModel amPMSpinnerModel;

  public TalnetixTimeField()
  {
    String[] amPMStrings =
    { "AM", "PM" };
    amPMSpinnerModel = new SpinnerListModel(Arrays.asList(amPMStrings));
    minuteSpinnerModel = new SpinnerNumberModel(0, // initial value
    0, // min
    59, // max
    1); // step

    // The AM/PM spinner gets no arrows; it is stepped through the shared buttons or its editor.
    MySpinnerUI amPMUI = new MySpinnerUI(false);
    amPMSpinner = new JSpinner(amPMSpinnerModel);
    amPMSpinner.setUI(amPMUI);
    amPMSpinner.setBorder(null);
    amPMSpinner.addFocusListener(new MyFocusListener());
    ((JSpinner.DefaultEditor) amPMSpinner.getEditor()).getTextField().addFocusListener(new MyFocusListener());

    MySpinnerUI buttonUI = new MySpinnerUI(true);

    // This spinner's model is not read by the handlers; its arrows act only through
    // handleNextButtonPress and handlePrevButtonPress.
    buttonSpinner = new JSpinner(minuteSpinnerModel);
    buttonSpinner.setUI(buttonUI);

    buttonSpinner.setEditor(hourField);
    buttonSpinner.setBorder(null);

    hourField.setBorder(null);
    hourField.addFocusListener(new MyFocusListener());

    minuteField.setBorder(null);
    minuteField.addFocusListener(new MyFocusListener());
    secondField.setBorder(null);
    secondField.addFocusListener(new MyFocusListener());
    amPMField.setBorder(null);
    amPMField.addFocusListener(new MyFocusListener());

    hourField.setPreferredSize(new Dimension(30, 20));
    minuteField.setPreferredSize(new Dimension(30, 20));
    secondField.setPreferredSize(new Dimension(30, 20));
    amPMField.setPreferredSize(new Dimension(30, 20));
    amPMSpinner.setPreferredSize(new Dimension(30, 20));
    buttonSpinner.setPreferredSize(new Dimension(16, 20));
    buttonSpinner.setBackground(Color.WHITE);

    JLabel colon1 = new JLabel(":");
    colon1.setBackground(Color.WHITE);

    JPanel p = new JPanel();
    p.setBackground(Color.WHITE);
    p.setLayout(new SpringLayout());

    p.add(hourField);
    p.add(colon1);
    p.add(minuteField);
    p.add(new javax.swing.JLabel(":"));
    p.add(secondField);
    p.add(amPMSpinner);
    p.add(buttonSpinner);
    p.setBorder(BorderFactory.createEmptyBorder(1, 3, 0, 0));

    // Lays the seven children out in one row of seven cells with 3-pixel gaps.
    SpringUtilities.makeCompactGrid(p, 1, 7, // rows, cols
        0, 0, // initX, initY
        3, 3);

    setLayout(new BorderLayout());
    add(p, BorderLayout.CENTER);

  }

  /**
   * Returns 0 for AM and 1 for PM, the same numbering Calendar.AM_PM uses.
   */
  public int getAmPm()
  {
    if(((String) amPMSpinner.getValue()).equals("AM"))
    {
      return 0;
    }

    return 1;
  }

  public int getHour()
  {
    return hourField.getIntValue();
  }

  public int getMinute()
  {
    return minuteField.getIntValue();
  }

  public int getSecond()
  {
    return secondField.getIntValue();
  }

  public Date getTime()
  {
    // Starts from the current moment, so the date and the milliseconds come from now and only the
    // time of day is replaced.
    Calendar calendar = Calendar.getInstance();
    // the field shows 1..12, Calendar.HOUR expects 0..11
    calendar.set(Calendar.HOUR, getHour() % 12);
    calendar.set(Calendar.MINUTE, getMinute());
    calendar.set(Calendar.SECOND, getSecond());
    calendar.set(Calendar.AM_PM, getAmPm());

    return calendar.getTime();
  }

  public long getTimeInMillis()
  {
    return getTime().getTime();
  }

  /**
   * 0 selects AM and any other value selects PM; the value passed to the list model must be one of
   * its entries, or SpinnerListModel throws IllegalArgumentException.
   */
  public void setAmPm(int amPM)
  {
    if(amPM == 0)
    {
      amPMSpinner.setValue(AMPMField.AM);
    }
    else
    {
      amPMSpinner.setValue(AMPMField.PM);
    }
  }

  public void setEditable(boolean enabled)
  {
    amPMSpinner.setEnabled(enabled);
    hourField.setEnabled(enabled);
    minuteField.setEnabled(enabled);
    secondField.setEnabled(enabled);
    buttonSpinner.setEnabled(enabled);

  }
  
  /**
   * Sets only the child components; the panel's own enabled flag is left as it was because the
   * superclass method is not called.
   */
  public void setEnabled(boolean enabled) {
    amPMSpinner.setEnabled(enabled);
    hourField.setEnabled(enabled);
    minuteField.setEnabled(enabled);
    secondField.setEnabled(enabled);
    buttonSpinner.setEnabled(enabled);
  }

  /**
   * Converts a 24-hour value to the 12-hour display: 15 becomes 3, while 12 and below pass through
   * unchanged. AM/PM is not touched, so callers set it separately.
   */
  public void setHoursOfTheDay(int hour)
  {
    if(hour <= 12)
    {
      hourField.setIntValue(hour);
    }
    else
    {
      hourField.setIntValue(hour - 12);
    }
  }

  public void setMinutes(int minutes)
  {
    minuteField.setIntValue(minutes);
  }

  public void setSeconds(int seconds)
  {
    secondField.setIntValue(seconds);
  }

  /**
   * Takes the hour as shown, in 12-hour form, with no conversion.
   */
  public void setHours(int hours)
  {
    hourField.setIntValue(hours);
  }

  /**
   * Hours are expected in 12-hour form, and amPM uses 0 for AM and any other value for PM, as in
   * setAmPm.
   */
  public void setValues(int hours, int mins, int secs, int amPM)
  {
    setHours(hours);
    setMinutes(mins);
    setSeconds(secs);
    setAmPm(amPM);
  }

  private static void createAndShowTestGUI()
  {
    // Create and set up the window.
    JFrame frame = new JFrame("HelloWorldSwing");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Shows one time field on its own, to try the component by hand.
    frame.getContentPane().add(new TalnetixTimeField());

    // Display the window.
    frame.pack();
    frame.setVisible(true);
  }

  public static void main(String[] args)
  {
    // Schedule a job for the event dispatch thread:
    // creating and showing this application's GUI.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        createAndShowTestGUI();
      }
    });
  }

}
