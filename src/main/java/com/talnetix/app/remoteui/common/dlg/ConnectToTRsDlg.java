/*
 * Shows a non-modal dialog that tries to connect to each TR profile of the current user and
 * reports progress in a table. The constructor builds a TRConnectionsTableModel over the user's
 * profile vector and starts a SwingWorker. Its construct step runs attemptConnections and its
 * finished step hides the dialog. attemptConnections writes one status code per row into the
 * shared model and asks for a repaint after each profile. ColorRenderer then paints the status
 * labels the model returns, with their own text and color.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Dialog that is displayed in the background and attempts to
 * connect to all configured TRs, providing some feedback
 * about how the connection attempts are going.
 *
 */
public class ConnectToTRsDlg extends TalnetixDlg {

  /**
   * Shared by the table and the connection loop: the loop writes status codes by row index and the
   * table reads them back through getValueAt.
   */
  private TRConnectionsTableModel trModel;
  private JTable trTable;

  public ConnectToTRsDlg(JFrame rootFrame) {
    super(rootFrame, false);

    UserProfile user = CurrentUser.getCurrentUser();

    // Rows come from this vector, while attemptConnections reads getTRProfiles(). Status index i
    // lines up with row i only while both list the same profiles in the same order.
    Vector profiles = user.getTRProfilesVector();

    trModel = new TRConnectionsTableModel(profiles);
    trTable = new JTable(trModel);

    trTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // The status column returns JLabel values, so getColumnClass reports JLabel for it and this
    // renderer paints only that column. The address and description columns keep the default
    // renderer.
    trTable.setDefaultRenderer(JLabel.class, new ColorRenderer(true));
    JPanel pHeading = PanelFactory.getLabelPanel("recording.gif", Messages.getString("ConnectToTRsDlg.Connect_to_Total_Recalls_1"), Messages.getString("ConnectToTRsDlg.Attempting_to_connect_to_the_configured_Total_Recalls_2")); //$NON-NLS-1$ //$NON-NLS-2$

    setTitle(Messages.getString("ConnectToTRsDlg.Connecting_to_TR__s_3")); //$NON-NLS-1$


    this.getContentPane().add(pHeading, BorderLayout.NORTH);
    this.getContentPane().add(new JScrollPane(trTable));

    setSize(400, 450);
    setResizable(false);

    // construct runs the connection attempts and finished hides the dialog, so it closes by itself
    // after the last profile has been tried.
    SwingWorker worker = new SwingWorker(null) {
      public Object construct() {
        attemptConnections();
        return null;
      }
      public void finished() {
        close();
      }
    };

    worker.start();
  }

  private void close() {
    this.setVisible(false);
  }

