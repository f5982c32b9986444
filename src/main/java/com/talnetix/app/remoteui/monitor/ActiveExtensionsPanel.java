/*
 * Shows the active recordings in a single-selection table that can be narrowed by extension and
 * number prefixes typed into two filter fields. Recordings enter through setRecordings. They are
 * first pruned to those the TR profile authorizes, then passed to the inner table model, which
 * rebuilds its filtered row list. When a row is chosen, its channel and the previously selected
 * channel are reported to the registered listener. previousSelectionChannel is shared by the
 * selection methods and holds -1 when nothing was selected before. Filters can't be changed while
 * a row is selected.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.base.audio.EncoderNames;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.AuthorizedExtensionsSet;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ActiveExtensionsPanel extends JPanel {
	/**
	 * Keeps the full recordings list and a filtered copy of it; every row index used by the table
	 * and by this model's getters refers to the filtered list.
	 */
	class ActiveExtensionsTableModel extends AbstractTableModel {
		private ArrayList recordings;
		private ArrayList filteredRecordings;
		private String extensionFilter;
		private String numberFilter;

		/**
		 * The order of these headers must match the case numbers in getValueAt.
		 */
		private String[] columnNames = {
				Messages.getString("ActiveExtensionsPanel.FromNumber"), //$NON-NLS-1$
				Messages.getString("ActiveExtensionsPanel.ToNumber"), //$NON-NLS-1$
				Messages.getString("ActiveExtensionsPanel.Direction"), //$NON-NLS-1$
				Messages.getString("ActiveExtensionsPanel.AgentName"), //$NON-NLS-1$
				Messages.getString("ActiveExtensionsPanel.Channel"), //$NON-NLS-1$
				Messages.getString("ActiveExtensionsPanel.Extension")}; //$NON-NLS-1$


		/**
		 * The index is a row in the filtered list, not in the full list.
		 */
		public Recording getSelectedRecording (int index) {
			return (Recording) filteredRecordings.get(index);
		}

		/**
		 * This is a linear search of the filtered rows only, so a channel hidden by the current
		 * filters returns -1 just like an absent one.
		 */
		public int getIndexForChannel (int channel) {
			for (int i = 0; i < filteredRecordings.size(); i++) {
				Recording rec = (Recording) filteredRecordings.get(i);
				if (rec.getChannelNumber() == channel) {
					return i;
				}
			}
			return -1;
		}

		public ActiveExtensionsTableModel () {
			recordings = new ArrayList();
			filteredRecordings = new ArrayList();
			extensionFilter = ""; //$NON-NLS-1$
			numberFilter = ""; //$NON-NLS-1$
		}

		public void clear () {
			recordings.clear();
			fireTableDataChanged();
		}

		/**
		 * Keeps the given list object rather than a copy, then reapplies the current filters
		 * before telling the table to redraw.
		 */
		public void setRecordings (ArrayList recordingsList) {
			recordings = recordingsList;
			updateFilteredList();
			fireTableDataChanged();
		}

		/**
		 * Storing both filters and rebuilding immediately keeps the rows consistent with what the
		 * user typed.
		 */
		public void setFilters (String extFilter, String numFilter) {
			System.out.println("Set Filters: extFilter=" + extFilter //$NON-NLS-1$
					+ " numFilter=" + numFilter ); //$NON-NLS-1$
			extensionFilter = extFilter;
			numberFilter = numFilter;
			updateFilteredList();
			fireTableDataChanged();
		}

		/**
		 * An empty filter passes everything; otherwise either side may match. For example,
		 * extension filter "12" keeps a recording from "1234" to null, and number filter "555"
		 * keeps one whose to-number starts with "555" even if its from-number does not. Both
		 * filters must pass.
		 */
		private void updateFilteredList() {
			filteredRecordings.clear();
			for (int i = 0; i < recordings.size(); i++) {
				Recording rec = (Recording) recordings.get(i);
				boolean passesExtensionFilter = extensionFilter.equals("") || //$NON-NLS-1$
						(rec.getToExtension() != null && rec.getToExtension().startsWith(extensionFilter))
						|| (rec.getFromExtension() != null && rec.getFromExtension().startsWith(extensionFilter));

				boolean passesNumberFilter = numberFilter.equals("") || //$NON-NLS-1$
						(rec.getMapToCli() != null && rec.getMapToCli().startsWith(numberFilter))
						|| (rec.getMapFromCli() != null && rec.getMapFromCli().startsWith(numberFilter));
				if (passesExtensionFilter && passesNumberFilter) {
					filteredRecordings.add(rec);
				}
			}			
		}

		public int getRowCount () {
			return filteredRecordings.size();
		}

		public int getColumnCount () {
			return columnNames.length;
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		/**
		 * Column 4 returns a boxed Integer; the other columns return strings, which may be null
		 * for the number, direction and agent columns.
		 */
		public Object getValueAt (int rowIndex, int columnIndex) {
			Recording rec = (Recording) filteredRecordings.get(rowIndex);
			Object obj = ""; //$NON-NLS-1$
			switch (columnIndex) {
			case 0 :
				obj = rec.getMapFromCli();
				break;

			case 1:
				obj = rec.getMapToCli();
				break;

			case 2 :
				obj = rec.getDisplayCallDirection();
				break;

			case 3 : 
				obj =  rec.getAgentName();
				break;

			case 4: 
				obj = new Integer (rec.getChannelNumber());
				break;

			// Builds "from,to". From "100" and to "200" gives "100,200"; from "100" and to ""
			// gives "100" with no comma; from null and to "200" gives "200"; equal values such as
			// "100" and "100" collapse to "100".
			case 5 :
				String ext = ""; //$NON-NLS-1$
				if (rec.getFromExtension() != null) {
					ext += rec.getFromExtension();
				}
				if (rec.getToExtension() != null 
						&& !rec.getToExtension().equals("") && ext.length() > 0) { //$NON-NLS-1$
					ext += ","; //$NON-NLS-1$
				}
				if (rec.getToExtension() != null) {
					ext += rec.getToExtension();
				}
				// if from and to extensions are the same, use just one
				if (rec.getToExtension() != null && rec.getFromExtension() != null
						&& rec.getToExtension().equals(rec.getFromExtension())) {
					ext = rec.getFromExtension();
				}
				obj = ext;
				break;
			}

			return obj;			
		}

	}


	/**
	 * Channel of the last reported or programmatically set selection, sent to the listener as the
	 * "previous" channel; -1 means none.
	 */
	private int previousSelectionChannel;


	private ExtensionsTableListener listener;
	/**
	 * While false, setRecordings ignores non-empty lists so the table stays blank.
	 */
	private boolean enabled;

	private JTextField extFilterFld;
	private JTextField numberFilterFld;
	private ActiveExtensionsTableModel tableModel;
	private JTable table;

	public ActiveExtensionsPanel() {
		enabled = true;
		previousSelectionChannel = -1;
		setBorder(BorderFactory.createTitledBorder(Messages.getString("ActiveExtensionsPanel.ActiveExtensions"))); //$NON-NLS-1$
		setLayout(new BorderLayout());

		JPanel filterPanel = createFilterPanel();
		add (filterPanel, BorderLayout.NORTH);

		tableModel = new ActiveExtensionsTableModel();
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane pane = new JScrollPane(table);		
		add (pane, BorderLayout.CENTER);

		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged (ListSelectionEvent e) {
				//Ignore extra messages.
				if (e.getValueIsAdjusting()) return;

				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty()) {
					//no rows are selected
				}
				else {
					int selectedRow = lsm.getMinSelectionIndex();
					handleTableRowSelected(selectedRow);
				}
			}
		});
	}


	/**
	 * The flag is set before clearing, so the empty list passed below gets past the guard in
	 * setRecordings. Only the panel's own flag changes; the child components are not disabled
	 * here.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			setRecordings(new ArrayList(), -1, null);
		}
	}

	public void addListener(  ExtensionsTableListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the table's current selected row as the model row; no row sorter is installed, so view
	 * and model rows line up. The listener gets the new channel before previousSelectionChannel is
	 * overwritten.
	 */
	public void handleTableRowSelected(int selectedRow) {
		Recording rec = tableModel.getSelectedRecording(table.getSelectedRow());
		if (listener != null) {
			listener.handleTableSelection(rec.getChannelNumber(), previousSelectionChannel);
		}
		previousSelectionChannel = rec.getChannelNumber();
	}

	/**
	 * Resetting the previous channel first means the next selection reports -1 as the previous
	 * channel. The resulting empty selection is ignored by the selection listener.
	 */
	public void clearSelection() {
		previousSelectionChannel = -1;
		table.clearSelection();
	}

	/**
	 * Selecting a row here also fires the selection listener, which notifies the
	 * ExtensionsTableListener. Returns false when the channel is not among the filtered rows, yet
	 * still records the channel as previous.
	 */
	public boolean setSelectedChannel(int channel) {
		boolean extensionEntrySelected = false;
		int index = tableModel.getIndexForChannel(channel);
		if (index != -1) {
			table.getSelectionModel().setSelectionInterval(index, index);
			extensionEntrySelected = true;
		} else {
			table.getSelectionModel().clearSelection();
			extensionEntrySelected = false;
		}
		previousSelectionChannel = channel;
		return extensionEntrySelected;
	}

	public JPanel createFilterPanel () {

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new FlowLayout());

		extFilterFld = new JTextField(10);	

		// keyTyped fires before the typed character reaches the field, so the filter is read later
		// on the event queue, once the text includes it.
		extFilterFld.addKeyListener(new KeyListener () {
			public void keyTyped(KeyEvent e) {
				SwingUtilities.invokeLater(new Runnable () {
					public void run () {
						handleFilterModified();
					}
				});			
			}

			public void keyPressed(KeyEvent e) {			
			}

			public void keyReleased(KeyEvent e) {
			}
		});

		numberFilterFld = new JTextField(15);

		numberFilterFld.addKeyListener(new KeyListener () {
			public void keyTyped(KeyEvent e) {			
				SwingUtilities.invokeLater(new Runnable () {
					public void run () {
						handleFilterModified();
					}
				});
			}

			public void keyPressed(KeyEvent e) {			
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		filterPanel.add(new JLabel(Messages.getString("ActiveExtensionsPanel.MatchExtensions"))); //$NON-NLS-1$
		filterPanel.add(extFilterFld);
		filterPanel.add(new JLabel(Messages.getString("ActiveExtensionsPanel.MatchNumbers"))); //$NON-NLS-1$
		filterPanel.add(numberFilterFld);
		return filterPanel;
	}

	/**
	 * While a row is selected, the filters are not applied: an error dialog is shown and both
	 * fields are restored from the model's stored filters.
	 */
	public void handleFilterModified () {
		int selectedIndex = table.getSelectedRow();
		if (selectedIndex >= 0) {
			JOptionPane.showMessageDialog(this, Messages.getString("ActiveExtensionsPanel.CantModifyFilters2"), Messages.getString("ActiveExtensionsPanel.CantModifyFilters1"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			numberFilterFld.setText(tableModel.numberFilter);
			extFilterFld.setText(tableModel.extensionFilter);
		} else {
			tableModel.setFilters(extFilterFld.getText(), numberFilterFld.getText());
		}
	}

	/**
	 * Filters the recordings so that only recordings that the 
	 * user is authorized to monitor are displayed.
	 * 
	 */
	private ArrayList pruneForAuthorizedExtensions (ArrayList recordings, 
			TRProfile profile) {
		// With no profile, the list is returned unchanged and no authorization check is made.
		if (profile == null) {
			return recordings;
		}
		AuthorizedExtensionsSet extensions = profile.getAuthorizedExtensions();
		ArrayList recs = new ArrayList();
		for (int i = 0; i < recordings.size(); i++) {
			Recording rec = (Recording)recordings.get(i);
			if (extensions.isAuthorizedRecording(rec)) {
				// Recordings that are authorized but use a high-bandwidth encoding are dropped
				// when the profile is not on a LAN.
				if ( !profile.isLan() &&
					 EncoderNames.isHighBandwidthEncoderValue(rec.getAudioEncoding()) ){
					// ignore because we are not on LAN
				} else {
					recs.add(rec);
				}
			}
		}
		return recs;
	}

	public void setRecordings(ArrayList recordings, int channelNumber, TRProfile profile) {
		// Empty lists pass even when disabled, which is how setEnabled(false) clears the table.
		if (!enabled && recordings.size() != 0) { 
			return;
		}
		tableModel.setRecordings(pruneForAuthorizedExtensions(recordings,profile));
		// A negative channel means "no selection"; otherwise the row for that channel is selected
		// if it survived pruning and filtering.
		if (channelNumber >= 0) {
			setSelectedChannel(channelNumber);
		} else {
			// turn off all of the selections
			table.getSelectionModel().clearSelection();
		}
	}

}
