/*
 * Shows a modal dialog that asks for a PIN and offers OK and Cancel. One shared instance is built
 * when the class loads and handed out by getInstance. Because the dialog is modal, showing it
 * blocks the caller until a button is pressed. The button handler records whether OK was pressed
 * and hides the shared instance, after which the caller reads isOk and getPin.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AskQuestionDlg extends TalnetixDlg implements ActionListener {
  /**
   * Built once, eagerly. Nothing here clears txtPin, so text typed on one use is still there the
   * next time the instance is shown.
   */
  private static AskQuestionDlg dlg = new AskQuestionDlg();

  private JButton btnOk = new JButton(Messages.getString("AskQuestionDlg.OK_1")); //$NON-NLS-1$

  private JButton btnCancel =
    new JButton(Messages.getString("AskQuestionDlg.Cancel_2")); //$NON-NLS-1$

  private JTextField txtPin = new JTextField();

  /**
   * False until a button is pressed, then set on every press.
   */
  private boolean ok;

  public String getPin() {
    return txtPin.getText();
  }

  public boolean isOk() {
    return ok;
  }

  public static AskQuestionDlg getInstance() {
    return dlg;
  }

  public AskQuestionDlg() {
    btnOk.addActionListener(this);
    btnCancel.addActionListener(this);
    JPanel pTitle =
      PanelFactory.getLabelPanel(
        "cddrv.gif", //$NON-NLS-1$
        Messages.getString("AskQuestionDlg.Remove_TR_4"), //$NON-NLS-1$
        Messages.getString(
          "AskQuestionDlg.Provide_TR_Pin_number_inorder_to_remvoe_it_form_the_display_5")); //$NON-NLS-1$

    JPanel p1 = new JPanel();
    p1.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 30));
    // One row and two columns with a 30 pixel horizontal gap put the label on the left and the
    // text field on the right.
    p1.setLayout(new GridLayout(1, 2, 30, 0));
    p1.add(new JLabel(Messages.getString("AskQuestionDlg.Pin_6"))); //$NON-NLS-1$
    p1.add(txtPin);

    JPanel p2 = new JPanel();
    p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
    p2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    p2.add(btnOk);
    p2.add(btnCancel);

    // p3 keeps JPanel's default FlowLayout, so p1 stays at its preferred size in the centre
    // instead of being stretched to fill it.
    JPanel p3 = new JPanel();
    p3.add(p1);

    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    p.add(pTitle, BorderLayout.NORTH);
    p.add(p3, BorderLayout.CENTER);
    p.add(p2, BorderLayout.SOUTH);
    setSize(400, 280);
    setResizable(false);
    setContentPane(p);
    // Being modal is what lets callers read isOk and getPin right after setVisible(true) returns.
    setModal(true);
  }

  public void actionPerformed(ActionEvent e) {
    // Only the two buttons are registered, so any source other than btnOk, meaning Cancel, gives
    // false.
    ok = e.getSource() == btnOk;
    dlg.setVisible(false);
  }

}
