/*
 * Builds a panel for choosing a call-record parser by name and trying it on a sample line. The
 * combo box holds the parser names, which are loaded from and written back to CDRSettings. The
 * add, remove, fetch and parse buttons are handed out through getters so another class wires their
 * actions and then feeds results back through setTestString, setParserNames, setActiveParser or
 * setCDR. An inner table model shows six fixed attributes of the current CDR as label and value
 * rows, and setCDR swaps in a new record and refreshes the table.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.base.settings.CDRSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

import org.brinelio.base.AttributeType;
import org.brinelio.base.CDR;

public class CDRParserPanel extends JPanel
	{	
	private static final long serialVersionUID=-6030364679474512492L;

	JButton addNewParserBtn;
	JButton removeParserBtn;
	JComboBox parserCombo;
		
	JTextArea testStringFld;
	JButton testStringBtn;
	JButton parseBtn;
	JTable propertiesTable;	
	
	/**
	 * Created at field initialization, before the constructor body runs, unlike the other widgets.
	 */
	JLabel parserLbl=new JLabel(Messages.getString("CDRParserPanel.Parser")); //$NON-NLS-1$
	
	PropertyTableModel tableModel;
	
	public CDRParserPanel()
		{
		JPanel selectParserPanel;
		
		parserCombo=new JComboBox();
		addNewParserBtn=new JButton(Messages.getString("CDRParserPanel.AddNew")); //$NON-NLS-1$
		removeParserBtn=new JButton(Messages.getString("CDRParserPanel.Remove")); //$NON-NLS-1$
		
		selectParserPanel=new JPanel();
		selectParserPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("CDRParserPanel.SelectParser")));		 //$NON-NLS-1$
		selectParserPanel.add(parserLbl);
		selectParserPanel.add(parserCombo);
		selectParserPanel.add(addNewParserBtn);
		selectParserPanel.add(removeParserBtn);
		
		testStringFld=new JTextArea(3,80);
		testStringFld.setLineWrap(true);
		testStringFld.setBorder(BorderFactory.createLoweredBevelBorder());
		JScrollPane testStringPane=new JScrollPane(testStringFld);
		
		testStringBtn=new JButton(Messages.getString("CDRParserPanel.GetLastString")); //$NON-NLS-1$
		parseBtn=new JButton(Messages.getString("CDRParserPanel.Parse")); //$NON-NLS-1$
		
		JPanel testButtonPanel=new JPanel();
		testButtonPanel.add(testStringBtn);
		testButtonPanel.add(parseBtn);
		
		// Starts with a freshly built CDR so the table has a record to query before any parse; any
		// attribute that isAvailable reports missing shows as an empty cell.
		tableModel=new PropertyTableModel(new CDR());
		propertiesTable=new JTable(tableModel);
		propertiesTable.setPreferredScrollableViewportSize(new Dimension(300,80));
		JScrollPane scrollPane=new JScrollPane(propertiesTable);
		
		scrollPane.setBorder(BorderFactory.createCompoundBorder(
	            BorderFactory.createEmptyBorder(5,0,0,0),
	            BorderFactory.createEtchedBorder()
	            ));	
		
		JPanel testParserPanel=new JPanel(new BorderLayout());		
		testParserPanel.setBorder(BorderFactory.createCompoundBorder(
	            BorderFactory.createTitledBorder(Messages.getString("CDRParserPanel.TestParser")), //$NON-NLS-1$
	            BorderFactory.createEmptyBorder(5,5,5,5)));
		
		testParserPanel.add(testStringPane,BorderLayout.NORTH);
		testParserPanel.add(testButtonPanel,BorderLayout.CENTER);
		testParserPanel.add(scrollPane,BorderLayout.SOUTH);
		
		setLayout(new BorderLayout());
		add(selectParserPanel,BorderLayout.NORTH);
		add(testParserPanel,BorderLayout.CENTER);
		
		}
	
	/**
	 * Replacing the model discards earlier names; DefaultComboBoxModel selects its first name when
	 * the array is non-empty, and a non-null stored parser name overrides that, though a name
	 * absent from the list leaves the default selection in place.
	 */
	public void loadSettings(CDRSettings cdrSettings)
		{
		parserCombo.setModel(new DefaultComboBoxModel(cdrSettings.getParserNames()));
		if (cdrSettings.getParserName()!=null)
			{
			parserCombo.setSelectedItem(cdrSettings.getParserName());
			}										
		}	
	
	/**
	 * Stores the selected name, which is null when the list is empty, then copies every combo
	 * entry in order into a fresh array so the settings receive the whole list.
	 */
	public void updateSettings(CDRSettings settings)
		{
		settings.setParserName((String)parserCombo.getSelectedItem());
		ComboBoxModel model=parserCombo.getModel();
		String[] parserNames=new String[model.getSize()];
		for (int i=0;i<model.getSize();i++)
			{
			parserNames[i]=(String)model.getElementAt(i);
			}
		settings.setParserNames(parserNames);
		}
	
	/**
	 * Each widget is set individually because a container's enabled flag does not reach its
	 * children; the properties table is not among them.
	 */
	public void setEnabled(boolean enable)
		{
		parserLbl.setEnabled(enable);
		addNewParserBtn.setEnabled(enable);
		removeParserBtn.setEnabled(enable);
		parserCombo.setEnabled(enable);
		
		testStringFld.setEnabled(enable);
		testStringBtn.setEnabled(enable);
		parseBtn.setEnabled(enable);
		}
	
	/**
	 * Copies the raw list into a String array by casting each element, so a non-String entry
	 * throws ClassCastException; the new model selects the first name if there is one.
	 */
	public void setParserNames(ArrayList parserNames)
		{
		String[] names=new String[parserNames.size()];
		for (int i=0;i<parserNames.size();i++)
			{
			names[i]=(String)parserNames.get(i);
			}
		parserCombo.setModel(new DefaultComboBoxModel(names));
		}
	
	public void setActiveParser(String parser)
		{
		parserCombo.setSelectedItem(parser);
		}
	
	public void setTestString(String cdr)
		{
		testStringFld.setText("");
		testStringFld.setText(cdr);
		}
	
	public String getTestString()
		{
		return testStringFld.getText();
		}
	
	public JButton getAddNewParserBtn()
		{
		return addNewParserBtn;
		}
	
	public JButton getRemoveParserBtn()
		{
		return removeParserBtn;
		}
	
	public JButton getParseBtn()
		{
		return parseBtn;
		}
	
	public JButton getTestStringBtn()
		{
		return testStringBtn;
		}
	
	public String getSelectedParser()
		{
		return (String)parserCombo.getSelectedItem();
		}
	
	/**
	 * Hands the record to the table model, which fires a data-change event so the table redraws
	 * all six value cells.
	 */
	public void setCDR(CDR cdr)
		{
		tableModel.setCDR(cdr);
		}
	
	/**
	 * Fixed-row table: column 0 holds each row's label and column 1 the matching CDR attribute as
	 * text.
	 */
	class PropertyTableModel extends AbstractTableModel 
		{      
		private static final long serialVersionUID = 8265027226641372846L;

		/**
		 * Row order is tied to the case numbers in getValueAt, so reordering these labels without
		 * the switch puts values under the wrong label.
		 */
		private String[] ROWS={
				Messages.getString("CDRParserPanel.dateAnswered"), //$NON-NLS-1$
				Messages.getString("CDRParserPanel.timeAnswered"), //$NON-NLS-1$
				Messages.getString("CDRParserPanel.callType"), //$NON-NLS-1$
				Messages.getString("CDRParserPanel.durationAnswered"), //$NON-NLS-1$
				Messages.getString("CDRParserPanel.calledNumber"), //$NON-NLS-1$
				Messages.getString("CDRParserPanel.callingNumber") //$NON-NLS-1$
		};
		
		/**
		 * May become null through setCDR, in which case getValueAt returns empty values.
		 */
		private CDR cdr;
		
		PropertyTableModel(CDR aCDR)
			{
			cdr=aCDR;
			}
		
		public void setCDR(CDR c)
			{
			cdr=c;
			// Tells listening tables that every cell may have changed, so they repaint from the
			// new record.
			fireTableDataChanged();
			}
		
		public int getColumnCount()
			{
			return 2;
			}
		
		public int getRowCount()
			{
			return ROWS.length;
			}
		
		public String getColumnName(int col)
			{
			if (col==0) return Messages.getString("CDRParserPanel.Attribute"); //$NON-NLS-1$
			if (col==1) return Messages.getString("CDRParserPanel.Value"); //$NON-NLS-1$
			// Any other column index gets an empty header.
			return "";
			}
	
		public Object getValueAt(int row, int col)
			{
			if (col==0) return ROWS[row];
			// The value starts as an empty string, so a null record, an unavailable attribute or a
			// row past 5 all show blank in column 1.
			if (col==1 && cdr!=null)
				{
				String val="";
				switch (row)
					{
					case 0:
						if (cdr.isAvailable(AttributeType.DATE_ANSWERED))
							{
							// Rows 0 and 1 both read the single answered timestamp, formatted once
							// with the CDR's date format and once with its time format.
							val=cdr.getOutputDateFormat().format(cdr.getDateTimeAnswered());
							}
						break;							
					case 1:
						if (cdr.isAvailable(AttributeType.TIME_ANSWERED))
							{
							val=cdr.getOutputTimeFormat().format(cdr.getDateTimeAnswered());
							}
						break;
					case 2:
						if (cdr.isAvailable(AttributeType.CALL_TYPE))
							{
							val=cdr.getCallType().toString();
							}
						break;
					case 3:
						if (cdr.isAvailable(AttributeType.DURATION_ANSWERED))
							{
							// The duration integer is shown as decimal text, so 125 becomes "125".
							val=Integer.toString(cdr.getDurationAnswered());
							}
						break;
					case 4:
						if (cdr.isAvailable(AttributeType.CALLED_NUMBER))
							{
							val=cdr.getCalledNumber();
							}
						break;
					case 5:
						if (cdr.isAvailable(AttributeType.CALLING_NUMBER))
							{
							val=cdr.getCallingNumber();
							}
						break;
					}
				return val;
				}
			return ""; //$NON-NLS-1$
			}
	    }    
	}
