package com.talnetix.app.embeddedui.common;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Maintains all the current 'open' dialogs. The most recently opened dialog
 * is first (top), the earliest opened is last (bottom). Dialogs should use
 * this in setVisible.
 */
public class SwDlgMgr 
{
	public static SwDlgMgr getInstance() { return sInstance; }
	
	public void openingDlg(SwDlg dlg) {
	    // The newest dialog goes to the front, so getTopDlg returns the most recently opened one.
	    openDialogs.addFirst(dlg);
	}
	
	public SwDlg getTopDlg() {
	    if(openDialogs.isEmpty())
	        return null;
	    return (SwDlg)openDialogs.getFirst();
	}
	
	public void closingDlg(SwDlg dlg) {
	    // Removes by equals; this does nothing if the dialog is not listed.
	    openDialogs.remove(dlg);
	}

	public int getOpenDialogCount() { return openDialogs.size(); }
	
	public void closeOpenDlgs(){
		
		while(openDialogs.size() > 0){
			try {
				
				// setVisible(false) may itself call closingDlg. The explicit remove then finds
				// nothing, and the catch covers a list emptied in between.
				SwDlg dlg = (SwDlg)openDialogs.getFirst();
				dlg.setVisible(false);
				openDialogs.remove(dlg);
				
			} catch (NoSuchElementException e) {
			}
		}
		
	}
	
	private SwDlgMgr(){ ; }
	
	private LinkedList openDialogs = new LinkedList();
	private static SwDlgMgr sInstance = new SwDlgMgr();
}
