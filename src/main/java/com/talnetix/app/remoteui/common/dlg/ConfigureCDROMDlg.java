/*
 * Shows a modal dialog for choosing a CD drive letter from the fixed range D: to Z:, with the
 * given letter preselected. Either button hides the dialog, and the OK button also records that it
 * was chosen. Afterwards the owner reads okPressed() and getDriveLetter() to learn the outcome.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfigureCDROMDlg extends TalnetixDlg implements ActionListener {
	private JButton btnOk;
	private JButton btnCancel;
	private boolean okPressed = false;
	private JComboBox cboDrives;
	private String[] drives = 
	  {"D:","E:","F:","G:","H:","I:","J:","K:","L:","M:","N:","O:","P:","Q:","R:","S:","T:","U:","V:","W:","X:","Y:","Z:"};

	public ConfigureCDROMDlg(JFrame parent, String driveLetter) {
		super (parent, true);
		
		this.btnOk = new JButton(Messages.getString("ConfigureCDROMDlg.OK_24")); //$NON-NLS-1$
		this.btnCancel = new JButton(Messages.getString("ConfigureCDROMDlg.Cancel_25")); //$NON-NLS-1$
		this.cboDrives = new JComboBox(this.drives);
		// A letter that is not in the list leaves the non-editable combo box on its first entry,
		// D:.
		if (driveLetter != null)
			this.cboDrives.setSelectedItem (driveLetter);
		
		this.btnOk.addActionListener(this);
		this.btnCancel.addActionListener(this);	
		
		JPanel pTitle = PanelFactory.getLabelPanel("cddrv.gif", Messages.getString("ConfigureCDROMDlg.Configure_CD_ROM_27"),Messages.getString("ConfigureCDROMDlg.Select_CD_Drive_and_hit_OK._28")); //$NON-NLS-1$ //$NON-NLS-2$


		FormPanel p1 = new FormPanel();
		p1.setBorder(BorderFactory.createEmptyBorder(10,30,10,30));
		p1.addComponentLine ( new JLabel(Messages.getString("ConfigureCDROMDlg.CD_Driver_Letter__29")),this.cboDrives); //$NON-NLS-1$
		p1.finishedAddingComponents(true);
		((GridLayout)p1.getLayout()).setHgap(20);

		JPanel p2 = new JPanel ();
		p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		p2.add(btnOk);
		p2.add(btnCancel);

		JPanel p3 = new JPanel ();
		p3.add(p1);

		JPanel p = new JPanel ();
		p.setLayout(new BorderLayout());
		p.add (pTitle, BorderLayout.NORTH);
		p.add (p3, BorderLayout.CENTER);
		p.add (p2, BorderLayout.SOUTH);
		
		this.setResizable (false);
		this.setContentPane (p);
		// The dialog is sized to its preferred layout, and because resizing is turned off that
		// size stays fixed.
		this.pack();	
		this.setModal (true);

		this.btnOk.setDefaultCapable(true);
		// Making OK the root pane's default button lets Enter confirm the dialog.
		this.getRootPane().setDefaultButton(this.btnOk);		
	}
	

	public void actionPerformed(ActionEvent e){
		// The flag is cleared first, so Cancel reports false even if the dialog was confirmed on
		// an earlier showing.
		this.okPressed = false;
		if (e.getSource() == this.btnOk)
			this.okPressed = true;
		this.setVisible(false);
	}	
	
	public boolean okPressed(){
		return this.okPressed;
	}

	public String getDriveLetter (){
		// This returns the current selection even after Cancel, so callers must check okPressed()
		// first.
		return  (String)this.cboDrives.getSelectedItem();
	}

}
