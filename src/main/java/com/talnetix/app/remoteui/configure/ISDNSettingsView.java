/*
 * Shows a table of ISDN links next to a form of parameters for one link, and sends edited settings
 * over a remote connection. The table model flattens the provider settings' card array into rows:
 * one row per span of each present card, and one placeholder row per empty card slot.
 * setCardSpanIdx maps a row back to its card and span indexes, which it stores in two shared
 * fields. Selecting a row fills the form through handleTableSelected, while choosing a line
 * interface in the form fills in E1 or T1 defaults unless ignoreComboAction marks the change as a
 * load done by code. setConfig supplies the data, handleApply writes the form back into the
 * selected span, checks it and sends it, and handleRestore reloads what setConfig last received.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.ISDNCardSettings;
import com.talnetix.base.settings.ISDNCountryCodeType;
import com.talnetix.base.settings.ISDNDialPlanType;
import com.talnetix.base.settings.ISDNInterfaceType;
import com.talnetix.base.settings.ISDNLineCodeType;
import com.talnetix.base.settings.ISDNLineFrameType;
import com.talnetix.base.settings.ISDNProtocolType;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.ISDNSpanSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Swing view whose panel, application control and allowUpdate come from BaseView. handleApply,
 * handleRestore and setConfig are its entry points, while the selection and combo listeners drive
 * the rest.
 */
public class ISDNSettingsView extends BaseView
{
    /** Field containing current D port number. */
    private IntegerField dPortFld;

    /** Field containing number of B channels. */
    private JTextField bChannelsFld;

    /** Combo box containing link interface types. */
    private JComboBox lineInterfaceCbo;

    /** Combo box containing link interface line code types. */
    private JComboBox lineCodeCbo;

    /** Combo box containing link interface line frame types. */
    private JComboBox lineFrameCbo;

    /** Combo box containing link interface protocol types. */
    private JComboBox protocolCbo;

    /** Combo box containing link interface dial plan types. */
    private JComboBox dialPlanCbo;

    /** Local combo box containing link interface dial plan types. */
    private JComboBox localDialPlanCbo;

    /** Combo box containing link interface country code types. */
    private JComboBox countryCodeCbo;

    /** Table model for the ISDN cards/spans settings. */
    private IsdnCardTableModel tableModel;

    /** Table containing ISDN cards and link details. */
    private JTable isdnCardsTable;

    /** Temporary storage for ISDN settings. */
    private ISDNProviderSettings settings;

    /** Temporary storage for profile being used. */
    private TRProfile profile;

    /** Flag set to ignore combo box actions. */
    private boolean ignoreComboAction = false;

    /** For Serializable. */
    private static final long serialVersionUID = 753652828487730187L;

    /**
     * Both panels are built before they are added, so tableModel, isdnCardsTable and every form
     * field exist before any listener can fire. The card table sits at the top and the parameter
     * form takes the remaining space.
     */
    public ISDNSettingsView(TRLanApplicationControl control)
    {
        super(control);

        JPanel cardTablePanel = createCardTablePanel();
        JPanel cardParamsPanel = createCardParamsPanel();

        thePanel.setLayout(new BorderLayout());
        thePanel.add(cardTablePanel, BorderLayout.NORTH);
        thePanel.add(cardParamsPanel, BorderLayout.CENTER);
    }

