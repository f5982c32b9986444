/*
 * Runs a Swing view for editing an internal dial plan: a one-column table of rule strings with add
 * and remove buttons, and a test panel that reports whether an entered number counts as internal.
 * The nested table model owns the working plan that every edit and test goes through. setConfig
 * loads a plan into the model and keeps the loaded plan so handleRestore can reload it.
 * handleApply sends the model's working plan to the remote embedded settings. enableView toggles
 * the buttons and text fields, and empties the model when disabling.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.dlg.AddInternalDialPlanRuleDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;

public class InternalDialPlanView extends BaseView
{
	private static final long	serialVersionUID	= -4632918006402092411L;

	private JButton				addButton			= new JButton(Messages.getString("SignallingIDMappingView.Add"));
	private JButton				removeButton;
	private JButton				testButton;

	private JTable				dialPlanTable;
	private JTextField			testNumberFld;
	private JTextField			internalFld;

	private DialPlanTableModel	tableModel;

	/**
	 * Plan last passed to setConfig; it stays null until a non-null plan arrives, and until then
	 * handleRestore does nothing.
	 */
	private InternalDialPlan	oldPlan;

	public InternalDialPlanView(TRLanApplicationControl control)
	{
		super(control);

		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleAdd();
			}
		});

		removeButton = new JButton(Messages.getString("SignallingIDMappingView.Remove"));
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleRemove();
			}
		});

		testButton = new JButton(Messages.getString("SignallingIDMappingView.Test"));
		testButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleTest();
			}
		});

		testNumberFld = new JTextField();
		internalFld = new JTextField();
		// Output only: handleTest writes the True or False text here.
		internalFld.setEditable(false);

		tableModel = new DialPlanTableModel();
		dialPlanTable = new JTable(tableModel);
		dialPlanTable.setPreferredScrollableViewportSize(new Dimension(500, 110));

		JLabel testNumberLbl = new JLabel(Messages.getString("InternalDialPlanView.TestNumber"));
		JLabel internalLbl = new JLabel(Messages.getString("InternalDialPlanView.Internal"));

		// Panel 1
		FormPanel dialPlanPanel = new FormPanel();
		dialPlanPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("InternalDialPlanView.InternalDialPlan")));
		JPanel topButtonPanel = new JPanel();
		topButtonPanel.setLayout(new SpringLayout());
		topButtonPanel.add(addButton);
		topButtonPanel.add(removeButton);
		// Stacks the two buttons in a grid of 2 rows and 1 column, beside the table's scroll pane.
		SpringUtilities.makeCompactGrid(topButtonPanel, 2, 1, 30, 10, 25, 3);
		JScrollPane pane = new JScrollPane(dialPlanTable);
		dialPlanPanel.addComponentLine(pane, topButtonPanel);
		dialPlanPanel.finishedAddingComponents(false);

		// Panel 2
		FormPanel testDialPlanFormPanel = new FormPanel();
		testDialPlanFormPanel.addComponentLine(testNumberLbl, testNumberFld);
		testDialPlanFormPanel.addComponentLine(internalLbl, internalFld);
		testDialPlanFormPanel.finishedAddingComponents(true);

		FormPanel testDialPlanPanel = new FormPanel();
		testDialPlanPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("InternalDialPlanView.TestInternalDialPlan")));
		testDialPlanPanel.addComponentLine(testDialPlanFormPanel, testButton);
		testDialPlanPanel.finishedAddingComponents(false);

		// Main panel
		thePanel.setLayout(new BorderLayout());
		thePanel.add(dialPlanPanel, BorderLayout.CENTER);
		thePanel.add(testDialPlanPanel, BorderLayout.SOUTH);
	}

	private void handleAdd()
	{
		AddInternalDialPlanRuleDlg dlg = new AddInternalDialPlanRuleDlg(control.getRootFrame());
		dlg.setVisible(true);
		// The rule reaches the table only when the dialog reports OK, so a cancelled dialog leaves
		// the plan unchanged.
		if(dlg.isOKButtonPressed())
		{
			tableModel.addRule(dlg.getInternalRule());
		}
	}

	private void handleRemove()
	{
		// With no row selected, getSelectedRow returns -1, which removeRule's bounds check
		// ignores, so the click only refreshes the table.
		tableModel.removeRule(dialPlanTable.getSelectedRow());
	}

	private void handleTest()
	{
		// Tests against the model's working rules, so unapplied adds and removes already affect
		// the result.
		boolean internal = tableModel.isInternal(testNumberFld.getText());
		internalFld.setText((internal) ? Messages.getString("InternalDialPlanView.True") : Messages.getString("InternalDialPlanView.False"));
	}

	@Override
	int handleApply(Connection con, String[] lines) throws TalnetixSecurityException, RemoteException, ConnectionException
	{
		// Sends the model's working plan through the connection's embedded settings with its
		// security key; the view always reports 0.
		con.getEmbeddedSettings().setInternalDialPlan(tableModel.plan, con.getSecurityKey());
		return 0;
	}

	@Override
	void handleRestore()
	{
		if(oldPlan != null)
		{
			tableModel.setPlan(oldPlan);
		}
	}

	public void setConfig(InternalDialPlan aPlan, @SuppressWarnings("unused") TRProfile aProfile)
	{
		// A null plan is ignored, leaving the table, the test fields and oldPlan as they were.
		if(aPlan == null)
		{
			return;
		}

		this.oldPlan = aPlan;

		// The model is rebuilt from the plan's rules, and both test fields are cleared because an
		// old result may not match the new rules.
		tableModel.setPlan(aPlan);
		testNumberFld.setText(""); //$NON-NLS-1$
		internalFld.setText(""); //$NON-NLS-1$

		allowUpdate(true);
	}

	public void enableView(boolean enabled)
	{
		addButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
		testButton.setEnabled(enabled);
		testNumberFld.setEnabled(enabled);
		internalFld.setEnabled(enabled);

		if(!enabled)
		{
			// Only disabling touches the data; enabling again does not bring the rules back, so
			// setConfig has to be called to refill the table.
			tableModel.clear();
		}
	}

	//-----------------------------------------------------------------------------------------//
	// Table Model Implementation
	//-----------------------------------------------------------------------------------------//

	class DialPlanTableModel extends AbstractTableModel
	{
		/**
		 * Working plan shown in the table; setPlan replaces it with a new instance built from the
		 * given rules.
		 */
		private InternalDialPlan	plan;
		private String[]			columnNames;

		DialPlanTableModel()
		{
			plan = new InternalDialPlan();
			columnNames = new String[]
			{
				Messages.getString("AddInternalDialPlanRuleDlg.InternalDialPlanRule")
			};
		}

		public void clear()
		{
			plan.clear();
			fireTableDataChanged();
		}

		public void setPlan(InternalDialPlan aPlan)
		{
			plan = new InternalDialPlan(aPlan.getRules());
			fireTableDataChanged();
		}

		public boolean isInternal(String id)
		{
			return plan.isInternal(id);
		}

		public void addRule(String rule)
		{
			plan.addRule(rule);
			fireTableDataChanged();
		}

		public void removeRule(int n)
		{
			// Indices outside 0 to size-1 are skipped, but listeners are still notified.
			if(n < plan.size() && n >= 0)
			{
				plan.removeRule(n);
			}

			fireTableDataChanged();
		}

		public int getRowCount()
		{
			return plan.size();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return columnNames[column];
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			String rule = plan.getRuleString(rowIndex);

			// The model has a single column, so any other column index yields null.
			if(columnIndex == 0)
			{
				return rule;
			}

			return null;
		}
	}
}
