package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.PlayControlToolbar;
import com.talnetix.app.remoteui.search.CallListModel;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchPanel;
import com.talnetix.base.settings.TRProfile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Call list panel with the shared search panel above the table and the play toolbar below.
 */
public class CallListView extends JPanel {
  private JTable table;
  private CallListModel callListModel;
	private PlayControlToolbar playControlToolbar;
	private JButton btnSearch;
	private SearchPanel searchPanel;
	private TRLanApplicationControl control;
  
	public CallListView(TRLanApplicationControl control, CallListModel model, PlayControlToolbar playControlToolbar) {
		this.control = control;
		
		// The search panel must be created before getInstance() and the controller update, which
		// both work on that single instance.
		SearchPanel.createSearchPanel();
		searchPanel = SearchPanel.getInstance();
		SearchController.getInstance().updateSearchPanel();
		
		btnSearch = searchPanel.getBtnSearch();

		// Create the JTable and connect it to the CallListModel...
  	table = new JTable(model);
  	
  	// Setup the properties for the table...
		table.setDragEnabled(true);
		// Style 0 is Font.PLAIN, so this is plain 11-point Dialog.
		table.setFont(new Font("Dialog", 0, 11));
		// 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so rows can be picked in any
		// combination.
		table.setSelectionMode(2);
		
		this.setLayout(new BorderLayout());
		
		// Add a little whitespace to the outside edges of the panel
		setBorder(BorderFactory.createEmptyBorder(5,20,5,20));
		
		// Add all of the components to the panel.
		this.add(searchPanel, BorderLayout.NORTH);
		this.add(new JScrollPane(table), BorderLayout.CENTER);
		// The toolbar passed in becomes a child of this panel, which takes it from any container
		// it was in before.
		this.add(playControlToolbar, BorderLayout.SOUTH);
		
		//Set the minimum size for the panel.
		this.setMinimumSize(new Dimension(510, 300));
  }
  
	public void trProfileUpdated(TRProfile profile) {
		searchPanel.trProfileUpdated(profile);
	}

	public JTable getTable() {
		return table;
	}
  
	public JButton getBtnSearch() {
		return(btnSearch);
	}
	
	public SearchPanel getSearchPanel() {
		return(searchPanel);
	}
}