    /**
     * Create the panel containing the cards table.
     */
    private JPanel createCardTablePanel()
    {
        // The titled outer panel wraps an inner panel that holds the scrolling table.
        JPanel outerPanel = new JPanel(new BorderLayout());
        JPanel callServersPanel = new JPanel(new BorderLayout());

        outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ISDNSettingsView.Links"))); //$NON-NLS-1$
        outerPanel.add(callServersPanel, java.awt.BorderLayout.CENTER);

        tableModel = new IsdnCardTableModel();
        isdnCardsTable = new JTable(tableModel);
        // Requests a viewport of 500 by 70 pixels, so only a few rows show before the table
        // scrolls.
        isdnCardsTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        // Every settled selection change goes to handleTableSelected, including a cleared
        // selection. A cleared selection gives row -1, which disables the form.
        isdnCardsTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // Avoid duplicate events!
                    if (e.getValueIsAdjusting())
                        return;
                    handleTableSelected(isdnCardsTable.getSelectedRow());
                }
            });
        JScrollPane pane = new JScrollPane(isdnCardsTable);
        callServersPanel.add(pane, java.awt.BorderLayout.CENTER);

        return outerPanel;
    }

    /**
     * Create the panel containing the cards parameters.
     */
    private JPanel createCardParamsPanel()
    {
        JPanel cardParamsOuterPanel = new JPanel(new BorderLayout());
        FormPanel cardParamsInnerPanel = new FormPanel(0, 40, 0, 40);
        cardParamsOuterPanel.setBorder(BorderFactory.createTitledBorder(
            Messages.getString("ISDNSettingsView.LinkParameters"))); //$NON-NLS-1$
        cardParamsOuterPanel.add(cardParamsInnerPanel, BorderLayout.CENTER);

        // Each combo box is filled from the names of its settings type, so a selection is a string
        // that handleApply turns back into a type with lookup.
        dPortFld = new IntegerField(6);
        lineInterfaceCbo = new JComboBox(ISDNInterfaceType.getNames());
        // The action listener runs both for user picks and for setSelectedItem calls made by code,
        // which is why handleLineInterfaceCombo checks ignoreComboAction.
        lineInterfaceCbo.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    handleLineInterfaceCombo();
                }
            });
        lineCodeCbo = new JComboBox(ISDNLineCodeType.getNames());
        lineFrameCbo = new JComboBox(ISDNLineFrameType.getNames());
        protocolCbo = new JComboBox(ISDNProtocolType.getNames());
        dialPlanCbo = new JComboBox(ISDNDialPlanType.getNames());
        localDialPlanCbo = new JComboBox(ISDNDialPlanType.getNames());
        countryCodeCbo = new JComboBox(ISDNCountryCodeType.getNames());
        // The B-channel count is display only: it cannot be edited, and handleApply never reads
        // it.
        bChannelsFld = new JTextField();
        bChannelsFld.setEditable(false);

        cardParamsInnerPanel.setColumns(2);
        cardParamsInnerPanel.addComponentLine("ISDNSettingsView.LineInterface", lineInterfaceCbo); //$NON-NLS-1$
        cardParamsInnerPanel.addComponentLine("ISDNSettingsView.DChannelPort", dPortFld); //$NON-NLS-1$
        cardParamsInnerPanel.addComponentLine("ISDNSettingsView.BChannels", bChannelsFld); //$NON-NLS-1$
        cardParamsInnerPanel.addComponentLine("ISDNSettingsView.LineCode", lineCodeCbo); //$NON-NLS-1$
        cardParamsInnerPanel.addComponentLine("ISDNSettingsView.LineFrame", lineFrameCbo); //$NON-NLS-1$
        cardParamsInnerPanel.addComponentLine("ISDNSettingsView.Protocol", protocolCbo); //$NON-NLS-1$
        cardParamsInnerPanel.addComponentLine("ISDNSettingsView.DialPlan", dialPlanCbo); //$NON-NLS-1$
        cardParamsInnerPanel.addComponentLine("ISDNSettingsView.LocalDialPlan", localDialPlanCbo); //$NON-NLS-1$
        cardParamsInnerPanel.addComponentLine("ISDNSettingsView.CountryCode", countryCodeCbo); //$NON-NLS-1$
        cardParamsInnerPanel.finishedAddingComponents(true);

        return cardParamsOuterPanel;
    }

    /**
     * Handle "line interface" combo box actions. This will change the
     * line frame, line code, protocol and country code combo boxes and
     * the D port and B channel fields to reflect E1 and T1 defaults.
     */
    private void handleLineInterfaceCombo()
    {
        // While a row is being loaded, handleTableSelected sets this flag. The action fired by
        // setting the line interface then does not overwrite the row's stored values with
        // defaults.
        if (!ignoreComboAction)
        {
            // E1 picks CRC4 framing, HDB3 coding, the EURO_E1 protocol and the AU country code,
            // sets D port 16 and shows 30 B channels. T1 below picks ESF, B8ZS, NATIONAL_2 and
            // USA, with D port 24 and 23 B channels. Any other interface leaves the form
            // unchanged.
            if (lineInterfaceCbo.getSelectedItem().equals(
                    ISDNInterfaceType.E1.toString()))
            {
                lineFrameCbo.setSelectedItem(ISDNLineFrameType.CRC4.toString());
                lineCodeCbo.setSelectedItem(ISDNLineCodeType.HDB3.toString());
                protocolCbo.setSelectedItem(ISDNProtocolType.EURO_E1
                    .toString());
                countryCodeCbo.setSelectedItem(ISDNCountryCodeType.AU
                    .toString());
                dPortFld.setIntValue(16);
                bChannelsFld.setText("30"); //$NON-NLS-1$
            }
            else
                if (lineInterfaceCbo.getSelectedItem().equals(
                        ISDNInterfaceType.T1.toString()))
                {
                    lineFrameCbo.setSelectedItem(ISDNLineFrameType.ESF
                        .toString());
                    lineCodeCbo.setSelectedItem(ISDNLineCodeType.B8ZS
                        .toString());
                    protocolCbo.setSelectedItem(ISDNProtocolType.NATIONAL_2
                        .toString());
                    countryCodeCbo.setSelectedItem(ISDNCountryCodeType.USA
                        .toString());
                    dPortFld.setIntValue(24);
                    bChannelsFld.setText("23"); //$NON-NLS-1$
                }
        }

        // The flag is cleared on every call, so it suppresses only the one action event that
        // follows setting it. A second change made by code would apply defaults again.
        ignoreComboAction = false;
    }

    /**
     * Fill in link details for the table entry represented by the
     * given row (if possible).
     * @param  firstIndex  the first row in the range of rows being selected.
     */
    private void handleTableSelected(int firstIndex)
    {
        // Two cases leave iss null and take the disable branch: a negative index from a cleared
        // selection, and a row that stands for an empty card slot.
        ISDNSpanSettings iss = null;

        if (firstIndex >= 0)
        {
            iss = tableModel.getSpanSettings(firstIndex);
        }

        if (iss != null)
        {
            dPortFld.setEnabled(true);
            bChannelsFld.setEnabled(true);
            lineInterfaceCbo.setEnabled(true);
            lineCodeCbo.setEnabled(true);
            lineFrameCbo.setEnabled(true);
            protocolCbo.setEnabled(true);
            dialPlanCbo.setEnabled(true);
            localDialPlanCbo.setEnabled(true);
            countryCodeCbo.setEnabled(true);

            // Set just before the line interface is selected below. That selection's action event
            // consumes the flag instead of replacing the loaded code, frame, protocol and country
            // with defaults.
            ignoreComboAction = true;
            // The B-channel field shows the span's port count, the same number the table's Ports
            // column prints before the B.
            bChannelsFld.setText(Integer.toString(iss.getPortCnt()));
            dPortFld.setIntValue(iss.getDPort());
            lineInterfaceCbo.setSelectedItem(iss.getLineInterface().toString());
            lineCodeCbo.setSelectedItem(iss.getLineCode().toString());
            lineFrameCbo.setSelectedItem(iss.getLineFrame().toString());
            protocolCbo.setSelectedItem(iss.getProtocol().toString());
            dialPlanCbo.setSelectedItem(iss.getDialPlan().toString());
            localDialPlanCbo.setSelectedItem(iss.getLocalDialPlan().toString());
            countryCodeCbo.setSelectedItem(iss.getCountryCode().toString());
        }
        else
        {
            bChannelsFld.setEnabled(false);
            dPortFld.setEnabled(false);
            lineInterfaceCbo.setEnabled(false);
            lineCodeCbo.setEnabled(false);
            lineFrameCbo.setEnabled(false);
            protocolCbo.setEnabled(false);
            dialPlanCbo.setEnabled(false);
            localDialPlanCbo.setEnabled(false);
            countryCodeCbo.setEnabled(false);
        }
    }

    /**
     * Apply the selected/displayed link configuration to the selected
     * link row.
     * @return  0 on success, 1 if the resulting settings are incompatible,
     *          2 if no row is selected.
     */
    int handleApply(Connection con, String[] lines) throws TalnetixSecurityException, RemoteException, ConnectionException
    {
        // Returns 2 before touching anything when no row is selected, for example after
        // handleLeavingTab cleared the selection.
        int selectedRow = isdnCardsTable.getSelectedRow();
        if (selectedRow < 0) return 2;

        ISDNSpanSettings iss = tableModel.getSpanSettings(selectedRow);
        // A row for an empty card slot yields null. Then nothing is written or sent, and the
        // method still returns 0.
        if (iss != null)
        {
            // Each combo value is turned back into its settings type through lookup on the
            // displayed name. The B-channel count is not written back.
            iss.setDPort(dPortFld.getIntValue());
            iss.setLineInterface(ISDNInterfaceType.lookup(lineInterfaceCbo.getSelectedItem().toString()));
            iss.setLineCode(ISDNLineCodeType.lookup(lineCodeCbo.getSelectedItem().toString()));
            iss.setLineFrame(ISDNLineFrameType.lookup(lineFrameCbo.getSelectedItem().toString()));
            iss.setProtocol(ISDNProtocolType.lookup(protocolCbo.getSelectedItem().toString()));
            iss.setDialPlan(ISDNDialPlanType.lookup(dialPlanCbo.getSelectedItem().toString()));
            iss.setLocalDialPlan(ISDNDialPlanType.lookup(localDialPlanCbo.getSelectedItem().toString()));
            iss.setCountryCode(ISDNCountryCodeType.lookup(countryCodeCbo.getSelectedItem().toString()));

            // Redraws the table first, so the Interface and Ports columns show the new values even
            // when the check below fails.
            tableModel.refresh();

            // On incompatible settings the edits stay in the table model but nothing is sent; the
            // user sees a warning and the method returns 1.
            if (!tableModel.isCompatibleSpanRowSettings())
            {
                JOptionPane.showMessageDialog(control.getConfigureControl().getRootFrame(),
                    Messages.getString("ISDNProviderSettingDlg.Incompatible_settings_message"), //$NON-NLS-1$
                        Messages.getString("ISDNSettingsView.InvalidLinkConfiguration"), //$NON-NLS-1$
                        JOptionPane.WARNING_MESSAGE);
                return 1;
            }

            // Sends the whole provider settings held by the table model, not just the edited span,
            // together with the connection's security key.
            con.getEmbeddedSettings().setISDNProviderSettings(
                tableModel.getProviderSettings(), con.getSecurityKey());
        }

        return 0;
    }

    /**
     * Restore the last set ISDN settings and reselect the previously
     * selected (table) row.
     */
    void handleRestore()
    {
        // The row index is read before setConfig, because the full data-change event that
        // setConfig fires leaves the table with no selection.
        int selectedRow = isdnCardsTable.getSelectedRow();
        setConfig(settings, profile);
        if (selectedRow >= 0)
        {
            // Clearing and then adding the old index makes the selection listener fire, so
            // handleTableSelected refills the form from the restored data. An index beyond the
            // restored rows maps to no span and leaves the form disabled.
            isdnCardsTable.getSelectionModel().clearSelection();
            isdnCardsTable.getSelectionModel().addSelectionInterval(selectedRow,
                selectedRow);
        }
    }

    /**
     * Set the configuration to be displayed in the view.
     * @param isdnSettings  the ISDN provider settings to display.
     * @param lastSelectedProfile  the profile being used.
     */
    public void setConfig(ISDNProviderSettings isdnSettings,
        TRProfile lastSelectedProfile)
    {
        // Both are kept so that handleRestore can pass them back to this method later.
        settings = isdnSettings;
        profile = lastSelectedProfile;

        // The model builds a new ISDNProviderSettings object from this one and fires a full data
        // change, which redraws all rows.
        tableModel.setProviderSettings(isdnSettings);

        allowUpdate(true);
    }

    /**
     * Update view when leaving the tab panel. Clearing the selection
     * in the cards table will effectively disable (form panel) editing.
     */
    @Override
    public void handleLeavingTab()
    {
        // The selection listener sees row -1 and disables every form field.
        isdnCardsTable.getSelectionModel().clearSelection();
    }

    /**
     * Enable/disable the view. If enabling then only enable the form
     * panel if a row in the table is selected.
     * @param enable  flag indicating state to set enabled.
     */
    @Override
    public void enableView(boolean enable)
    {
        // Disabling always applies. Enabling applies only when a row is selected, so with no
        // selection the form stays disabled as handleTableSelected left it.
        if (!enable || isdnCardsTable.getSelectedRow() >= 0)
        {
            bChannelsFld.setEnabled(enable);
            dPortFld.setEnabled(enable);
            lineInterfaceCbo.setEnabled(enable);
            lineCodeCbo.setEnabled(enable);
            lineFrameCbo.setEnabled(enable);
            lineFrameCbo.setEnabled(enable);
            protocolCbo.setEnabled(enable);
            dialPlanCbo.setEnabled(enable);
            localDialPlanCbo.setEnabled(enable);
            countryCodeCbo.setEnabled(enable);
        }

        // When disabling, the model drops its data by switching to new empty provider settings. No
        // table event is fired here.
        if (!enable)
            tableModel.clear();
    }

    /**
     * These fields hold the results of setCardSpanIdx and are shared by the view and its table
     * model. Each caller reads them right after the call, so a mapping stays valid only until the
     * next call.
     */
    private int cardIdx = -1;
    private int spanIdx = -1;

    /**
     * Map a table row to the card and span indexes it represents.
     * Both are set to -1 when the row is not found.
     */
    private void setCardSpanIdx(int row, ISDNCardSettings[] cardSettings)
    {
        // Walks the cards, counting rows. An empty card slot is one row with span -1; a present
        // card gives one row per span, or none if its span count is 0. Example: for cards [A with
        // 2 spans, null, B with 1 span], row 0 maps to card 0 span 0, row 1 to 0/1, row 2 to 1/-1,
        // row 3 to 2/0, and row 4 to -1/-1.
        int rowIdx = -1;
        mainloop:
        for (cardIdx = 0; cardIdx < cardSettings.length; cardIdx++)
        {
            if (cardSettings[cardIdx] == null)
            {
                rowIdx++;
                if (rowIdx == row)
                {
                    spanIdx = -1;
                    break;
                }
            }
            else
            {
                for (spanIdx = 0; spanIdx < cardSettings[cardIdx].getSpanCount(); spanIdx++)
                {
                    rowIdx++;
                    if (rowIdx == row)
                    {
                        // Leaves both loops with cardIdx and spanIdx pointing at the matched span.
                        break mainloop;
                    }
                }
                // Resets the span once a card's spans are used up without a match, so no value
                // from the inner loop carries over to the next card.
                spanIdx = -1;
            }
        }
        // Falling off the end means no match; this covers an empty card array and a negative or
        // too large row.
        if (cardIdx >= cardSettings.length)
        {
            cardIdx = -1;
            spanIdx = -1;
        }
    }

    /**
     * Presents the provider settings as rows in the flattened card and span layout of
     * setCardSpanIdx, with three string columns: link number, line interface and ports.
     */
    class IsdnCardTableModel extends AbstractTableModel
    {
        private ISDNProviderSettings providerSettings;

        private String[] columnNames = new String[] {
            Messages.getString("ISDNSettingsView.Link"), //$NON-NLS-1$
            Messages.getString("ISDNSettingsView.Interface"), //$NON-NLS-1$
            Messages.getString("ISDNSettingsView.Ports") //$NON-NLS-1$
        };

        public IsdnCardTableModel()
        {
            // Starts with empty provider settings so the table can be drawn before setConfig
            // supplies data.
            providerSettings = new ISDNProviderSettings();
        }

        public void setProviderSettings(ISDNProviderSettings aProviderSettings)
        {
            // The model keeps a new object built from the argument, not the argument itself, then
            // tells the table that all data changed.
            providerSettings = new ISDNProviderSettings(aProviderSettings);
            fireTableDataChanged();
        }

        public void clear()
        {
            providerSettings = new ISDNProviderSettings();
        }

        public ISDNProviderSettings getProviderSettings()
        {
            return providerSettings;
        }

        public ISDNSpanSettings getSpanSettings(int rowIndex)
        {
            // setCardSpanIdx sets the shared indexes. The card's getSpanSettings is called with
            // the span index plus one, so span index 0 is fetched as span 1.
            ISDNCardSettings[] cardSettings = providerSettings.getCardSettings();
            setCardSpanIdx(rowIndex, cardSettings);
            if (cardIdx != -1 && spanIdx != -1 && cardSettings[cardIdx] != null)
                return cardSettings[cardIdx].getSpanSettings(spanIdx + 1);
            else
                return null;
        }

        public boolean isCompatibleSpanRowSettings()
        {
            // Delegates the check across all rows to the provider settings.
            return providerSettings.isCompatibleSpanRowSettings();
        }

        public void refresh()
        {
            // handleApply calls this after writing a span so the table redraws its rows.
            fireTableDataChanged();
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount()
        {
            return columnNames.length;
        }

        /* (non-Javadoc)
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        public String getColumnName(int column)
        {
            return columnNames[column];
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnClass(int)
         */
        public Class getColumnClass(int columnIndex)
        {
            return String.class;
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount()
        {
            // Counts rows the same way setCardSpanIdx does. The loop variable cardIdx is local and
            // shadows the view's field, so counting does not disturb a mapping just made. For
            // cards [A with 2 spans, null, B with 1 span] the count is 2 + 1 + 1 = 4.
            ISDNCardSettings[] cardSettings = providerSettings.getCardSettings();

            int rowCnt = 0;
            for (int cardIdx = 0; cardIdx < cardSettings.length; cardIdx++)
            {
                if (cardSettings[cardIdx] != null)
                    rowCnt += cardSettings[cardIdx].getSpanCount();
                else
                    rowCnt++;
            }
            return rowCnt;
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int column)
        {
            ISDNCardSettings[] cardSettings = providerSettings.getCardSettings();
            // Placeholder returned for out-of-range rows, empty card slots, missing spans and
            // unknown columns.
            String NA_VALUE = new String("--"); //$NON-NLS-1$

            // Checks the range with getRowCount before mapping, so only rows that exist reach
            // setCardSpanIdx.
            if (row >= getRowCount() || row < 0)
                return NA_VALUE;

            setCardSpanIdx(row, cardSettings);
            if (cardIdx == -1)
                return NA_VALUE;

            switch (column)
            {
                case 0: // link number
                {
                    if (spanIdx == -1)
                        return NA_VALUE;
                    StringBuffer sb = new StringBuffer();
                    // Links are numbered from 1 by table row, so row 0 shows 1. This is the row
                    // position, not a card or span number, and placeholder rows still take up a
                    // number.
                    sb.append(row + 1);
                    return sb.toString();
                }

                case 1: // line interface
                {
                    if (spanIdx == -1)
                        return NA_VALUE;
                    ISDNSpanSettings iss = cardSettings[cardIdx].getSpanSettings(spanIdx + 1);
                    if (iss == null)
                        return NA_VALUE;
                    return iss.getLineInterface().toString();
                }

                case 2: // channel/port info
                {
                    if (spanIdx == -1)
                        return NA_VALUE;
                    ISDNSpanSettings iss = cardSettings[cardIdx].getSpanSettings(spanIdx + 1);
                    if (iss == null)
                        return NA_VALUE;

                    StringBuffer sb = new StringBuffer();
                    // With 30 ports and D port 16 this gives 30B+1D(16); a D port of -1 leaves
                    // just 30B.
                    sb.append(iss.getPortCnt() + "B"); //$NON-NLS-1$
                    if (iss.getDPort() != -1)
                        sb.append("+1D(" + iss.getDPort() + ")"); //$NON-NLS-1$ //$NON-NLS-2$

                    return sb.toString();
                }

                default:
                    return NA_VALUE;
            }
        }
    }
}
