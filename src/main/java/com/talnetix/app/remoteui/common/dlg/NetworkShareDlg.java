/*
 * Modal form dialog for editing the network share part of archive settings: share type, path, user
 * name and password. The constructor copies the passed settings and lays out four label/field rows
 * with OK and Cancel. It then fills the fields from the copy and sets which fields are enabled.
 * Changing the type combo re-runs the enabling rule. Pressing OK writes every field back into the
 * copy before the base class handles OK, and callers read the result from getArchiveSettings; this
 * class only ever writes to its own copy.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.settings.ArchiveSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class NetworkShareDlg extends TalnetixFormDlg
    implements ItemListener
{
    private JLabel lblNsType;
    private JComboBox cboNsType;
    private JLabel lblNsPath;
    private JTextField txtNsPath;
    private JLabel lblNsUser;
    private JTextField txtNsUser;
    private JLabel lblNsPassword;
    private JPasswordField txtNsPassword;
    /**
     * Working copy made in the constructor; handleOKButton writes into it and getArchiveSettings
     * returns it.
     */
    private ArchiveSettings as;

    public NetworkShareDlg(ArchiveSettings as)
    {
        super(BaseFrame.getFrame(), true, Messages.getString("NetworkShareDlg.Title")); //$NON-NLS-1$
        setPreferredSize(new Dimension(400, 200));

        this.as = new ArchiveSettings(as);

        lblNsType = new JLabel(Messages.getString("NetworkShareDlg.NS_Type")); //$NON-NLS-1$
        cboNsType = new JComboBox(NetworkShareType.getNames());

        lblNsPath = new JLabel(Messages.getString("NetworkShareDlg.NS_Path")); //$NON-NLS-1$
        txtNsPath = new JTextField();

        lblNsUser = new JLabel(Messages.getString("NetworkShareDlg.NS_User")); //$NON-NLS-1$
        txtNsUser = new JTextField();

        lblNsPassword = new JLabel(Messages.getString("NetworkShareDlg.NS_Password")); //$NON-NLS-1$
        txtNsPassword = new JPasswordField();

        setColumns(2);
        addComponentLine(lblNsType, cboNsType);
        addComponentLine(lblNsPath, txtNsPath);
        addComponentLine(lblNsUser, txtNsUser);
        addComponentLine(lblNsPassword, txtNsPassword);

        addOKAndCancelButtons();
        finishedAddingComponents(false);

        // The listener is attached before the fields are filled, so selecting the stored type in
        // retrieveSettings can already trigger updateEnabling. The explicit call after it covers a
        // stored type that is already the selected item, where no item event fires.
        cboNsType.addItemListener(this);

        retrieveSettings();
        updateEnabling();
    }

    public ArchiveSettings getArchiveSettings()
    {
        return as;
    }

    public void itemStateChanged(ItemEvent e)
    {
        updateEnabling();
    }

    protected void handleOKButton()
    {
        // Fields are saved even when disabled, so a non-Windows type still stores whatever user
        // name and password the fields hold; the combo text is mapped back to its type through
        // lookup.
        as.setNsType(NetworkShareType.lookup((String)cboNsType.getSelectedItem()).getType());
        as.setNsPath(txtNsPath.getText());
        as.setNsUserName(txtNsUser.getText());
        as.setNsPassword(new String(txtNsPassword.getPassword()));

        super.handleOKButton();
    }

    private void updateEnabling()
    {
        NetworkShareType nst = NetworkShareType.lookup((String)cboNsType.getSelectedItem());
        // Only the WIN type takes credentials; every other type greys out both the user and the
        // password labels and fields.
        if (nst.getType() == NetworkShareType.WIN.getType())
        {
            lblNsUser.setEnabled(true);
            txtNsUser.setEnabled(true);
            lblNsPassword.setEnabled(true);
            txtNsPassword.setEnabled(true);
        }
        else
        {
            lblNsUser.setEnabled(false);
            txtNsUser.setEnabled(false);
            lblNsPassword.setEnabled(false);
            txtNsPassword.setEnabled(false);
        }
    }

    private void retrieveSettings()
    {
        // The stored type value is used directly as an index into the names array, so type values
        // must follow the order of getNames.
        cboNsType.setSelectedItem(NetworkShareType.getNames()[as.getNsType()]);
        txtNsPath.setText(as.getNsPath());
        txtNsUser.setText(as.getNsUserName());
        txtNsPassword.setText(as.getNsPassword());
    }
}
