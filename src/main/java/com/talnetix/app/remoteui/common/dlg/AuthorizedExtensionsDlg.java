/*
 * Shows a modal dialog for editing an AuthorizedExtensionsSet through three exclusive choices: all
 * extensions, only the listed ones, or all but the listed ones. Each list is a JTable backed by
 * its own ExtensionsTableModel, which wraps a separate set that is marked mode 2 for the "these"
 * list and mode 3 for the "except" list. The constructor builds the layout and then calls
 * updateForSet to load the incoming set. The Add button splits comma-separated input, checks each
 * part and adds it as a range or a single extension to the model of the selected choice, and
 * Remove deletes the selected row. After the modal call returns, the caller checks isOK and reads
 * getAuthorizedExtensionsSet.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.base.settings.AuthorizedExtensionsSet;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;

public class AuthorizedExtensionsDlg extends TalnetixDlg {

    private static final long serialVersionUID = -8657375824813643256L;

    private JButton addExtnBtn;

    private JButton removeBtn;

    private JButton okBtn;

    private JButton cancelBtn;

    /**
     * Only OK sets this to true, and Cancel sets it back to false.
     */
    private boolean ok = false;

    private JRadioButton allRadioButton;

    private JRadioButton theseExtnsRadioButton;

    private JRadioButton exceptTheseRadioButton;

    private JTable theseExtensionsTable;

    private JTable exceptTheseExtensionsTable;

    /**
     * The two models hold independent sets. Switching choices clears the list that is not
     * selected, and only the selected one is read back.
     */
    private ExtensionsTableModel theseExtensionsModel;

    private ExtensionsTableModel exceptTheseExtensionsModel;

    private JTextField addTextField;

    public AuthorizedExtensionsDlg(TalnetixDlg parent,
            AuthorizedExtensionsSet extensionsSet) {
        super(parent);
        System.out.println("Constructing AuthorizedChannelsDlg with "
                + extensionsSet.getDisplayRepresentation());
        this.setTitle(Messages.getString("AuthorizedExtensionsDlg.SelectAuthorizedExtensions")); //$NON-NLS-1$
        addTextField = new JTextField();
        addTextField.setMaximumSize(new Dimension(500, 25));
        okBtn = new JButton(Messages.getString("AuthorizedExtensionsDlg.OK")); //$NON-NLS-1$
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok = true;
                setVisible(false);
            }
        });
        cancelBtn = new JButton(Messages.getString("AuthorizedExtensionsDlg.Cancel")); //$NON-NLS-1$
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok = false;
                setVisible(false);
            }
        });
        addExtnBtn = new JButton(Messages.getString("AuthorizedExtensionsDlg.Add")); //$NON-NLS-1$
        addExtnBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleAddBtn();
            }
        });
        removeBtn = new JButton(Messages.getString("AuthorizedExtensionsDlg.Remove")); //$NON-NLS-1$
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleRemoveButton();
            }
        });
        allRadioButton = new JRadioButton(Messages.getString("AuthorizedExtensionsDlg.AuthAll")); //$NON-NLS-1$
        allRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleRadioButton();
            }
        });
        theseExtnsRadioButton = new JRadioButton(Messages.getString("AuthorizedExtensionsDlg.AuthThese")); //$NON-NLS-1$
        theseExtnsRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleRadioButton();
            }
        });
        exceptTheseRadioButton = new JRadioButton(Messages.getString("AuthorizedExtensionsDlg.AuthAllButThese")); //$NON-NLS-1$
        exceptTheseRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleRadioButton();
            }
        });

        // The group makes the three choices exclusive. It does not select one by itself;
        // updateForSet, called at the end of the constructor, does that.
        ButtonGroup radioButtonGroup = new ButtonGroup();
        radioButtonGroup.add(allRadioButton);
        radioButtonGroup.add(theseExtnsRadioButton);
        radioButtonGroup.add(exceptTheseRadioButton);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(removeBtn);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        JPanel addPanel = new JPanel(new SpringLayout());
        addPanel
                .setBorder(BorderFactory
                        .createTitledBorder(Messages.getString("AuthorizedExtensionsDlg.ExtensionOrExtensionRange"))); //$NON-NLS-1$
        addPanel.add(addTextField);
        addPanel.add(addExtnBtn);
        // The 1 by 2 grid matches the two components added just above. The 5 by 1 and 3 by 1 grids
        // below likewise match their five and three children, so adding a child means changing
        // these counts.
        SpringUtilities.makeCompactGrid(addPanel, 1, 2, 30, 10, 25, 3);
        theseExtensionsModel = new ExtensionsTableModel();
        // Each model's set carries the mode number that updateForSet maps to its choice.
        theseExtensionsModel.setMode(2);
        exceptTheseExtensionsModel = new ExtensionsTableModel();
        exceptTheseExtensionsModel.setMode(3);
        theseExtensionsTable = new JTable(theseExtensionsModel);
        theseExtensionsTable
                .setPreferredScrollableViewportSize(new Dimension(300, 60));
        exceptTheseExtensionsTable = new JTable(exceptTheseExtensionsModel);
        exceptTheseExtensionsTable
                .setPreferredScrollableViewportSize(new Dimension(300, 60));
        JPanel topPanel = new JPanel(new SpringLayout());
        topPanel
                .setBorder(BorderFactory
                        .createTitledBorder(Messages.getString("AuthorizedExtensionsDlg.AuthorizedExtensionSelectionOptions"))); //$NON-NLS-1$
        topPanel.add(allRadioButton);
        topPanel.add(theseExtnsRadioButton);
        topPanel.add(new JScrollPane(theseExtensionsTable));
        topPanel.add(exceptTheseRadioButton);
        topPanel.add(new JScrollPane(exceptTheseExtensionsTable));
        SpringUtilities.makeCompactGrid(topPanel, 5, 1, 30, 3, 25, 3);
        JPanel mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(topPanel);
        mainPanel.add(addPanel);
        mainPanel.add(buttonPanel);
        SpringUtilities.makeCompactGrid(mainPanel, 3, 1, 30, 3, 25, 3);
        getContentPane().add(mainPanel);
        setSize(400, 425);
        this.setModal(true);
        // Runs last because it touches every radio button and both models.
        updateForSet(extensionsSet);
    }

    public boolean isOK() {
        return ok;
    }

    public AuthorizedExtensionsSet getAuthorizedExtensionsSet() {
        // For "all", a fresh default set is returned and both lists are ignored; they were cleared
        // when that choice was made.
        if (allRadioButton.isSelected()) {
            return new AuthorizedExtensionsSet();
        } else if (theseExtnsRadioButton.isSelected()) {
            // Hands back the model's own set object, so edits made later through this dialog also
            // show in the returned object.
            return theseExtensionsModel.getSet();
        } else {
            return exceptTheseExtensionsModel.getSet();
        }
    }

    public void updateForSet(AuthorizedExtensionsSet extensionsSet) {
        // Mode 1 selects "all" and mode 2 selects "these". Every other value, such as 3 or 0,
        // falls through to "except". Only the selected list is loaded; the other is emptied.
        if (extensionsSet.getMode() == 1) {
            allRadioButton.setSelected(true);
            theseExtensionsModel.clear();
            exceptTheseExtensionsModel.clear();
        } else if (extensionsSet.getMode() == 2) {
            theseExtnsRadioButton.setSelected(true);
            // The model wraps a new set built from the argument rather than keeping the caller's
            // object.
            theseExtensionsModel.setSet(extensionsSet);
            theseExtensionsModel
                    .setMode(2);
            exceptTheseExtensionsModel.clear();
        } else {
            exceptTheseRadioButton.setSelected(true);
            exceptTheseExtensionsModel.setSet(extensionsSet);
            exceptTheseExtensionsModel
                    .setMode(3);
            theseExtensionsModel.clear();
        }
    }

    /**
     * On any change of choice, the text field is emptied and the list or lists not chosen are
     * cleared, while the chosen list keeps its entries. For the two list choices, both models then
     * have their modes 2 and 3 set again after the clearing.
     */
    private void handleRadioButton() {
        if (allRadioButton.isSelected()) {
            addTextField.setText(""); //$NON-NLS-1$
            theseExtensionsModel.clear();
            exceptTheseExtensionsModel.clear();
        } else if (theseExtnsRadioButton.isSelected()) {
            addTextField.setText(""); //$NON-NLS-1$
            exceptTheseExtensionsModel.clear();
            theseExtensionsModel
                    .setMode(2);
            exceptTheseExtensionsModel
                    .setMode(3);
        } else {
            addTextField.setText(""); //$NON-NLS-1$
            theseExtensionsModel.clear();
            theseExtensionsModel
                    .setMode(2);
            exceptTheseExtensionsModel
                    .setMode(3);
        }
    }

    /**
     * Under "all" there is nothing to remove. With no row selected, getSelectedRow gives -1, which
     * ExtensionsTableModel.remove ignores.
     */
    private void handleRemoveButton() {
        if (allRadioButton.isSelected()) {
            return;
        } else if (theseExtnsRadioButton.isSelected()) {
            theseExtensionsModel.remove(theseExtensionsTable
                    .getSelectedRow());
        } else {
            exceptTheseExtensionsModel.remove(exceptTheseExtensionsTable
                    .getSelectedRow());
        }
    }

    /**
     * Receives a single token, so an empty string is skipped. handleAddBtn has already returned
     * for "all", so any choice other than "these" means "except".
     */
    private void addExtensionPart(String text) {
        if (text == null || text.length() == 0) {
            return;
        } else {
            // Only digits, a hyphen, then digits count as a range. For example, "100-199" is a
            // range and "12a" is a single extension. Input is not trimmed here, so " 100-199"
            // fails the match.
            boolean range = text.matches(
                    "[0-9]+-[0-9]+"); //$NON-NLS-1$
            // A hyphen outside the exact range form, as in "a-b", "100-" or "-5", brings up a
            // message and the token is dropped.
            if (text.indexOf("-") >=0 && !range) {
                JOptionPane.showMessageDialog(this.getOwner(),
                        Messages.getString("AuthorizedExtnsDlg.AlphanumericRangeNotSupported")); //$NON-NLS-1$
                return;
            }
            if (theseExtnsRadioButton.isSelected()) {
                if (range) {
                    System.out.println("Adding range " + text);
                    theseExtensionsModel.addRange(text);
                } else {
                    System.out.println("1Adding extension " + text);
                    theseExtensionsModel.addExtension(text);
                }
            } else {
                if (range) {
                    exceptTheseExtensionsModel.addRange(text);
                } else {
                    System.out.println("Adding extension "+text+"to except set");
                    System.out.println("mode="+exceptTheseExtensionsModel.getSet().getMode());
                    exceptTheseExtensionsModel.addExtension(text);
                }
            }
        }
    }

    private void handleAddBtn() {
        // An empty field does nothing, and under "all" typed text is just thrown away.
        if (addTextField.getText() == null
                || addTextField.getText().length() == 0) {
            return;
        } else {
            if (allRadioButton.isSelected()) {
                addTextField.setText(""); //$NON-NLS-1$
                return;
            }
            String text = addTextField.getText();
            // For example, "100, 200-299,,7" splits into "100", " 200-299", "" and "7". Each part
            // is trimmed, and the empty one is skipped by addExtensionPart. String.split drops
            // trailing empty strings, so "5," yields only "5".
            if (text.indexOf(",") >=0) {
                String[] parts = text.split(","); //$NON-NLS-1$
                for (int i = 0; i < parts.length; i++) {
                    addExtensionPart(parts[i].trim());
                }
            } else {
                addExtensionPart(text);
            }
            // The field is emptied even when some parts were rejected.
            addTextField.setText("");
        }
    }

    public static void main(String[] args) {
    }

        /**
         * Presents one set as a single-column table that lists all ranges first, then the
         * individual extensions. A row r below the range count is range r; otherwise it is
         * extension r minus the range count. For example, with 2 ranges and 3 extensions there are
         * 5 rows, and row 3 is extension 1. Every change calls fireTableDataChanged so the JTable
         * redraws all rows.
         */
        class ExtensionsTableModel extends AbstractTableModel {
          private AuthorizedExtensionsSet set = new AuthorizedExtensionsSet();

          private String[] columnNames = {Messages.getString("AuthorizedExtensionsDlg.Extensions")}; //$NON-NLS-1$

          public void setMode(int mode) {
            set.setMode(mode);
          }

          /**
           * Uses the same row mapping as getValueAt, so the selected row in the table removes the
           * matching range or extension. A negative index, meaning no selection, is ignored.
           */
          public void remove(int index) {
            if (index < 0) {
              return;
            }
            if (index < set.getNumberOfRanges()) {
              set.removeRange(index);
            } else {
              set.removeAuthorizedExtension(index - set.getNumberOfRanges());
            }
            fireTableDataChanged();
          }

          public void addRange(String range) {
            System.out.println("Adding range");
            // The caller has already matched digits-hyphen-digits, so there are exactly two
            // numeric parts. The pattern allows any number of digits, though, and a part too large
            // for an int makes Integer.parseInt throw NumberFormatException, which is not caught
            // here.
            String[] parts = range.split("-"); //$NON-NLS-1$
            set.addExtensionRange(Integer.parseInt(parts[0]), Integer
                    .parseInt(parts[1]));
            fireTableDataChanged();
          }

          public void addExtension(String extension) {
            System.out.println("Adding extension "+extension);
            set.addAuthorizedExtension(extension);
            fireTableDataChanged();
          }

          public void clear() {
            set.clearAll();
            fireTableDataChanged();
          }

          /**
           * Replaces the held object, so a set obtained earlier through getSet no longer follows
           * this model.
           */
          public void setSet(AuthorizedExtensionsSet aSet) {
            set = new AuthorizedExtensionsSet(aSet);
            fireTableDataChanged();
          }

          public int getRowCount() {
            // Must agree with the row mapping in getValueAt and remove.
            return set.getNumberOfIndividualExtensions()
                    + set.getNumberOfRanges();
          }

          public int getColumnCount() {
            return columnNames.length;
          }

          public String getColumnName(int column) {
            return columnNames[column];
          }

          public Object getValueAt(int rowIndex, int columnIndex) {
            if (rowIndex < set.getNumberOfRanges()) {
              return set.getRangeString(rowIndex);
            } else {
              return set.getIndividualExtension(rowIndex
                      - set.getNumberOfRanges());
            }
          }

          public AuthorizedExtensionsSet getSet() {
            return set;
          }
        }

}
