/*
 * Shows a modal dialog for editing a list of directory paths, seeded from an optional string
 * array. Add opens a directory chooser and appends the absolute path of the chosen directory.
 * Remove deletes the selected rows, and Remove All empties the list. After each change the Remove
 * and Remove All buttons are enabled or disabled to match the list. OK and Cancel hide the dialog,
 * and the owner then reads okPressed(), a copy of the paths from getDirectories(), and whether any
 * removal happened from isRemovedSomePaths().
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConfigureExternalFileDlg extends TalnetixDlg implements ActionListener, ListSelectionListener {
	private JButton btnOk;
	private JButton btnCancel;
	
	private JButton btnAdd;
	private JButton btnRemove;
	private JButton btnRemoveAll;

	private boolean okPressed;
	private boolean removedSomePaths = false;
	
	private JList lstDirectory;
	/**
	 * This Vector backs the JList, which gets no events when the Vector changes, so every edit is
	 * followed by setListData to refresh the display.
	 */
	private Vector vDirectory = new Vector(); 
	private JFrame owner;

	
	/**
	 * 
	 * @param parent
	 * @param model  Use this array to initialize the elements of the list 
	 */
	public ConfigureExternalFileDlg(JFrame parent, String [] model) {
		super (parent, true);
		
		// A null array leaves the list empty, and Remove All then starts disabled.
		for (int i = 0; model != null && i < model.length; i++) {
			vDirectory.add(model[i]);			
		}
		
		this.owner = parent;
		this.lstDirectory = new JList(this.vDirectory);
		this.btnOk = new JButton(Messages.getString("ConfigureExternalFileDlg.OK_1")); //$NON-NLS-1$
		this.btnCancel = new JButton(Messages.getString("ConfigureExternalFileDlg.Cancel_2")); //$NON-NLS-1$
		this.btnAdd = new JButton(Messages.getString("ConfigureExternalFileDlg.Add_..._3")); //$NON-NLS-1$
		this.btnRemove = new JButton(Messages.getString("ConfigureExternalFileDlg.Remove_4")); //$NON-NLS-1$
		this.btnRemoveAll = new JButton(Messages.getString("ConfigureExternalFileDlg.Remove_All_5")); //$NON-NLS-1$

		this.lstDirectory.addListSelectionListener(this);
		this.btnOk.addActionListener(this);
		this.btnCancel.addActionListener(this);	
		this.btnAdd.addActionListener(this);
		this.btnRemove.addActionListener(this);
		this.btnRemoveAll.addActionListener(this);

		// Remove stays disabled until a selection event arrives, because nothing is selected at
		// first.
		this.btnRemove.setEnabled(false);
		if (this.vDirectory.size() == 0 )
			this.btnRemoveAll.setEnabled(false);
		
		JPanel pTitle = PanelFactory.getLabelPanel("chip02.gif", Messages.getString("ConfigureExternalFileDlg.Configure_External_Source_File_7"),Messages.getString("ConfigureExternalFileDlg.Specify_where_about_the_external_file_is._8")); //$NON-NLS-1$ //$NON-NLS-2$

		JPanel p3 = new JPanel ();
		p3.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p3.add (this.btnAdd);
		p3.add (this.btnRemove);
		p3.add (this.btnRemoveAll);	
		
		JPanel p1 = new JPanel ();
		p1.setBorder(BorderFactory.createEmptyBorder(0,20,10,20));
		p1.setLayout(new BorderLayout());
		p1.add (new JScrollPane(this.lstDirectory), BorderLayout.CENTER);
		p1.add (p3, BorderLayout.SOUTH);
		
		JPanel p2 = new JPanel ();
		p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p2.setBorder(BorderFactory.createEmptyBorder(0,0,0,20));
		p2.add(this.btnOk);
		p2.add(this.btnCancel);	

		JPanel p = new JPanel ();
		p.setLayout(new BorderLayout());
		p.add (pTitle, BorderLayout.NORTH);
		p.add (p1, BorderLayout.CENTER);
		p.add (p2, BorderLayout.SOUTH);
		
		this.setSize(400,320);
		
		this.setResizable (true);
		this.setContentPane (p);
		this.setModal (true);
		
		this.btnOk.setDefaultCapable(true);
		this.getRootPane().setDefaultButton(this.btnOk);	
		}

	/**
	 * Remove is enabled when the changed selection range starts at a valid row, and disabled
	 * otherwise.
	 */
	public void valueChanged(ListSelectionEvent	 e){
		if (e.getFirstIndex() > -1)
			this.btnRemove.setEnabled(true);
		else 
			this.btnRemove.setEnabled(false);
	}

	public void actionPerformed(ActionEvent e){
		// Every button clears the flag, so okPressed() is true only when OK is the last button
		// pressed.
		this.okPressed = false;
		if (e.getSource() == this.btnAdd){
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = chooser.showOpenDialog(this.owner);
			if (returnVal == JFileChooser.APPROVE_OPTION){
				this.vDirectory.addElement(chooser.getSelectedFile().getAbsolutePath());
				this.lstDirectory.setListData(this.vDirectory);
				if (this.vDirectory.size()> 0)
					this.btnRemoveAll.setEnabled(true);
				// setListData installs a new model, which clears the selection, so Remove is
				// disabled again.
				this.btnRemove.setEnabled(false);
			}
		}	
		else
		if (e.getSource() == this.btnRemove) {
			// Once set, this flag stays true for the life of the dialog, even if the user then
			// cancels.
			removedSomePaths = true;
			int [] selection = this.lstDirectory.getSelectedIndices();
			// getSelectedIndices is ascending, so rows are removed from the highest index down.
			// With [a,b,c,d] and rows 1 and 3 selected, removing 3 and then 1 leaves [a,c].
			// Removing in ascending order would shift d to index 2 and then fail at index 3.
			for (int i = selection.length-1; i > -1; i--){
				this.vDirectory.removeElementAt(selection[i]);
			}			
			this.lstDirectory.setListData (this.vDirectory);
			if (this.lstDirectory.getModel().getSize() == 0 )
				this.btnRemoveAll.setEnabled(false);
			this.btnRemove.setEnabled(false);
		}
		else
		if (e.getSource() == this.btnRemoveAll){
			removedSomePaths = true;
			// A fresh Vector replaces the old one, so copies handed out earlier by getDirectories
			// are left untouched.
			this.vDirectory = new Vector ();
			this.lstDirectory.setListData (this.vDirectory);
			this.btnRemoveAll.setEnabled(false);
			this.btnRemove.setEnabled(false);
		}
		else
		if (e.getSource() == this.btnOk){	
			this.okPressed = true;
			this.setVisible(false);
		}
		else this.setVisible(false);
	}

	public Vector getDirectories(){
		// The Vector is cloned shallowly, so callers cannot add or remove the dialog's entries.
		// The path strings are immutable.
		return (Vector)this.vDirectory.clone();
	}

	public boolean okPressed(){
		return this.okPressed;
	}
	
	public boolean isRemovedSomePaths(){
		return this.removedSomePaths;
	}
	
	
}