  /**
   * Walks the profiles in order, setting each row to CONNECTING before the attempt and to a final
   * status afterwards. An exception for one profile is caught inside the loop, so the remaining
   * profiles are still tried.
   */
  private void attemptConnections() {
    TRProfile[] profiles = CurrentUser.getCurrentUser().getTRProfiles();

    for (int i = 0; i < profiles.length; ++i) {
      try {
        // Only LAN profiles are connected here; any other profile is marked NOT_DIALED without a
        // connection attempt.
        if (profiles[i].isLan()) {
          trModel.setStatus(i, TRConnectionsTableModel.CONNECTING);

          Connection conn = ConnectionManager.getNewConnection(profiles[i]);
          // A null connection and a connection that is not logged in both count as a plain
          // failure.
          if (conn != null && conn.isConnectionLoggedIn()) {
            trModel.setStatus(i, TRConnectionsTableModel.CONNECTION_SUCCEEDED);
          } else {
            trModel.setStatus(i, TRConnectionsTableModel.CONNECTION_FAILED);
          }
        } else {
          trModel.setStatus(i, TRConnectionsTableModel.NOT_DIALED);
        }
      } catch (Exception ce) {
        String msg = ce.getMessage();
        // The message is searched case-sensitively: "Bad PIN" or "Invalid Password" gives
        // FAILED_INVALID_PIN, while a null message or "invalid password" gives CONNECTION_FAILED.
        if (msg == null || (msg.indexOf("PIN") < 0 && msg.indexOf("Password") < 0)) { //$NON-NLS-1$ //$NON-NLS-2$
          // connection failed normally
          trModel.setStatus(i, TRConnectionsTableModel.CONNECTION_FAILED);
        } else {
          trModel.setStatus(i, TRConnectionsTableModel.FAILED_INVALID_PIN);
        }
      }

      // setStatus only changes the array, so the change is announced separately. invokeLater runs
      // fireTableDataChanged on the Swing event thread, once per profile.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          trModel.fireTableDataChanged();
        }
      });
    }
  }

  /**
   * Holds the profiles in display order plus a parallel status array; the columns are address,
   * description and a JLabel describing the status.
   */
  class TRConnectionsTableModel extends AbstractTableModel {

    private Color DarkGreen = new Color(0,150,0);

    final String[] columnNames = {Messages.getString("ConfigUserDlg.Address_21"), Messages.getString("ConfigUserDlg.Description_23"), Messages.getString("ConnectToTRsDlg.Status_5") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    public static final int NOT_ATTEMPTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTION_SUCCEEDED = 2;
    public static final int CONNECTION_FAILED = 3;
    public static final int FAILED_INVALID_PIN = 4;
    public static final int NOT_DIALED = 5;

    private Vector trProfiles;
    private int[] status;


    /**
     * Constructs a table model where each row corresponds to one TR and
     * each column displays information about a TR.
     */
    public TRConnectionsTableModel(Vector trProfiles) {
      this.trProfiles = trProfiles;
      // Sized once from the vector's size here, so each row starts as NOT_ATTEMPTED, which shows
      // as an empty label.
      this.status = new int[trProfiles.size()];
      for (int i = 0; i < trProfiles.size(); ++i) {
        status[i] = NOT_ATTEMPTED;
      }
    }

    public void setStatus(int profileNumber, int status) {
      this.status[profileNumber] = status;
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public int getRowCount() {
      return trProfiles.size();
    }

    public String getColumnName(int col) {
      return columnNames[col];
    }

    /**
     * Returns the value at the specified cell.
     * @param row Row, starting from 0
     * @param col Column, starting from 0
     * @return The cell value
     */
    public Object getValueAt(int row, int col) {
      TRProfile profile = (TRProfile)trProfiles.get(row);
      Object obj = ""; //$NON-NLS-1$

      switch (col) {
        case 0: // address
          obj = profile.getAddress();
          break;
        case 1: // description
          obj = profile.getDescription();
          break;
        case 2: // status
          JLabel label = null;
          switch(status[row]) {
            case NOT_ATTEMPTED:
              label = new JLabel(""); //$NON-NLS-1$
              break;
            case CONNECTING:
              label = new JLabel(Messages.getString("ConnectToTRsDlg.Connecting..._8")); //$NON-NLS-1$
              label.setForeground(DarkGreen);
              break;
            case CONNECTION_SUCCEEDED:
              label = new JLabel(Messages.getString("ConnectToTRsDlg.Connected_9")); //$NON-NLS-1$
              label.setForeground(DarkGreen);
              break;
            case CONNECTION_FAILED:
              label = new JLabel(Messages.getString("ConnectToTRsDlg.Failed__Cannot_Connect_10")); //$NON-NLS-1$
              label.setForeground(Color.RED);
              break;
            case FAILED_INVALID_PIN:
              label = new JLabel(Messages.getString("ConnectToTRsDlg.Failed__Invalid_Pin_11")); //$NON-NLS-1$
              label.setForeground(Color.RED);
              break;
            case NOT_DIALED:
              label = new JLabel(Messages.getString("ConnectToTRsDlg.Not_Dialled_12")); //$NON-NLS-1$
              break;
          }
          obj = label;
          break;
      }
      return obj;
    }

    /**
     * Reports the runtime class of row 0's value, so the column class follows what getValueAt
     * builds: JLabel for the status column.
     */
    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col) {
      return false;
    }

    public void addTR(TRProfile tr) {
      trProfiles.add(tr);
    }

    public void removeTR(int i) {
      trProfiles.remove(i);
    }

    public void setTR(TRProfile tr, int i) {
      trProfiles.setElementAt(tr, i);
    }

    public TRProfile getTR(int i) {
      return (TRProfile)trProfiles.get(i);
    }

    public TRProfile[] getAllTRs() {
      TRProfile[] array = new TRProfile[trProfiles.size()];
      for (int i = 0; i < trProfiles.size(); ++i) {
        array[i] = (TRProfile)trProfiles.get(i);
      }

      return array;
    }
  }


  /**
   * Uses one JLabel instance for every cell it paints. It copies text and foreground from the
   * model's label and adds a matte border that matches the table's selection or plain background.
   */
  public class ColorRenderer extends JLabel implements TableCellRenderer {

    Border unselectedBorder = null;
    Border selectedBorder = null;
    boolean isBordered = true;

    public ColorRenderer(boolean isBordered) {
      this.isBordered = isBordered;
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object obj,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
      // A JLabel value also resets the background to white, so a selected status cell shows
      // selection only through its border, not its fill.
      if (obj instanceof String) {
        setText(obj.toString());
      }
      else if (obj instanceof JLabel) {
        JLabel lbl = (JLabel)obj;
        setText(lbl.getText());
        setBackground(Color.WHITE);
        setForeground(lbl.getForeground());
      }

      if (isBordered) {
        if (isSelected) {
          // Borders are built on first use and then reused, with colors taken from the table at
          // that moment. The matte border is 2 pixels top and bottom and 5 pixels left and right.
          if (selectedBorder == null) {
            selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                                             table.getSelectionBackground());
          }
          setBorder(selectedBorder);
        } else {
          if (unselectedBorder == null) {
            unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                                               table.getBackground());
          }
          setBorder(unselectedBorder);
        }
      }
      return this;
    }
  }

}
