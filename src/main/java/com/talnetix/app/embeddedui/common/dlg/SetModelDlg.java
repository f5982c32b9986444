/*
 * Shows and edits the model type held in the embedded settings database, driven by navigation
 * keys. The constructor builds a text field with OK and Cancel buttons, registers the dialog as
 * its own key listener and sets the focus order. It then fills the field from the stored value. Up
 * and down move focus, select on OK saves and closes, and select on Cancel or the menu key closes
 * without saving.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SetModelDlg extends SwDlg implements TRKeyListener {
   private JLabel lblSetModel;
   private SwTextField txtSetModel;
   /**
    * Focus order walked by the up and down keys: text field, then OK, then Cancel.
    */
   private TabSequence tabSequence;
   private SwButton btnOk;
   private SwButton btnCancel;
   
   public SetModelDlg(SwDlg owner) {
      super(owner, Messages.getTitleString("SetModelDlg.0"));
      
      JPanel modelPanel = new JPanel();
      lblSetModel = new JLabel(Messages.getString("SetModelDlg.1"));
      txtSetModel = new SwTextField(EmbedConstants.getMODEL_TYPE());
      modelPanel.add(lblSetModel);
      modelPanel.add(txtSetModel);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(modelPanel, BorderLayout.CENTER);
      
      JPanel buttonPanel = new JPanel();
      btnOk = new SwButton(Messages.getString("SetModelDlg.2"));
      btnOk.setOkButton(true);
      btnOk.setPreferredSize(new Dimension(90, 25));
      btnCancel = new SwButton(Messages.getString("SetModelDlg.3"));
      btnCancel.setCancelButton(true);
      btnCancel.setPreferredSize(new Dimension(90, 25));
      buttonPanel.add(btnOk);
      buttonPanel.add(btnCancel);
      
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      
      addNavigateListener(this);
      
      tabSequence = new TabSequence();
      tabSequence.add(txtSetModel);
      tabSequence.add(btnOk);
      tabSequence.add(btnCancel);
      
      // Runs last so the text field already exists when it is filled.
      loadSettings();
   }

   public void loadSettings() {
      GeneralSettings settings = 
         EmbeddedDB.getInstance().getGeneralSettings();
      // The stored integer model type is shown as text, so a stored 3 appears as "3".
      txtSetModel.setTextByValue(Integer.toString(settings.getModelType()));
   }

   public void saveSettings() {
      GeneralSettings settings = 
         EmbeddedDB.getInstance().getGeneralSettings();
      // Read-modify-write: only the model type is changed on the fetched settings object, and the
      // whole object is stored back.
      settings.setModelType(txtSetModel.getActualIntValue());
      EmbeddedDB.getInstance().setGeneralSettings(settings);
   }
   
   public void trKeyPressed(TRKeyEvent ne) {
      // Select while the text field has focus does nothing; it only acts on a focused button.
      if (ne.isSelectKey()) {
         if (btnOk.hasFocus()) {
            saveSettings();
            this.dispose();
         }
         else if (btnCancel.hasFocus()) {
            this.dispose();
         }          
      }
      else if (ne.isUpKey()) {
         tabSequence.tabUp();
      }
      else if (ne.isDownKey()) {
         tabSequence.tabDown();
      }
      else if (ne.isMenuKey()) {
         dispose();
      }
   }
}
