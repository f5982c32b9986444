/*
 * Builds a configuration panel where the user picks how call records are collected, edits that
 * method's parameters and views live incoming lines. A combo box of three collector types drives a
 * CardLayout whose cards are named by each type's toString, so picking an entry swaps in the
 * matching parameter sub-panel. loadSettings pushes stored settings into every sub-panel and then
 * selects the combo entry, which through the listener also switches the card. updateSettings reads
 * the combo back and lets only the matching sub-panel write its fields, while the buttons are
 * handed out through getters so another class can attach their actions.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.base.settings.CDRCollectorType;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CDRCollectorPanel extends JPanel
	{

	private static final long serialVersionUID=1L;

	JLabel collectorTypeLbl;
	/**
	 * Entry order matters, because loadSettings and updateSettings convert between the selected
	 * index and the collector type by an offset of 2, so index 0 stands for type 2.
	 */
	JComboBox collectorTypeBox;
	JButton requestCollectedBtn;
	JButton saveAsBtn;
	JButton emailBtn;

	JTextArea liveStrings;

	CardLayout cardLayout;

	SerialParametersPanel serialPanel;
	ServerSocketParametersPanel udpPanel;
	SocketParametersPanel clientSocketPanel;
	ServerSocketParametersPanel serverSocketPanel;
	
	/**
	 * Card for the simulator type; it holds only a titled border and no parameter widgets.
	 */
	JPanel simPanel;
	
	JPanel parametersPanel;

	public CDRCollectorPanel()
		{
		JPanel topPanel=new JPanel();
		collectorTypeLbl=new JLabel(Messages.getString("CDRCollectorPanel.CollectorType")); //$NON-NLS-1$
		// Entries are plain strings equal to the card names used below, so the listener can pass
		// the selected string straight to CardLayout.show.
		collectorTypeBox=new JComboBox(new String[] { CDRCollectorType.UDP.toString(),
				CDRCollectorType.TCP_CLIENT.toString(),
				CDRCollectorType.TCP_SERVER.toString() });
		
		topPanel.add(collectorTypeLbl);
		topPanel.add(collectorTypeBox);
		
		JPanel bottomButtonPanel=new JPanel();
		requestCollectedBtn=new JButton(Messages.getString("CDRCollectorPanel.GetCollected")); //$NON-NLS-1$
		saveAsBtn=new JButton(Messages.getString("CDRCollectorPanel.SaveAs")); //$NON-NLS-1$
		emailBtn=new JButton(Messages.getString("CDRCollectorPanel.Email")); //$NON-NLS-1$
	
		bottomButtonPanel.add(requestCollectedBtn);
		bottomButtonPanel.add(saveAsBtn);
		bottomButtonPanel.add(emailBtn);
		
		JPanel liveStringsPanel=new JPanel();
		liveStringsPanel.setLayout(new BorderLayout());
		liveStringsPanel.setBorder(BorderFactory.createTitledBorder("Live Data"));
		liveStrings=new JTextArea(3,80);
		liveStrings.setLineWrap(true);
		liveStrings.setBorder(BorderFactory.createLoweredBevelBorder());
		JScrollPane liveStringsPane=new JScrollPane(liveStrings);
		liveStringsPanel.add(liveStringsPane,BorderLayout.CENTER);
		
		JPanel liveStringsAndButtonsPanel=new JPanel();
		liveStringsAndButtonsPanel.setLayout(new BorderLayout());
		liveStringsAndButtonsPanel.add(liveStringsPanel,BorderLayout.CENTER);
		liveStringsAndButtonsPanel.add(bottomButtonPanel,BorderLayout.SOUTH);
		
		serialPanel=new SerialParametersPanel();
		udpPanel=new ServerSocketParametersPanel(0);
		clientSocketPanel=new SocketParametersPanel(1);
		serverSocketPanel=new ServerSocketParametersPanel(2);
		simPanel=new JPanel();
		simPanel.setBorder(BorderFactory.createTitledBorder("SIM Parameters"));
		
		parametersPanel=new JPanel();
		cardLayout=new CardLayout();
		parametersPanel.setLayout(cardLayout);
		// CardLayout shows the first card added until show is called, so the simulator card is
		// visible at start; SERIAL and SIMULATOR have cards but no combo entry, so the listener
		// never selects them.
		parametersPanel.add(simPanel,CDRCollectorType.SIMULATOR.toString());
		parametersPanel.add(serialPanel,CDRCollectorType.SERIAL.toString());
		parametersPanel.add(clientSocketPanel,CDRCollectorType.TCP_CLIENT.toString());
		parametersPanel.add(serverSocketPanel,CDRCollectorType.TCP_SERVER.toString());
		parametersPanel.add(udpPanel,CDRCollectorType.UDP.toString());
		
		setLayout(new BorderLayout());
		add(topPanel,BorderLayout.NORTH);
		add(parametersPanel,BorderLayout.CENTER);
		add(liveStringsAndButtonsPanel,BorderLayout.SOUTH);
		
		setBorder(BorderFactory.createEmptyBorder(0,3,3,3));
		// Fires on a user selection and also when loadSettings calls setSelectedIndex, so loading
		// settings switches the visible card as well.
		collectorTypeBox.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				JComboBox cb=(JComboBox)e.getSource();
				String selection=(String)cb.getSelectedItem();
				handleComboSelection(selection);
				} 
			} );		
	   }
               
    //Listens to the combo box.
    private void handleComboSelection(String selection)
    	{
    	// The selection must equal a card name added in the constructor; CardLayout ignores a name
    	// it does not hold and keeps the current card.
    	cardLayout.show(parametersPanel,selection);
    	}

	public JButton getRequestCollectedBtn()
		{
		return requestCollectedBtn;
		}
	
	public JButton getSaveAsBtn()
		{
		return saveAsBtn;
		}
	
	public JButton getEmailBtn()
		{
		return emailBtn;
		}
	
	/**
	 * Replaces the text with one line per array entry, each followed by a newline; an empty array
	 * leaves the area blank and a null array throws NullPointerException.
	 */
	public void setLiveStrings(String[] strings)
		{
		liveStrings.setText("");
		for (int i=0;i<strings.length;i++)
			{
			liveStrings.append(strings[i]+"\n");
			} 
		}
	
	public String getLiveStrings()
		{
		return liveStrings.getText();
		}
	
	/**
	 * Swing does not pass a container's enabled flag on to its children, so each widget and
	 * sub-panel is set one by one, and each sub-panel's own setEnabled decides how far that
	 * reaches inside it.
	 */
	public void setEnabled(boolean enable)
		{
		collectorTypeLbl.setEnabled(enable);
		collectorTypeBox.setEnabled(enable);
		requestCollectedBtn.setEnabled(enable);
		saveAsBtn.setEnabled(enable);
		emailBtn.setEnabled(enable);
		liveStrings.setEnabled(enable);	
		serialPanel.setEnabled(enable);
		udpPanel.setEnabled(enable);
		clientSocketPanel.setEnabled(enable);
		serverSocketPanel.setEnabled(enable);
		simPanel.setEnabled(enable);
		parametersPanel.setEnabled(enable);
		}
	
	/**
	 * Every sub-panel is loaded whatever the stored type, so switching cards afterwards shows
	 * stored values. The combo index is the type minus 2: type 3 selects index 1, the second
	 * entry; type 1 gives -1, which clears the selection, and anything lower or past the list end
	 * makes setSelectedIndex throw IllegalArgumentException.
	 */
	public void loadSettings(CDRSettings cdrSettings,InetSettings inetSettings)
		{
		// load serial parameters
		serialPanel.loadSettings(cdrSettings);
		clientSocketPanel.loadSettings(cdrSettings);
		serverSocketPanel.loadSettings(cdrSettings,inetSettings);
		udpPanel.loadSettings(cdrSettings,inetSettings);
		// the combo box lists collector types starting at type 2
		collectorTypeBox.setSelectedIndex(cdrSettings.getCollectorType()-2);
		}	
	
	public void updateSettings(CDRSettings settings)
		{
		// Inverse of loadSettings, so index 0 becomes type 2, and with no selection the index is
		// -1 and type 1 is stored. Only the sub-panel whose type matches writes its fields; if
		// none matches, only the type is stored.
		int collectorType=collectorTypeBox.getSelectedIndex()+2;
		settings.setCollectorType(collectorType);
		if (collectorType==CDRCollectorType.SERIAL.getType())
			{
			serialPanel.updateSettingsFromWidgets(settings);
			}			
		else if (collectorType==CDRCollectorType.TCP_CLIENT.getType())
			{
			clientSocketPanel.updateSettingsFromWidgets(settings);
			} 
		else if (collectorType==CDRCollectorType.TCP_SERVER.getType())
			{
			serverSocketPanel.updateSettingsFromWidgets(settings);
			} 
		else if (collectorType==CDRCollectorType.UDP.getType())
			{
			udpPanel.updateSettingsFromWidgets(settings);
			} 
		}
	}
