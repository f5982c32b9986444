/*
 * Builds a two-column status grid of heading and value labels for the recorder. The constructor
 * reads general settings and recorder status once, fills each value through its setter, and adds
 * label/value pairs to a SpringLayout panel. It reverses the pair order for right-to-left
 * languages and leaves out rows depending on the model type. The grid's row count must equal the
 * number of pairs added. The public setters let callers refresh values later, and setStandalone
 * reveals a hidden button placed in the south panel.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.util.FilterReminder;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class SwSystemInfo extends JPanel {

	JLabel valRevision;
	JLabel valAnalogChannels;
	JLabel valIsdnChannels;
	JLabel valSnifferChannels;
	SwNumberField valRecorderId;
	JLabel valCurrentCalls;
	JLabel valDiskFull;
	JLabel valNextFilterChange;
	JLabel valArchiveDevice;
	SwButton dummy;
	/**
	 * Number of label/value rows passed to makeCompactGrid, which must match the pairs actually
	 * added to topPanel.
	 */
	int rows;

	/**
	 * Constructor for SwSystemInfo.
	 */
	public SwSystemInfo(boolean full_screen) {
		
		GeneralSettings gs = EmbeddedDB.getInstance()
				.getGeneralSettings();
		
		JPanel topPanel = new JPanel(); 
		JPanel dummyPanel = new JPanel(); 
		
		topPanel.setLayout(new SpringLayout()); 
		
   		// labels
   		JLabel lblRevision = 
   			LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Revision___1"));//$NON-NLS-1$
   		JLabel lblAnalogChannels = 
   			LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Analog_Channel")); //$NON-NLS-1$
   		JLabel lblIsdnChannels =
   			LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Isdn_Channel")); //$NON-NLS-1$
   		JLabel lblSnifferChannels= 
  			LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_VoIP_Channel"));
   		
   		JLabel lblRecorderId = 
   			LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Recorder_ID___3"));//$NON-NLS-1$
   		JLabel lblCurrentCalls = 
   			LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Currently_stored_calls___4"));//$NON-NLS-1$
   		JLabel lblDiskFull = 
   			LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Percentage_of_disk_full___5"));//$NON-NLS-1$
   		JLabel lblNextFilterChange = 
   			LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.NextFilterChange")); //$NON-NLS-1$
   		JLabel lblArchiveDevice = 
   			LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.ArchiveDevice"));
   		
   		JLabel lblDummy = new JLabel("");
   		
   		// Its return value is discarded, and the call is made before the RecorderStatusMgr getters
   		// below.
   		RecorderStatusMgr.getRecorderStatus();

		// Values
   		valRevision = LabelGenerator.createJValue("");
   		setRevision(RecorderStatusMgr.getVersion());
   		
		valAnalogChannels = LabelGenerator.createJValue("");
   		
		setAnalogChannels(RecorderStatusMgr.getAnalogChannelDescription());
		valIsdnChannels = LabelGenerator.createJValue("");
		setIsdnChannels(RecorderStatusMgr.getIsdnChannelDescription());
		
		valSnifferChannels = LabelGenerator.createJValue("");
		setSnifferChannels(RecorderStatusMgr.getSnifferChannelDescription());
		
		// Unlike the other values, the recorder ID is an editable number field, three columns
		// wide, built from EmbedConstants.getRecorderIDs().
		valRecorderId = new SwNumberField(EmbedConstants.getRecorderIDs(), 3); 
		valCurrentCalls = LabelGenerator.createJValue("0"); //$NON-NLS-1$
		setCurrentCalls(Long.toString(RecorderStatusMgr.getNumberOfRecordings()));
		valDiskFull = LabelGenerator.createJValue("0%"); //$NON-NLS-1$
		setDiskFull(Integer.toString(RecorderStatusMgr.getAdjustedDiskPercentage()));
		valNextFilterChange = LabelGenerator.createJValue("------------"); //$NON-NLS-1$
		//Show archive device label
		valArchiveDevice = LabelGenerator.createJValue("-----");
		// Shows "DVD/CD" when a DVD drive is reported and "CD" otherwise.
		setArchiveDevice((RecorderStatusMgr.isDvdDriveInstalled())? "DVD/CD" : "CD");
		
		// Starts disabled and invisible, and becomes usable only after setStandalone is called.
		dummy = new SwButton("");
		dummy.setEnabled(false);
		dummy.setVisible(false);
		
		// Each pair fills one grid row, so adding the value first places it in the left column for
		// right-to-left layouts.
		if (LanguageBundle.getInstance().isRightToLeft()) {
			
			topPanel.add(valRevision); 
			topPanel.add(lblRevision); 
		
			topPanel.add(valAnalogChannels); 
			topPanel.add(lblAnalogChannels); 
	
			// Model type 0 omits the ISDN and VoIP rows, which is why rows becomes 7 below.
			if(gs.getModelType() != 0) {
				topPanel.add(valIsdnChannels); 
				topPanel.add(lblIsdnChannels); 
			
				topPanel.add(valSnifferChannels); 
				topPanel.add(lblSnifferChannels); 
			}
			
			topPanel.add(valRecorderId); 
			topPanel.add(lblRecorderId); 
		
			topPanel.add(valCurrentCalls); 
			topPanel.add(lblCurrentCalls); 
		
			topPanel.add(valDiskFull); 
			topPanel.add(lblDiskFull); 
			
			// Model types 2 and 4 omit the next filter change row, which is why rows is
			// decremented below.
			if(gs.getModelType() != 2 && 
					gs.getModelType() != 4) {
				topPanel.add(valNextFilterChange); 
				topPanel.add(lblNextFilterChange); 
			}
			
			topPanel.add(valArchiveDevice);
			topPanel.add(lblArchiveDevice);
			
				
			
		} else {
			
			topPanel.add(lblRevision); 
			topPanel.add(valRevision); 
	
			topPanel.add(lblAnalogChannels); 
			topPanel.add(valAnalogChannels); 
	
			if(gs.getModelType() != 0) {
				topPanel.add(lblIsdnChannels); 
				topPanel.add(valIsdnChannels); 
				topPanel.add(lblSnifferChannels); 
				topPanel.add(valSnifferChannels);
			}
			
			topPanel.add(lblRecorderId); 
			topPanel.add(valRecorderId); 
	
			topPanel.add(lblCurrentCalls); 
			topPanel.add(valCurrentCalls); 
	
			topPanel.add(lblDiskFull); 
			topPanel.add(valDiskFull); 
			
			if(gs.getModelType() != 2 && 
					gs.getModelType() != 4) {
				topPanel.add(lblNextFilterChange); 
				topPanel.add(valNextFilterChange); 
			}
			
			topPanel.add(lblArchiveDevice);
			topPanel.add(valArchiveDevice);
			
			
		
		}

		dummyPanel.add(dummy);
		dummyPanel.add(lblDummy);
		
		// override with recorderId from db
		setRecorderId(gs.getRecorderID());
		
		DateFormat dformat = DateTimeFormatter.getPrintableDateFormat();
		
		// When settings hold no date, a computed one is stored into the shared settings object
		// before it is formatted.
		if(gs.getNextFilterChangeDate() == null) {
			gs.setNextFilterChangeDate(FilterReminder.getNextFilterCleanDate());
			
		} 
		
		setNextFilterChange(dformat.format(gs.getNextFilterChangeDate())); 
		
		// Nine is the full set: revision, analog, ISDN, VoIP, recorder ID, calls, disk, filter
		// change and archive device.
		rows = 9;
		
		// the next filter change row is left out for these model types
		if(gs.getModelType() == 2 ||
				gs.getModelType() == 4) {
			rows--;
		}
		
		// Model 0 is neither 2 nor 4, so it keeps the filter row. That gives 9 - 2 = 7, set
		// directly here.
		if(gs.getModelType() == 0) {
			rows = 7;
		}
			
			  
		// Full-screen mode passes larger spacing values for the same rows and two columns.
		if(full_screen)
		  SpringUtilities.makeCompactGrid(topPanel, rows , 2, 150,80, 35, 15);
		
		else {
		  SpringUtilities.makeCompactGrid(topPanel, rows , 2, 30,10, 25, 10);
		}


		setLayout(new BorderLayout());
 
		add(topPanel, BorderLayout.CENTER);
		add(dummyPanel, BorderLayout.SOUTH);
		
	}
	
	/**
	 * Private because the value is set once in the constructor from the drive check.
	 */
	private void setArchiveDevice(String str) {
		
		valArchiveDevice.setText(str);
	}
	
	public void setStandalone() {
		
		dummy.setEnabled(true);
		dummy.setVisible(true);
		
	}

	public void setNextFilterChange(String text) {
		valNextFilterChange.setText(text); 
	}

	public void setRevision(String text) {
		valRevision.setText(text);
	}

	public void setAnalogChannels(String text) {
		valAnalogChannels.setText(text); 
	}
	public void setIsdnChannels(String text) {
		valIsdnChannels.setText(text); 
	}
	public void setSnifferChannels(String text) {
		valSnifferChannels.setText(text);
	}

	public void setRecorderId(int recId) {
		valRecorderId.setIntValue(recId);
	}

	public void setCurrentCalls(String text) {
		valCurrentCalls.setText(text); 
	}

	/**
	 * Appends the percent sign, so "42" displays as "42%".
	 */
	public void setDiskFull(String text) {
		valDiskFull.setText(text + "%"); //$NON-NLS-1$
	}

	public int getRecorderID() {
		return valRecorderId.getIntValue();
	}

	public SwNumberField getRecorderIDField() { 
		return valRecorderId; 
	}

	/**
	 * Overrides Component.getName and returns the fully qualified class name, so any name set via
	 * setName is not returned. The Class object is looked up once and cached in a static field.
	 */
	public String getName() {
		if (embedSystemInfoClass == null) {
			embedSystemInfoClass = classForName("com.talnetix.app.embeddedui.common.SwSystemInfo"); //$NON-NLS-1$
		} 
		return embedSystemInfoClass.getName();
	}
	/**
	 * @return Returns the rows.
	 */
	public int getRows() {
		return rows;
	}

	/** Used by getName() */
	private static Class embedSystemInfoClass;

	/** Used by embedSystemInfoClass */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError
			// and keeps the original exception as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
