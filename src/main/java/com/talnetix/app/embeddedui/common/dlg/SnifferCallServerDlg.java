/*
 * A modal dialog for viewing and editing a list of call server addresses, driven only by key
 * events. The select key acts on whichever of the table, the Add button or the OK button has
 * focus, and the up, down and menu keys move focus along a fixed tab order. Two inner modal
 * dialogs collect a new address, or edit or remove an existing one. After each inner dialog
 * closes, the outer dialog reads its flags and IP string, applies the change to the table model,
 * fires a model event and sets proxiesChanged. Callers pass in the starting list, show the dialog,
 * and then read isProxiesChanged and getProxies once it has closed.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwIPAddress;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.table.SwCallServerTable;
import com.talnetix.app.embeddedui.common.table.SwCallServerTableModel;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

public class                                          SnifferCallServerDlg
extends                                                      SwDlg
implements                                             TRKeyListener { 
   private SwButton btnAdd;
   private SwButton btnOk;
   private TabSequence tabSequence;
   private SwCallServerTable table;
   private SwCallServerTableModel model;
   /**
    * Starts false and becomes true after any successful add, update or remove. Nothing resets it,
    * so it stays true even if later edits bring the list back to its starting contents.
    */
   private boolean proxiesChanged;
   
   public SnifferCallServerDlg(JDialog owner, List proxiesList) {
      super(owner, 
            Messages.getTitleString("SnifferCallServerDlg.Manage_call_servers"));
      
      // Because the dialog is modal, show() blocks the caller until dispose() runs, so the caller
      // can read the results right after show() returns.
      setModal(true);
      
      getContentPane().setLayout(new BorderLayout(5, 5));
         
      setSize(240, 280);
      proxiesChanged = false;
      
      // The model is built from the caller's list, and every later edit goes through the model,
      // which is what getProxies reads.
      model = new SwCallServerTableModel(proxiesList);
      table = new SwCallServerTable();
      table.setModel(model);      
      table.setFont(LabelGenerator.TABLE_TEXT_FONT);
      table.getTableHeader().setFont
         (LabelGenerator.TABLE_HEADING_FONT);
      
      // Each column's preferred width comes from the model, so column layout is set by the model
      // rather than by this dialog.
      for (int columnIdx = 0; columnIdx < model.getColumnCount();
           columnIdx++)
      {
         TableColumn column = table.getColumnModel().
            getColumn(columnIdx);
         column.setPreferredWidth
            (model.getColumnWidth(columnIdx));
      }
      
      JScrollPane scroller = 
         new JScrollPane(table);
      
      // Both scroll bars are turned off, so the user reaches rows by moving the selection, not by
      // dragging a bar.
      scroller.setVerticalScrollBarPolicy
         (ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      scroller.setHorizontalScrollBarPolicy
         (ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      
      getContentPane().add(scroller, BorderLayout.CENTER);
      
      btnAdd = new SwButton
         (Messages.getString("SnifferCallServerDlg.Add"));
      btnAdd.setPreferredSize(new Dimension(90, 25));
      btnOk = new SwButton
         (Messages.getString("SnifferCallServerDlg.OK"));
      btnOk.setPreferredSize(new Dimension(90, 25));
      
      JPanel controlPanel = new JPanel();
      controlPanel.setLayout(new FlowLayout());
      controlPanel.add(btnAdd);
      controlPanel.add(btnOk);
      
      getContentPane().add(controlPanel, BorderLayout.SOUTH);
      
      // Routes navigation keys to trKeyPressed below; without it the dialog ignores the select,
      // up, down and menu keys.
      addNavigateListener(this);
      
      // Sets the focus cycle to table, then Add, then OK. tabUp and tabDown walk this order.
      tabSequence = new TabSequence();
      tabSequence.add(table);
      tabSequence.add(btnAdd);
      tabSequence.add(btnOk);            
   }

   public boolean isProxiesChanged() {
      return proxiesChanged;
   }
   
   /**
    * Returns the model's current list, which includes every edit applied while the dialog was
    * open.
    */
   public List getProxies() {
      return model.getServerList();
   }
   
   /**
    * Only the key type and the focused component decide the action. Any key that is not select,
    * up, down or menu is ignored.
    */
   public void trKeyPressed(TRKeyEvent ne) {
      if (ne.isSelectKey()) {
         // OK only closes the dialog. Each edit was already written to the model when it was
         // confirmed, so there is nothing left to commit and no path that undoes earlier edits.
         if (btnOk.hasFocus()) {
            dispose();
         }
         else if (btnAdd.hasFocus()) {
            // The inner dialog is modal, so show() returns only after it disposes itself. Its flag
            // and IP can therefore be read straight after.
            AddCallServerAddressDlg addDlg = new AddCallServerAddressDlg(this);
            addDlg.show();
            if (addDlg.isAddSelected()) {
               // The full data-changed event is fired because the row count has grown, which a
               // single-row update event would not cover.
               model.addServerAddress(addDlg.getIpAddress());
               model.fireTableDataChanged();
               proxiesChanged = true;
            }
         }
         else if (table.hasFocus() && table.getSelectedRow() >= 0) {
            // The row index is captured before the edit dialog opens, so the same index is used
            // for the update and for the reselection afterwards.
            int row = table.getSelectedRow();
            
            UpdateCallServerAddressDlg updDlg = new UpdateCallServerAddressDlg
               (this, model.getServerAdress(row));
            updDlg.show();
            if (updDlg.isUpdateSelected()) {
               model.setServerAddress (row, updDlg.getIpAddress());
               // Only this one row changed and the row count did not, so a row-range event is
               // enough.
               model.fireTableRowsUpdated (row, row);
               table.changeSelection (row, 0, false, false);
               proxiesChanged = true;
            }
            else if (updDlg.isRemoveSelected()) {
               // Removal is done by address value, taken from the edit dialog's field, rather than
               // by row index.
               model.removeServerAddress(updDlg.getIpAddress());
               // A full data-changed event is needed here because the row count has dropped.
               model.fireTableDataChanged();
               table.changeSelection (0, 0, false, false);
               proxiesChanged = true;
            }
            // This runs after update, remove or cancel alike, and puts the selection back on the
            // captured row index.
            table.changeSelection (row, 0, false, false);
         }
      }
      else if (ne.isUpKey()) {
         tabSequence.tabUp();
      }
      else if (ne.isDownKey()) {
         tabSequence.tabDown();
      }
      else if (ne.isMenuKey()) {
         // The menu key jumps focus straight to the dialog's confirm and cancel area instead of
         // stepping through each control.
         tabSequence.tabToOkCancel();
      }
   }

   /**
    * When there are rows, focus starts on OK so one select press closes the dialog. When the list
    * is empty, focus starts on Add so the first press opens the add dialog.
    */
   protected void onOpen() {
      if (model.getRowCount() > 0) {
         btnOk.requestFocusInWindow();
      }
      else {
         btnAdd.requestFocusInWindow();
      }
   }
   
   /**
    * An inner, non-static class, so it needs an enclosing instance. The outer dialog creates it
    * with itself as owner.
    */
   class AddCallServerAddressDlg
   extends SwDlg
   implements TRKeyListener {
      private SwIPAddress txtServerAddress;
      private SwButton btnAdd;
      private SwButton btnCancel;
      private TabSequence tabSequence;
      /**
       * Set to true only when the dialog is closed by the select key on Add. Closing by Cancel
       * leaves it false.
       */
      private boolean addSelected;
   
      public AddCallServerAddressDlg(JDialog owner) {
         super(owner, 
               Messages.getTitleString
                  ("AddCallServerAddressDlg.Add_call_server"));
         
         setModal(true);
         
         getContentPane().setLayout(new BorderLayout());
         setSize(300, 130);
                  
         JLabel lblServerAddress = LabelGenerator.createJHeading
            (Messages.getString
               ("AddCallServerAddressDlg.Call_server_address"));
         
         JPanel textPanel = new JPanel();
         textPanel.setLayout(new FlowLayout());
         textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
         textPanel.add(lblServerAddress);
         
         getContentPane().add(textPanel, BorderLayout.NORTH);
         
         txtServerAddress = new SwIPAddress();
         JPanel entryPanel = new JPanel();
         entryPanel.setLayout(new FlowLayout());
         entryPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
         entryPanel.add(txtServerAddress);
         
         getContentPane().add(entryPanel, BorderLayout.CENTER);
         
         btnAdd = new SwButton
            (Messages.getString("AddCallServerAddressDlg.Add"));
         btnAdd.setPreferredSize(new Dimension(90, 25));
         btnAdd.setCancelButton(true);
         btnCancel = new SwButton
            (Messages.getString("AddCallServerAddressDlg.Cancel"));
         btnCancel.setPreferredSize(new Dimension(90, 25));
         btnCancel.setCancelButton(true);

         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new FlowLayout());
         buttonPanel.add(btnAdd);
         buttonPanel.add(btnCancel);
         
         getContentPane().add(buttonPanel, BorderLayout.SOUTH);
         
         addNavigateListener(this);
         
         // The focus cycle runs through the four octet fields of the IP entry and then the two
         // buttons, so the up and down keys can reach each octet.
         this.tabSequence = new TabSequence();
         this.tabSequence.add(txtServerAddress.getIP1());
         this.tabSequence.add(txtServerAddress.getIP2());
         this.tabSequence.add(txtServerAddress.getIP3());
         this.tabSequence.add(txtServerAddress.getIP4());
         this.tabSequence.add(btnAdd);
         this.tabSequence.add(btnCancel);
         
         addSelected = false;
      }
      
      public void trKeyPressed(TRKeyEvent ne) {
         // The select key pressed while an octet field has focus does nothing, so the dialog stays
         // open until Add or Cancel is chosen.
         if (ne.isSelectKey()) {
            if (btnAdd.hasFocus()) {
               addSelected = true;
               dispose();
            }
            else if (btnCancel.hasFocus()) {
               addSelected = false;
               dispose();
            }          
         }
         else if (ne.isUpKey()) {
            tabSequence.tabUp();
         }
         else if (ne.isDownKey()) {
            tabSequence.tabDown();
         }
         else if (ne.isMenuKey()) {
            tabSequence.tabToOkCancel();
         }
      }
      
      public boolean isAddSelected() {
         return addSelected;
      }
      
      /**
       * Returns the text assembled by the IP entry from its four fields. The outer dialog passes
       * it to the model unchanged.
       */
      public String getIpAddress() {
         return txtServerAddress.getIP();
      }
      
      /**
       * Focus starts on the first octet so the user can begin typing the address right away.
       */
      protected void onOpen() {
         txtServerAddress.getIP1().requestFocusInWindow();
      }
   }
   
   /**
    * Opens with an existing address already filled in. The outer dialog then reads
    * isUpdateSelected and isRemoveSelected, and if both are false it treats the result as a
    * cancel.
    */
   class UpdateCallServerAddressDlg
   extends SwDlg
   implements TRKeyListener {
      private SwIPAddress txtServerAddress;
      private SwButton btnUpdate;
      private SwButton btnRemove;
      private SwButton btnCancel;
      private TabSequence tabSequence;
      private boolean updateSelected;
      /**
       * updateSelected and removeSelected are set as a pair on every exit path, so at most one of
       * them is true after the dialog closes.
       */
      private boolean removeSelected;
      
      public 
      UpdateCallServerAddressDlg(JDialog owner, String address) {
         super(owner,
               Messages.getTitleString
                  ("UpdateCallServerAddressDlg.Update_call_server"));
         
         setModal (true);
         
         getContentPane().setLayout(new BorderLayout());
         setSize(300, 130);
         
         JLabel lblServerAddress = LabelGenerator.createJHeading
            (Messages.getString
               ("UpdateCallServerAddressDlg.Call_server_address"));
         
         JPanel textPanel = new JPanel();
         textPanel.setLayout(new FlowLayout());
         textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
         textPanel.add(lblServerAddress);
         
         getContentPane().add(textPanel, BorderLayout.NORTH);
         
         txtServerAddress = new SwIPAddress();
         // Fills the octet fields from the row's current address so the user edits it rather than
         // retyping it.
         txtServerAddress.setIP(address);
         JPanel entryPanel = new JPanel();
         entryPanel.setLayout(new FlowLayout());
         entryPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
         entryPanel.add(txtServerAddress);
         
         getContentPane().add(entryPanel, BorderLayout.CENTER);
         
         btnUpdate = new SwButton
            (Messages.getString("UpdateCallServerAddressDlg.Update"));
         btnUpdate.setPreferredSize(new Dimension(90, 25));
         btnUpdate.setCancelButton(true);
         
         btnRemove = new SwButton
            (Messages.getString("UpdateCallServerAddressDlg.Remove"));
         btnRemove.setPreferredSize(new Dimension(90, 25));
         btnRemove.setCancelButton(true);
         
         btnCancel = new SwButton
            (Messages.getString("UpdateCallServerAddressDlg.Cancel"));
         btnCancel.setPreferredSize(new Dimension(90, 25));
         btnCancel.setCancelButton(true);

         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new FlowLayout());
         buttonPanel.add(btnUpdate);
         buttonPanel.add(btnRemove);
         buttonPanel.add(btnCancel);
         
         getContentPane().add(buttonPanel, BorderLayout.SOUTH);
         
         addNavigateListener(this);
         
         tabSequence = new TabSequence();
         tabSequence.add(txtServerAddress.getIP1());
         tabSequence.add(txtServerAddress.getIP2());
         tabSequence.add(txtServerAddress.getIP3());
         tabSequence.add(txtServerAddress.getIP4());
         tabSequence.add(btnUpdate);
         tabSequence.add(btnRemove);
         tabSequence.add(btnCancel);
         
         updateSelected = false;
         removeSelected = false;
      }
      
      public void trKeyPressed(TRKeyEvent ne) {
         if (ne.isSelectKey()) {
            // Each button branch sets both flags before dispose(), so a flag value left from an
            // earlier state cannot leak into the outer dialog's check.
            if (btnUpdate.hasFocus()) {
               updateSelected = true;
               removeSelected = false;
               dispose();
            }
            if (btnRemove.hasFocus()) {
               updateSelected = false;
               removeSelected = true;
               dispose();
            }
            else if (btnCancel.hasFocus()) {
               // Cancel clears both flags. The outer dialog then changes nothing and only
               // reselects the row.
               updateSelected = false;
               removeSelected = false;
               dispose();
            }          
         }
         else if (ne.isUpKey()) {
            tabSequence.tabUp();
         }
         else if (ne.isDownKey()) {
            tabSequence.tabDown();
         }
         else if (ne.isMenuKey()) {
            tabSequence.tabToOkCancel();
         }
      }
      
      public boolean isUpdateSelected() {
         return updateSelected;
      }
      
      public boolean isRemoveSelected() {
         return removeSelected;
      }
      
      /**
       * The outer dialog uses this value both as the new address on update and as the address to
       * delete on remove.
       */
      public String getIpAddress() {
         return txtServerAddress.getIP();
      }
      
      /**
       * Focus starts on the first octet of the filled-in address.
       */
      protected void onOpen() {
         txtServerAddress.getIP1().requestFocusInWindow();
      }
   }
}
