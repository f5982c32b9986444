/*
 * Lists the device's network interfaces in a table and lets the user edit them using only key
 * events. A select key on a table row opens an edit dialog for that interface. On OK the row is
 * updated in the model and pushed to NetworkService, and on an UpdateException it is reverted and
 * an error box is shown. Up, down and menu keys move focus through a sequence of the table and the
 * OK button, and focus starts on OK when the dialog opens.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.table.SwInetDeviceTable;
import com.talnetix.app.embeddedui.common.table.SwInetDeviceTableModel;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.services.NetworkService;
import com.talnetix.os.InetInterface;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

/** Provides network setting panel. */
public class NetworkSettingDlg extends SwDlg implements TRKeyListener
{
	private SwButton btnOk;
	private SwButton btnCancel;
	private TabSequence tabSequence;

	/**
	 * The table, the model and, on a failed update, the service's interface list all address a row
	 * by the same index.
	 */
	private SwInetDeviceTable table;
	private SwInetDeviceTableModel model;

	public NetworkSettingDlg(Frame owner)
	{
		super(owner, Messages.getTitleString("NetworkSettingDlg.Network_Settings")); //$NON-NLS-1$

		getContentPane().setLayout(new BorderLayout(5, 5));
		setSize(535, 200);

		// construct the table
		model = new SwInetDeviceTableModel();
		table = new SwInetDeviceTable();
		table.setModel(model);
		table.setFont(LabelGenerator.TABLE_TEXT_FONT);
		table.getTableHeader().setFont(LabelGenerator.TABLE_HEADING_FONT);

		// set the column width
		for (int columnIdx = 0; columnIdx < model.getColumnCount(); columnIdx++)
		{
			TableColumn column = table.getColumnModel().getColumn(columnIdx);
			column.setPreferredWidth(model.getColumnWidth(columnIdx));
		}

		// add table to scroll panel
		JScrollPane scroller = new JScrollPane(table);
		// With both scroll bars off, the table shows only what fits in the 535 by 200 dialog set
		// above.
		scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		getContentPane().add(scroller, BorderLayout.CENTER);

		// lower panel with OK button
		btnOk = new SwButton(Messages.getString("NetworkSettingDlg.OK")); //$NON-NLS-1$
		btnOk.setPreferredSize(new Dimension(90, 25));
		btnOk.setOkButton(true);
		btnCancel = new SwButton(Messages.getString("NetworkSettingDlg.Cancel")); //$NON-NLS-1$
		btnCancel.setPreferredSize(new Dimension(90, 25));
		btnCancel.setCancelButton(true);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btnOk);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Routes this dialog's key events to trKeyPressed.
		addNavigateListener(this);
		// The order of the adds is the focus order: the table first, then OK.
		tabSequence = new TabSequence();
		tabSequence.add(table);
		tabSequence.add(btnOk);
	}

	@Override
	public void trKeyPressed(TRKeyEvent ne)
	{
		// Select acts on whichever component holds focus; OK and Cancel both just close the
		// dialog.
		if (ne.isSelectKey())
		{
			if (btnOk.hasFocus())
			{
				dispose();
			}
			else if (btnCancel.hasFocus())
			{
				dispose();
			}
			else if (table.hasFocus())
			{
				int row = table.getSelectedRow();
				// A value of -1 means no row is selected, so no edit dialog opens.
				if (row != -1)
				{
					InetInterface inetInterface = model.getInetInterface(row);
					NetworkSettingEditDlg nseDlg = new NetworkSettingEditDlg(this, inetInterface);
					nseDlg.show();
					if (nseDlg.isOkSelected())
					{
						// The model takes the edited interface before the service call, so the
						// table shows the change at once; the catch below undoes it.
						model.setInetInterface(row, inetInterface);
						model.fireTableRowsUpdated(row, row);
						try
						{
							NetworkService.getInstance().setInetInterface(inetInterface);
						}
						catch (UpdateException e)
						{
							e.printStackTrace();
							// not applied: the row shows again what the device has, and a box says so
							model.setInetInterface(row, (InetInterface) NetworkService.getInstance().getInetInterfaces().get(row));
							model.fireTableRowsUpdated(row, row);
							MessageOkDlg errorDlg = new MessageOkDlg(this);
							errorDlg.setHeading(Messages.getString("NetworkSettingDlg.Update_Failed")); //$NON-NLS-1$
							errorDlg.setMessage(e.getMessage());
							errorDlg.setVisible(true);
						}
					}
					// Selects the same row again, at column 0, once editing is done.
					table.changeSelection(row, 0, false, false);
				}
			}
		}
		else if (ne.isUpKey())
		{
			tabSequence.tabUp();
		}
		else if (ne.isDownKey())
		{
			tabSequence.tabDown();
		}
		else if (ne.isMenuKey())
		{
			tabSequence.tabToOkCancel();
		}
	}

	@Override
	protected void onOpen()
	{
		// With focus on OK, a single select press closes the dialog.
		btnOk.requestFocusInWindow();
	}
}
