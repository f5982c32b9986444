/*
 * Builds a dialog laid out as a form: each addComponentLine call appends one row of components to
 * a SpringLayout panel, in reverse order when the orientation is right-to-left, and the add-button
 * methods collect buttons in a separate panel. The orientation comes from the language bundle at
 * construction and can be changed with the setter. After all rows and buttons are added,
 * finishedAddingComponents must be called: it places both panels in the content pane, arranges the
 * grid from the row and column counts, then packs and pads the window. OK hides the dialog and
 * records the press, so callers can check isOKButtonPressed afterwards.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

public class TalnetixFormDlg extends TalnetixDlg {
  protected JButton okButton = new JButton(Messages.getString("MessageOkDlg.Ok_5")); //$NON-NLS-1$

  protected JButton cancelButton =
    new JButton(Messages.getString("MessageOKCancelDlg.Cancel_8")); //$NON-NLS-1$

  private JPanel buttonPanel = new JPanel();

  /**
   * Every add-button method sets this; it decides whether the button panel is placed at all and
   * whether the window gets 15 or 5 extra pixels of height.
   */
  private boolean useButtons = false;

  /**
   * Stays false when Cancel hides the dialog; nothing resets it, so a dialog shown again after OK
   * still reports true.
   */
  private boolean okButonPressed = false;

  private ComponentOrientation orientation = ComponentOrientation.LEFT_TO_RIGHT;

  JPanel formPanel = new JPanel();

  /**
   * Counts one per addComponentLine call, however many components that call adds. Together with
   * cols it must match the number of children in formPanel: four three-component lines give
   * rows=4, cols=3 and 12 children.
   */
  int rows = 0;

  /**
   * The default of 3 fits the three-component lines; call setColumns before finishing when lines
   * hold 2 or 4 components.
   */
  int cols = 3;

  public TalnetixFormDlg(JFrame owner, boolean model, String title) {
    super(owner, model);
    setTitle(title);
    formPanel.setLayout(new SpringLayout());
    // The orientation is read once here; later add calls use this field rather than the bundle.
    if (LanguageBundle.getInstance().isRightToLeft()) {
      orientation = ComponentOrientation.RIGHT_TO_LEFT;
    }
  }

  public TalnetixFormDlg(JDialog owner, boolean model, String title) {
    super(owner, model);
    setTitle(title);
    formPanel.setLayout(new SpringLayout());
    if (LanguageBundle.getInstance().isRightToLeft()) {
      orientation = ComponentOrientation.RIGHT_TO_LEFT;
    }
  }

  public boolean isOKButtonPressed() {
    return okButonPressed;
  }

  public void setColumns(int cols) {
    this.cols = cols;
  }

  public ComponentOrientation getComponentOrientation() {
    return orientation;
  }

  /**
   * Only calls made afterwards use the new value, because components already added keep their
   * positions; the Swing components themselves are not reoriented.
   */
  public void setComponentOrientation(ComponentOrientation ori) {
    this.orientation = ori;
  }

  /**
   * Protected so a subclass can replace what OK does; the OK button from addOKAndCancelButtons
   * routes through here, while the one from addOKButton sets the flag directly.
   */
  protected void handleOKButton() {
    okButonPressed = true;
    this.setVisible(false);
  }

  /**
   * Each call registers another listener and adds the buttons again, so this is meant to be called
   * once per dialog.
   */
  public void addOKAndCancelButtons() {
    okButton.setPreferredSize(new Dimension(90, 25));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handleOKButton();
      }

    });
    cancelButton.setPreferredSize(new Dimension(90, 25));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TalnetixFormDlg.this.setVisible(false);
      }

    });
    // In right-to-left, Cancel is added first, so OK sits on the reading-start side.
    if (orientation == ComponentOrientation.RIGHT_TO_LEFT) {
      buttonPanel.add(cancelButton);
      buttonPanel.add(okButton);
    } else {
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
    }
    useButtons = true;
  }

  public void addOKButton() {
    okButton.setPreferredSize(new Dimension(90, 25));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButonPressed = true;
        TalnetixFormDlg.this.setVisible(false);
      }
    });
    buttonPanel.add(okButton);
    useButtons = true;
  }

  public void addCancelButton() {
    cancelButton.setPreferredSize(new Dimension(90, 25));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TalnetixFormDlg.this.setVisible(false);
      }

    });
    buttonPanel.add(cancelButton);
    useButtons = true;
  }

  public void addButton(JButton myButton) {
    buttonPanel.add(myButton);
    useButtons = true;
  }

  /**
   * Any orientation other than left-to-right reverses the order, so b1 always comes first in
   * reading order.
   */
  public void addButtons(JButton b1, JButton b2, JButton b3) {
    if (getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT) {
      buttonPanel.add(b1);
      buttonPanel.add(b2);
      buttonPanel.add(b3);
    } else {
      buttonPanel.add(b3);
      buttonPanel.add(b2);
      buttonPanel.add(b1);
    }
    useButtons = true;
  }

  public void addComponentLine(JComponent left, JComponent right) {
    if (getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT) {
      formPanel.add(left);
      formPanel.add(right);
    } else {
      formPanel.add(right);
      formPanel.add(left);
    }
    updateComponentAlignment(left);
    updateComponentAlignment(right);
    rows++;
  }

  public void addComponentLine(
    JComponent left,
    JComponent center,
    JComponent right) {
    if (getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT) {
      formPanel.add(left);
      formPanel.add(center);
      formPanel.add(right);
    } else {
      formPanel.add(right);
      formPanel.add(center);
      formPanel.add(left);
    }
    updateComponentAlignment(left);
    updateComponentAlignment(right);
    rows++;
  }

  public void addComponentLine(
      JComponent left,
      JComponent centerL,
      JComponent centerR,
      JComponent right) {
      if (getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT) {
        formPanel.add(left);
        formPanel.add(centerL);
        formPanel.add(centerR);
        formPanel.add(right);
      } else {
        formPanel.add(right);
        formPanel.add(centerR);
        formPanel.add(centerL);
        formPanel.add(left);
      }
      updateComponentAlignment(left);
      updateComponentAlignment(centerL);
      updateComponentAlignment(centerR);
      updateComponentAlignment(right);
      rows++;
    }


  /**
   * Only labels and text fields are aligned, to the reading-start side; other components are left
   * unchanged.
   */
  public void updateComponentAlignment(JComponent c) {
    int alignment = SwingConstants.LEFT;
    if (getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT) {
      alignment = SwingConstants.RIGHT;
    } 
    if (c instanceof JLabel) {
      ((JLabel)c).setHorizontalAlignment(alignment);
    }
    if (c instanceof JTextField) {
      ((JTextField)c).setHorizontalAlignment(alignment);
    }
  }

  /**
   * The string is a message key resolved through Messages, not display text.
   */
  public void addComponentLine(String label, JComponent right) {
    addComponentLine(new JLabel(Messages.getString(label)), right);
  }

  /**
   * Returning null keeps getFormPanel returning formPanel itself. getFormPanel calls this twice,
   * so an override must return the same component both times.
   */
  public JComponent getExtraComponentAboveButtons() {
    return null;
  }

  public void addBorder(int top, int left, int bot, int right) {
    formPanel.setBorder(BorderFactory.createEmptyBorder(top, left, bot, right));
  }

  public JPanel getFormPanel() {
    if (getExtraComponentAboveButtons() == null) {
      return formPanel;
    } else {
      JPanel p = new JPanel();
      p.setLayout(new BorderLayout());
      p.add(formPanel, BorderLayout.CENTER);
      p.add(getExtraComponentAboveButtons(), BorderLayout.SOUTH);
      p.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
      return p;
    }
  }

  /**
   * With equidistant true, GridLayout gives every cell the same size; otherwise makeCompactGrid
   * lays out the SpringLayout grid using the same rows and cols.
   */
  public void finishedAddingComponents(boolean equidistant) {
    this.getContentPane().add(getFormPanel(), BorderLayout.CENTER);
    if (useButtons) {
      this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
    if (equidistant) {
      formPanel.setLayout(new GridLayout(rows, cols));
    } else {
      SpringUtilities.makeCompactGrid(formPanel, rows, cols, 10, 20, 5, 10);
    }
    // Packs to the preferred size, then widens by 10 and adds 15 pixels of height with buttons or
    // 5 without.
    pack();
    Dimension d = getSize();
    if (useButtons) {
      setSize(d.width + 10, d.height + 15);
    } else {
      setSize(d.width + 10, d.height + 5);
    }
  }

  /**
   * Behaves like finishedAddingComponents(false), but also prints the row and column counts to
   * standard output.
   */
  public void finishedAddingComponents() {
    this.getContentPane().add(getFormPanel(), BorderLayout.CENTER);
    if (useButtons) {
      this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
    System.out.println("rows="+rows+", cols="+cols);
    SpringUtilities.makeCompactGrid(formPanel, rows, cols, 10, 20, 5, 10);
    pack();
    Dimension d = getSize();
    if (useButtons) {
      setSize(d.width + 10, d.height + 15);
    } else {
      setSize(d.width + 10, d.height + 5);
    }
  }

}
