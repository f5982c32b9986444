/*
 * Lets the user edit a list of signalling-ID mapping rules, each a match expression and a
 * replacement, and try out a raw ID against them. The rules live in a SignallingIDMap held by the
 * inner table model, and the JTable shows that map directly. The add, edit and remove buttons
 * change the model through dialogs or the selected row, and the test button feeds the raw-ID field
 * through the map. setConfig loads a map and keeps it as the restore point for handleRestore,
 * while handleApply sends the model's working map to the remote embedded settings.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.dlg.AddSignallingMappingDlg;
import com.talnetix.app.remoteui.common.dlg.EditSignallingMappingDlg;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SignallingIDMappingRule;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;

public class SignallingIDMappingView extends BaseView
{
  private static final long serialVersionUID = -4632918006402092411L;

  private JButton addButton;
  private JButton editButton;
  private JButton removeButton;

  private JButton testButton;

  private JTable mappingTable;

  private JTextField testRawIDFld;

  private JTextField mappedIDFld;

  private MappingTableModel tableModel;
  
  /**
   * Map last given to setConfig, used by handleRestore; it stays null until setConfig gets a
   * non-null map, and until then restore does nothing.
   */
  private SignallingIDMap oldMap;
  
  public SignallingIDMappingView(TRLanApplicationControl control)
  {
    super(control);
    this.addButton = new JButton(Messages.getString("SignallingIDMappingView.Add")); //$NON-NLS-1$
    this.addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        handleAdd();
      }
    });

    this.removeButton = new JButton(Messages.getString("SignallingIDMappingView.Remove")); //$NON-NLS-1$
    this.removeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        handleRemove();
      }
    });
  
    this.editButton = new JButton(Messages.getString("SignallingIDMapping.Edit")); //$NON-NLS-1$
    this.editButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        handleEdit();
      }
    });
    
    this.testButton = new JButton(Messages.getString("SignallingIDMappingView.Test")); //$NON-NLS-1$
    this.testButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        handleTest();
      }
    });

    this.testRawIDFld = new JTextField();
    this.mappedIDFld = new JTextField();
    this.mappedIDFld.setEditable(false);

    tableModel = new MappingTableModel();
    this.mappingTable = new JTable(tableModel);
    this.mappingTable.setPreferredScrollableViewportSize(new Dimension(500,
        110));

    JLabel testRawIDLbl = new JLabel(Messages.getString("SignallingIDMappingView.TestRawID")); //$NON-NLS-1$
    JLabel mappedIDLbl = new JLabel(Messages.getString("SignallingIDMappingView.MappedID")); //$NON-NLS-1$

    FormPanel mappingPanel = new FormPanel();
    mappingPanel.setBorder(BorderFactory
        .createTitledBorder(Messages.getString("SignallingIDMappingView.Mapping"))); //$NON-NLS-1$

    JPanel topButtonPanel = new JPanel();
    topButtonPanel.setLayout(new SpringLayout());
    topButtonPanel.add(this.addButton);
    topButtonPanel.add(this.editButton);
    topButtonPanel.add(this.removeButton);
    // Three rows by one column stacks the add, edit and remove buttons vertically; the row and
    // column counts must match the three components added above.
    SpringUtilities.makeCompactGrid(topButtonPanel, 3, 1, 30, 10, 25, 3);

    JScrollPane pane = new JScrollPane(mappingTable);


    mappingPanel.addComponentLine(pane, topButtonPanel);
    mappingPanel.finishedAddingComponents(false);

    FormPanel testMappingFormPanel = new FormPanel();
    testMappingFormPanel.addComponentLine(testRawIDLbl, this.testRawIDFld);
    testMappingFormPanel.addComponentLine(mappedIDLbl, this.mappedIDFld);
    testMappingFormPanel.finishedAddingComponents(true);

    FormPanel testMappingPanel = new FormPanel();
    testMappingPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("SignallingIDMappingView.TestMapping"))); //$NON-NLS-1$
    testMappingPanel.addComponentLine(testMappingFormPanel, this.testButton);
    testMappingPanel.finishedAddingComponents(false);

    thePanel.setLayout(new BorderLayout());
    thePanel.add(mappingPanel, BorderLayout.CENTER);
    thePanel.add(testMappingPanel, BorderLayout.SOUTH);
  }

  /**
   * Turns every control on or off together; disabling also empties the rules in the working map,
   * so an apply made before setConfig or handleRestore reloads it would send an empty map.
   */
  public void enableView(boolean bln)
  {
    this.addButton.setEnabled(bln);
    this.removeButton.setEnabled(bln);
    this.editButton.setEnabled(bln);
    this.testButton.setEnabled(bln);
    if(!bln)
    {
      tableModel.clear();
    }

    this.testRawIDFld.setEnabled(bln);
    this.mappedIDFld.setEnabled(bln);
  }

  /**
   * The rule is added only when the dialog ends with OK. A PatternSyntaxException from addRule,
   * thrown when the match expression is not a valid regular expression, is reported in an error
   * dialog that includes the exception message.
   */
  private void handleAdd()
  {
    AddSignallingMappingDlg dlg = new AddSignallingMappingDlg(control.getRootFrame());
    dlg.setVisible(true);
    if (dlg.isOKButtonPressed())
    {
      try
      {
        tableModel.addRule(dlg.getMatchExpression(), dlg.getReplacement());
      }
      catch (PatternSyntaxException e)
      {
        JOptionPane.showMessageDialog(BaseFrame.getFrame(),StringUtils.printf(Messages.getString("SignallingIDMappingView.InvalidMatchExpression1"), e.getMessage()), Messages.getString("SignallingIDMappingView.InvalidMatchExpression2"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
  }

  /**
   * getSelectedRow returns -1 when nothing is selected, and removeRule ignores indexes outside the
   * rule list, so pressing remove without a selection changes nothing.
   */
  private void handleRemove()
  {
    tableModel.removeRule(mappingTable.getSelectedRow());
  }

  private void handleEdit()
  {
    int row = mappingTable.getSelectedRow();
    // No selected row means there is no rule to load into the edit dialog.
    if (row < 0)
    {
      return;
    }
    SignallingIDMappingRule rule = tableModel.getRule(row);
    EditSignallingMappingDlg dlg = new EditSignallingMappingDlg(control.getRootFrame(),rule.getExpression(),rule.getReplacement());
    dlg.setVisible(true);
    if(dlg.isOKButtonPressed())
    {
      // The edited values are written back to the same row index the rule was read from.
      tableModel.setRule(row,dlg.getMatchExpression(),dlg.getReplacement());
    }
  }

  private void handleTest()
  {
    // The mapped result of the typed raw ID is shown in the read-only output field; the result
    // comes entirely from SignallingIDMap.getMappedSignallingID.
    this.mappedIDFld.setText(this.tableModel.getMappedValue(this.testRawIDFld.getText()));
  }

  int handleApply(Connection con,String[] ids) throws TalnetixSecurityException,
      RemoteException, ConnectionException
  {
    // Sends the model's current map, with the connection's security key, to the remote embedded
    // settings; the method then returns 0 in every case.
    con.getEmbeddedSettings().setSignallingIDMap(this.tableModel.map,con.getSecurityKey());
    return 0;
  }

  /**
   * Resets the table to the map from the last setConfig, dropping edits made since then.
   */
  void handleRestore()
  {
    if (oldMap != null)
    {
      this.tableModel.setMap(oldMap);
    }
  }

  public void setConfig(SignallingIDMap aMap, TRProfile aProfile)
  {
    // A null map leaves the current table, restore point and test fields as they were.
    if (aMap == null)
    {
      return;
    }

    this.oldMap = aMap;
    this.tableModel.setMap(aMap);
    this.mappedIDFld.setText(""); //$NON-NLS-1$
    this.testRawIDFld.setText(""); //$NON-NLS-1$
    // Called only after the table and test fields have been reset.
    allowUpdate(true);
  }

  /**
   * Shows each rule as a row, with the match expression in column 0 and the replacement in column
   * 1. Every method that changes the map calls fireTableDataChanged, so the JTable redraws all
   * rows rather than just the changed one.
   */
  class MappingTableModel extends AbstractTableModel
  {
    /**
     * Read directly by the enclosing view's handleApply as the map to send.
     */
    private SignallingIDMap map;
    private String[] columnNames;

    public MappingTableModel()
    {
      this.map = new SignallingIDMap();
      this.columnNames = new String[] { Messages.getString("SignallingIDMappingView.MatchExpression"), Messages.getString("SignallingIDMappingView.Replacement") }; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void clear()
    {
      map.clearRules();
      fireTableDataChanged();
    }

    public void setMap(SignallingIDMap aMap)
    {
      // The model keeps a new SignallingIDMap built from aMap, not aMap itself, so later edits go
      // to that new instance.
      map = new SignallingIDMap(aMap);
      fireTableDataChanged();
    }

    public String getMappedValue(String id)
    {
      return map.getMappedSignallingID(id);
    }

    public void addRule(String match, String replacement)
    {
      map.addRule(match, replacement);
      fireTableDataChanged();
    }

    public SignallingIDMappingRule getRule(int pos)
    {
      return map.getRule(pos);
    }
    
    public void setRule(int pos, String expression, String repl)
    {
      map.setRule(pos, expression, repl);
      fireTableDataChanged();
    }

    public void removeRule(int n)
    {
      // Only in-range indexes are removed. For example, n = -1 (no selection) or n = 3 with three
      // rules removes nothing, but the table is still told to refresh.
      if(n <map.getRules().size() && n >=0)
      {
        map.removeRule(n);
      }
      fireTableDataChanged();
    }

    public int getRowCount()
    {
      return map.getRules().size();
    }

    public int getColumnCount()
    {
      return columnNames.length;
    }

    public String getColumnName(int column)
    {
      return columnNames[column];
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      SignallingIDMappingRule rule = (SignallingIDMappingRule) map.getRules().get(rowIndex);
      // Any column index other than 0 returns the replacement; with two column names, that means
      // column 1.
      if(columnIndex == 0)
      {
        return rule.getExpression();
      }
      else
      {
        return rule.getReplacement();
      }
    }
  }

}
