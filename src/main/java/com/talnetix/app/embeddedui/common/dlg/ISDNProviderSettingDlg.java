/*
 * Shows the ISDN provider's card settings in a table and lets the user edit one span row at a time
 * through ISDNSpanSettingDlg. The ISDNProviderSettings loaded in the constructor feeds the table
 * model and is the object OK writes back to EmbeddedDB. settingsChanged records whether any span
 * dialog was confirmed. OK saves only when something changed and the span rows pass
 * isCompatibleSpanRowSettings. Otherwise an error message is shown and the dialog stays open.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.table.SwISDNCardTable;
import com.talnetix.app.embeddedui.common.table.SwISDNCardTableModel;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.ISDNSpanSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class ISDNProviderSettingDlg extends SwDlg implements TRKeyListener {
    private SwButton btnOk;
    private SwButton btnCancel;
    private TabSequence tabSequence;
    private SwISDNCardTable table;
    private SwISDNCardTableModel model;
    private ISDNProviderSettings ips;
    /**
     * Becomes true only after a span dialog is closed with OK; it decides whether OK validates and
     * saves, or just closes.
     */
    private boolean settingsChanged;


    public ISDNProviderSettingDlg(Frame owner) {
        super(owner, Messages.getTitleString("ISDNProviderSettingDlg.ISDN_provider_settings"));
  
    	getContentPane().setLayout(new BorderLayout(5, 5));   
        setSize(315, 160); 
        ips = EmbeddedDB.getInstance().getISDNProviderSettings();
        
        model = new SwISDNCardTableModel(ips.getCardSettings());
        table = new SwISDNCardTable();
        table.setModel(model);
        table.setFont(LabelGenerator.TABLE_TEXT_FONT);
        table.getTableHeader().setFont( LabelGenerator.TABLE_HEADING_FONT );
        // Set column widths
        for( int columnIdx=0 ; columnIdx< model.getColumnCount(); columnIdx++ ) {
            TableColumn column = table.getColumnModel().getColumn(columnIdx);
            column.setPreferredWidth( model.getColumnWidth(columnIdx) );
        }
        
        JScrollPane scroller = new JScrollPane(table);
        // Both scroll bars are turned off, so rows or columns beyond the 315x160 dialog are
        // clipped rather than scrollable.
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        getContentPane().add(scroller, BorderLayout.CENTER);
        
        btnOk = new SwButton(Messages.getString("ISDNProviderSettingDlg.OK"));
        btnOk.setPreferredSize(new Dimension(90, 25));
        btnOk.setOkButton(true);

        btnCancel = new SwButton(Messages.getString("ISDNProviderSettingDlg.Cancel"));
        btnCancel.setPreferredSize(new Dimension(90, 25));
        btnCancel.setCancelButton(true);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        addNavigateListener(this);

        // Up/down focus order: table, OK, Cancel.
        tabSequence = new TabSequence();
        tabSequence.add(table);
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);
        
    	settingsChanged = false;
    }

    @Override
    public void trKeyPressed(TRKeyEvent ne) {
        if (ne.isSelectKey()) {
            if (btnOk.hasFocus()) {
            	// With no confirmed edits, OK closes without validating or writing. For example,
            	// opening the dialog and pressing select on OK at once leaves EmbeddedDB
            	// untouched.
            	if(settingsChanged) {
            		// When settings changed, incompatible span rows block the save: an error
            		// dialog appears and this dialog stays open so rows can be corrected.
            		if(ips.isCompatibleSpanRowSettings()) {
            			// The dialog is disposed first, and then the provider settings are stored.
            			dispose();
            			EmbeddedDB.getInstance().setISDNProviderSettings(ips);
            		} else {
            			MessageOkDlg errorDlg = new MessageOkDlg(this);
        				errorDlg.setHeading(Messages.getTitleString("ISDNProviderSettingDlg.Incompatible_settings_title"));
        				errorDlg.setMessage(Messages.getString("ISDNProviderSettingDlg.Incompatible_settings_message"));
        				errorDlg.setVisible(true);
            		}
            	} else {
            		dispose();
            	}
            } else if (btnCancel.hasFocus()) {
                dispose();
            } else if (table.hasFocus()) {
                // getSelectedRow returns -1 when no row is selected; in that case, or when the row
                // has no span setting, nothing opens.
                int row = table.getSelectedRow();
                if (row != -1) {
                    ISDNSpanSettings iss = model.getSpanSetting(row);
                    if (iss != null) {
                        ISDNSpanSettingDlg issDlg = new ISDNSpanSettingDlg(this, iss);
                        issDlg.setVisible(true);
                        // isOkSelected is read as soon as setVisible(true) returns. Only a
                        // confirmed edit repaints the row and marks the settings changed, so a
                        // cancelled span dialog leaves settingsChanged as it was.
                        if(issDlg.isOkSelected()) {
                        	model.fireTableRowsUpdated(row, row);
                        	settingsChanged=true;
                        }
                        // Selects the edited row again at column 0. With toggle and extend both
                        // false, this replaces any existing selection.
                        table.changeSelection(row, 0, false, false);
                    }
                }
            }
        } else if (ne.isUpKey()) {
            tabSequence.tabUp(); 
        } else if (ne.isDownKey()) {
            tabSequence.tabDown();
        } else if (ne.isMenuKey()) {
            // The menu key moves focus to the OK/Cancel buttons instead of closing the dialog.
            tabSequence.tabToOkCancel();
        }
    }

    @Override
    protected void onOpen() {
        // Focus starts on OK, so pressing select before any edit closes the dialog without saving.
        btnOk.requestFocusInWindow();
    }
}
