/*
 * Shows a list of log event lines above a toolbar of three filter toggles and a refresh button.
 * All four buttons send their action events to the LogControl passed in, and setData swaps in the
 * lines to show. Each row is drawn by the inner renderer, which picks an icon from a level keyword
 * in the row's text and highlights selected rows black on white.
 */
package com.talnetix.app.remoteui.log;

import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.TalnetixToggleButton;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * Panel that displays the list of log events for a selected TR.
 * Used in a split pane in the Event Log Tab.
 *
 */
public class LogEventView extends JPanel {
	
	private JList lstEvents = new JList();
	
	/**
	 * Loaded once per class and shared by every view; imgSmallFail marks error rows in the list
	 * while imgFail sits on the toolbar button.
	 */
	static final ImageIcon imgFail      = ImageLoader.getIcon("fail.gif"); //$NON-NLS-1$
	static final ImageIcon imgSmallFail = ImageLoader.getIcon("small_fail.gif"); //$NON-NLS-1$
	static final ImageIcon imgOk        = ImageLoader.getIcon("link.gif"); //$NON-NLS-1$
	static final ImageIcon imgWarn      = ImageLoader.getIcon("warn.gif"); //$NON-NLS-1$
	static final ImageIcon imgRefresh   = ImageLoader.getIcon("refresh.gif"); //$NON-NLS-1$
	static final ImageIcon imgHiphen    = ImageLoader.getIcon("up.gif"); //$NON-NLS-1$
	
	TalnetixToggleButton btnWarn;
	TalnetixToggleButton btnOk;
	TalnetixToggleButton btnFail;
	TalnetixButton btnRefresh;
	JLabel lblShow;
	
	public LogEventView(LogControl control) {
		lstEvents.setBackground(new Color(255, 255, 188));						
		lstEvents.setCellRenderer(new MyCellRenderer());		
		
		btnWarn = new TalnetixToggleButton(imgWarn);
		btnWarn.setToolTipText(Messages.getString("LogEventView.Click_here_to_filter_out_warning_messages._7")); //$NON-NLS-1$
		
		btnOk = new TalnetixToggleButton(imgOk);
		btnOk.setToolTipText(Messages.getString("LogEventView.Click_here_to_filter_out_successful_messages._8")); //$NON-NLS-1$
		
		btnFail = new TalnetixToggleButton(imgFail);
		btnFail.setToolTipText(Messages.getString("LogEventView.Click_here_to_filter_out_failed_messages._9")); //$NON-NLS-1$
		
		btnRefresh = new TalnetixButton(imgRefresh);
		btnRefresh.setToolTipText(Messages.getString("LogEventView.Click_here_to_refresh_events_log._10")); //$NON-NLS-1$
		
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		p.add(btnOk);
		p.add(btnWarn);
		p.add(btnFail);
		p.add(btnRefresh);
		
		// All four buttons report to the same listener, so it receives filter toggles and refresh
		// clicks alike.
		btnOk.addActionListener(control);
		btnWarn.addActionListener(control);
		btnFail.addActionListener(control);
		btnRefresh.addActionListener(control);
		
		setLayout(new BorderLayout());
		add(p, BorderLayout.SOUTH);
		
		add(new JScrollPane(lstEvents), BorderLayout.CENTER);
			
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}
	
	/**
	 * Sets the vector of events to be displayed as a list
	 */
	public void setData(Vector v){
		// Installs a new list model built from the vector, which also clears any current
		// selection.
		lstEvents.setListData(v);
	}
	
	class MyCellRenderer extends JLabel implements ListCellRenderer {

	  public Component getListCellRendererComponent(
	    JList list,             // the list
	    Object value,           // value to display
	    int index,              // cell index
	    boolean isSelected,     // is the cell selected
	    boolean cellHasFocus)   // does the cell have focus
	  {
		
	    // The checks use indexOf > 0, so a keyword at the very start is not matched: "10:02 INFO
	    // start" finds INFO at 6 and gets imgOk, while "INFO start" gets 0 and falls through to
	    // imgHiphen. INFO is tried first, so a line holding both INFO and ERROR shows imgOk.
	    String s = value.toString();	    
	    setText(s);
	    //check for INFO, ERROR, WARN
	    if (s.indexOf("INFO")>0) //$NON-NLS-1$
	    	setIcon(imgOk);
	    else if (s.indexOf("ERROR")>0) //$NON-NLS-1$
	    	setIcon(imgSmallFail);
	    else if (s.indexOf("WARN")>0) //$NON-NLS-1$
	    	setIcon(imgWarn);
	    else
	    	setIcon(imgHiphen);
	    
	    if (isSelected) {
	      setBackground(Color.black);
	      setForeground(Color.white);
	    } else {
	      setBackground(list.getBackground());
	      setForeground(list.getForeground());
	    }
	    setEnabled(list.isEnabled());
	    setFont(list.getFont());
	    // A JLabel is transparent by default; without this the background colours set above would
	    // not paint.
	    setOpaque(true);
	    
	    // One label is reused for every row, which is why icon, colours, font and enabled state
	    // are reset on each call.
	    return this;
	  }
	}

	
}
