/*
 * Builds and runs the main window of a Swing remote manager: a static entry point creates the
 * frame, which hands control to a TRLanApplicationControl and then lays out a menu bar, a toolbar
 * and the application panel obtained from that controller. The controller must be initialised
 * before the menus and toolbar are built, because both read the current user to decide which
 * admin-only entries appear. Menu items and toolbar buttons are thin listeners that forward to the
 * `mnu*_actionPerformed` handlers. Most handlers delegate to the controller, while save, print and
 * preview read the table held by the SearchController singleton.
 */
package com.talnetix.app.remoteui;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.ClockPane;
import com.talnetix.app.remoteui.common.dlg.AddTRDlg;
import com.talnetix.app.remoteui.common.dlg.PickLanguageDlg;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.app.remoteui.print.PrintPreview;
import com.talnetix.app.remoteui.print.TablePrinter;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SaveAsFileChooserFilter;
import com.talnetix.tech.util.StringUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.print.Printable;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import org.apache.log4j.PropertyConfigurator;
import org.jdesktop.jdic.desktop.DesktopException;

/**
 * Top-level window; it receives its own window events so that closing the window is routed through
 * logoff instead of the default close handling.
 */
public class TRLanFrame extends JFrame
{
    /**
     * Controller that owns the session state (current user, language, preferences); created in the
     * constructor with this frame as its owner.
     */
    private TRLanApplicationControl applicationControl;
    /**
     * Holds the printer created by the most recent Print request; replaced on each request.
     */
    private TablePrinter tablePrinter;
    /**
     * Reference to this frame, assigned in the constructor before any listener can fire, so the
     * anonymous listeners can pass the frame to dialogs.
     */
    private JFrame      frame;
    /**
     * Panel supplied by the controller; stays null until initialisePanels runs, and the
     * constructor's tab selection depends on it being set.
     */
    private TRLanApplicationPanel applicationView = null;
    
    
    /**
     * Starts the remote manager. The argument, if given, is a recording file to open.
     */
    public static void main(String[] args)
    {
        // Disable system-wide proxy server look-up
        ProxySelector.setDefault(null);
        // Any failure while configuring logging, setting the look and feel or building the frame
        // is only printed, and the window is then never shown.
        try
        {
            // Reads logging settings from a file named relative to the working directory.
            PropertyConfigurator.configure("log.properties");
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // Only the first command-line argument is used; with no arguments null is passed and
            // no file is opened at startup.
            TRLanFrame frame = new TRLanFrame(args.length > 0 ? args[0] : null);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The order of steps matters: the controller must be initialised before initialisePanels,
     * because createMenu and createToolbar read the current user from its state. The splash window
     * stays up until the panels are built.
     */
    public TRLanFrame(String initialFile)
    {
        // Turns on window events for this component, so processWindowEvent is called even though
        // no WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        applicationControl = new TRLanApplicationControl(this);
        SplashWindow splashScreen = new SplashWindow(ImageLoader.getIcon("TRLogo-160x300.jpg"), this);
        
        // Must run before initialisePanels, which reads getApplicationPanel and the current user
        // from this controller.
        applicationControl.initialiseControl();
        
        frame = this;        
        initialisePanels();
        splashScreen.dispose();
        
        frame.validate();
        // With a startup file, the second tab (index 1) is selected and the file name is handed to
        // the search controller as a search result.
        if ( initialFile!=null )
        {
            applicationView.getTabs().setSelectedIndex(1);
            SearchController.getInstance().setSearchResult(initialFile);
        }
    }

    /**
     * Builds the window contents from the controller's current panel and user. removeAll lets
     * repeated calls replace the toolbar and panel instead of stacking them, and setJMenuBar
     * replaces the old menu bar. Labels are fetched from Messages when this method runs, so they
     * show whatever language is active at the time of the call.
     */
    public void initialisePanels()
    {
        applicationView = applicationControl.getApplicationPanel();
        
        JMenuBar applicationMenu = createMenu();
        JToolBar applicationToolbar = createToolbar();
        
        //make this class a JFrame with application Menu
        this.setSize(new Dimension(800, 600));        
        this.setTitle(Messages.getString("TRLanFrame.Total_Recall_Remote_Manager_2")); //$NON-NLS-1$
        this.setJMenuBar(applicationMenu);
        
        // The cast relies on the default content pane of a JFrame being a JPanel.
        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.removeAll();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(applicationToolbar, BorderLayout.NORTH);
        contentPane.add(applicationView, BorderLayout.CENTER);
        
        // Re-lays out the pane after its children change, so a repeated call shows the new
        // components.
        contentPane.validate();
        
    }

    /**
     * Creates every item, gives each one a localised label and a listener that forwards to its
     * handler, then adds the items to the menus in display order. Only the File and Help menus are
     * added to the returned bar.
     */
    private JMenuBar createMenu()
    {
        JMenuBar mnuBar = new JMenuBar();
        JMenu grpFile = new JMenu();
        JMenu grpHelp = new JMenu();
        JMenu grpView = new JMenu();
        JMenuItem mnuUsers = new JMenuItem();
        JMenuItem mnuUserPreferences = new JMenuItem();
        JMenuItem mnuSaveAs = new JMenuItem();
        JMenuItem mnuPrintPreview = new JMenuItem();
        JMenuItem mnuPrint = new JMenuItem();
        JMenuItem mnuAdvanced = new JMenuItem();
        JMenuItem mnuExit = new JMenuItem();
        JMenuItem mnuViewWebFAQ = new JMenuItem();
        JMenuItem mnuViewWebsite = new JMenuItem();
        JMenuItem mnuHelpAbout = new JMenuItem();

        grpFile.setText(Messages.getString("TRLanFrame.File_4")); //$NON-NLS-1$
        mnuUsers.setText(Messages.getString("TRLanFrame.Users")); //$NON-NLS-1$
        mnuUsers.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuUsers_actionPerformed(e);
            }
        });
        
        mnuUserPreferences.setText(Messages.getString("TRLanFrame.User_Preferences..._5")); //$NON-NLS-1$
        mnuUserPreferences.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuUserPreferences_actionPerformed(e);
            }
        });

        mnuSaveAs.setText(Messages.getString("TRLanFrame.Save_Call_List_As..._6")); //$NON-NLS-1$
        mnuSaveAs.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuSaveAs_actionPerformed(e);
            };
        });

        mnuPrintPreview.setText(Messages.getString("TRLanFrame.Print_Priview..._7")); //$NON-NLS-1$
        mnuPrintPreview.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuPrintPreview_actionPerformed(e);
            }
        });

        mnuPrint.setText(Messages.getString("TRLanFrame.Print..._8")); //$NON-NLS-1$
        mnuPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuPrint_actionPerformed(e);
            }
        });

        mnuAdvanced.setText(Messages.getString("TRLanFrame.Advanced")); //$NON-NLS-1$
        mnuAdvanced.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuAdvanced_actionPerformed(e);
            }
        });
        
        mnuExit.setText(Messages.getString("TRLanFrame.Exit_9")); //$NON-NLS-1$
        mnuExit.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuExit_actionPerformed(e);
            }
        });

        grpView.setText(Messages.getString("TRLanFrame.View_10"));

        // add a menu item for each available language
        String languages[] = LanguageBundle.getInstance().getSupportedLanguages();
        // One item is added per supported language code. The code is stored as the item's action
        // command, so the shared handler can tell which item was chosen.
        for ( int i = 0; i < languages.length; i++ )
        {
            JMenuItem mnuLanguageItem = new JMenuItem();
            mnuLanguageItem.setText(LanguageBundle.getInstance().getLanguageName(languages[i])); //$NON-NLS-1$
            mnuLanguageItem.setActionCommand(languages[i]);
            mnuLanguageItem.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    mnuViewLanguage_actionPerformed(e);
                }
            });
            grpView.add(mnuLanguageItem);
        }

        grpHelp.setText(Messages.getString("TRLanFrame.Help_11")); //$NON-NLS-1$

        mnuHelpAbout.setText(Messages.getString("TRLanFrame.About_12")); //$NON-NLS-1$
        mnuHelpAbout.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuHelpAbout_actionPerformed(e);
            }
        });

        mnuViewWebFAQ.setText(Messages.getString("TRLanFrame.ViewWebFAQ"));
        mnuViewWebFAQ.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuWebFAQ_actionPerformed(e);
            }
        });
        
        mnuViewWebsite.setText(Messages.getString("TRLanFrame.ViewWebsite"));
        mnuViewWebsite.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuWebsite_actionPerformed(e);
            }
        });
        
        // populate menus
        if ( applicationControl.getState().getCurrentUser().isAdminUser() )
        {
            // The user-management item is added only for admin users, matching the toolbar's Users
            // button.
            grpFile.add(mnuUsers);
        }
        grpFile.add(mnuUserPreferences);
        // Separators split File into groups: preferences, save, print, advanced and exit.
        grpFile.addSeparator();
        grpFile.add(mnuSaveAs);
        grpFile.addSeparator();
        grpFile.add(mnuPrintPreview);
        grpFile.add(mnuPrint);
        grpFile.addSeparator();
        grpFile.add(mnuAdvanced);
        grpFile.addSeparator();
        grpFile.add(mnuExit);
        
        grpHelp.add(mnuViewWebFAQ);
        grpHelp.add(mnuViewWebsite);
        grpHelp.addSeparator();
        grpHelp.add(mnuHelpAbout);
        
        // add menu to menu bar
        mnuBar.add(grpFile);
        mnuBar.add(grpHelp);
        return mnuBar;
    }

    /**
     * Builds localised toolbar buttons; the tooltips of the preferences button and of the log-off
     * button include the current user's name through a %s placeholder.
     */
    private JToolBar createToolbar()
    {
        TalnetixButton btnLogoff, btnPreferences, btnUsers, btnAddTR, btnRemoveTR, btnRefreshViews, btnLanguage;

        // first button, Log Off
        btnLogoff = new TalnetixButton(ImageLoader.getIcon("door.gif")); //$NON-NLS-1$
        // StringUtils.printf fills the %s in the localised text with the user name.
        btnLogoff.setToolTipText(StringUtils.printf(Messages.getString("TRLanFrame.Log_off_%s_14"),
                applicationControl.getState().getCurrentUser().getUserName()));
        btnLogoff.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuExit_actionPerformed(e); // same action as mnuExit.
            }
        });

        // Settings pane
        btnPreferences = new TalnetixButton(ImageLoader.getIcon("user.gif")); //$NON-NLS-1$
        btnPreferences.setToolTipText(StringUtils.printf(Messages.getString("TRLanFrame.User_Preferences_for_%s_16"),
                applicationControl.getState().getCurrentUser().getUserName()));
        btnPreferences.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuUserPreferences_actionPerformed(e); // same action as
                                                            // mnuUserPreferences
            }
        });

        btnUsers = new TalnetixButton(ImageLoader.getIcon("users.gif")); //$NON-NLS-1$
        btnUsers.setToolTipText(Messages.getString("ConfigureUsersDlg.Add,_Modify_or_Remove_Users_8")); //$NON-NLS-1$
        btnUsers.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuUsers_actionPerformed(e); // same action as mnuUsers
            }
        });

        // Add TR Icon
        btnAddTR = new TalnetixButton(ImageLoader.getIcon("addtr.gif")); //$NON-NLS-1$
        btnAddTR.setToolTipText(Messages.getString("TRLanFrame.Add_new_TR_18")); //$NON-NLS-1$
        btnAddTR.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuAddTR_actionPerformed(e);
            }
        });

        // Remove TR Icon
        btnRemoveTR = new TalnetixButton(ImageLoader.getIcon("removetr.gif")); //$NON-NLS-1$
        btnRemoveTR.setToolTipText(Messages.getString("TRLanFrame.Remove_TR_20")); //$NON-NLS-1$
        btnRemoveTR.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuRemoveTR_actionPerformed(e);
            }
        });

        // Refresh TR Icon
        btnRefreshViews = new TalnetixButton(ImageLoader.getIcon("refresh.gif")); //$NON-NLS-1$
        btnRefreshViews.setToolTipText(Messages.getString("TRLanFrame.Refresh_Views_22")); //$NON-NLS-1$
        btnRefreshViews.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mnuRefreshViews_actionPerformed(e);
            }
        });

        // Language change button
        btnLanguage = new TalnetixButton(ImageLoader.getIcon("regional.gif"));
        btnLanguage.setToolTipText(Messages.getString("TRLanFrame.Set_Language")); //$NON-NLS-1$
        btnLanguage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The dialog's result is read after setVisible returns; the language changes only
                // when OK was pressed.
                PickLanguageDlg dlg = new PickLanguageDlg(frame); 
                dlg.setVisible(true);
                if (dlg.okPressed()) {
                  applicationControl.updateLanguage( dlg.getSelectedLanguage() ); 
                } 
            }
        });
        
        
        // Button order is fixed: preferences, then admin-only Add TR and Users, then refresh,
        // language, and finally the clock.
        JToolBar toolbar = new JToolBar();
        
        // Add buttons depending on privilages. 
        toolbar.add(btnPreferences);
        if ( applicationControl.getState().getCurrentUser().isAdminUser() )
        {
            toolbar.add(btnAddTR);
            toolbar.add(btnUsers);
        }
        toolbar.add(btnRefreshViews);
        toolbar.add(btnLanguage);

        // create a right-aligned panel for the clock.
        JPanel clockPanel = new JPanel();
        // A right-aligned FlowLayout pushes the clock to the right edge of its panel inside the
        // toolbar.
        clockPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        clockPanel.add(new ClockPane());

        // add the clock panel to the toolbar
        toolbar.add(clockPanel);

        return toolbar;
    }

    /**
     * Returns a lowered, light-grey label with empty text.
     */
    private javax.swing.JLabel createStatusBar()
    {
        javax.swing.JLabel status = new javax.swing.JLabel();
        status.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
        status.setBackground(java.awt.Color.lightGray);

        status.setText("");
        return status;
    }

    public void mnuMusic_actionPerformed(ActionEvent e)
    {
    }

    /**
     * Exports the search table to a user-chosen file, either as comma-separated text or as
     * tab-separated UTF-16LE text. The header row is written first, then one line per table row.
     * An IOException from any write is shown in an error dialog.
     */
    public void mnuSaveAs_actionPerformed(ActionEvent e)
    {

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(".csv", Messages
                .getString("TRLanFrame..csv_(Comma_Separated_File)_2"))); //$NON-NLS-1$
        fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(".txt", Messages
                .getString("TRLanFrame.UnicodeText"))); //$NON-NLS-1$
        // With the accept-all filter turned off, the chosen filter is always one of the two
        // SaveAsFileChooserFilter instances, which makes the cast below valid.
        fileChooser.setAcceptAllFileFilterUsed(false);
        int returnVal = fileChooser.showSaveDialog(this);
        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            File file = fileChooser.getSelectedFile();

            SaveAsFileChooserFilter filter = (SaveAsFileChooserFilter) fileChooser.getFileFilter();
            // The selected filter supplies the file with its extension; the format is then chosen
            // from the file name and not from the filter itself.
            file = filter.getFileWithExtension(file);

            try
            {
                BufferedWriter writer;

                char delimiter;
                // The test looks for ".txt" anywhere in the name. For example, "calls.txt" and
                // "calls.txt.csv" are both written as tab-separated UTF-16LE, while "calls.csv" is
                // written as ASCII CSV.
                if ( file.getName().indexOf(".txt") >= 0 )
                {

                    // unicode (UTF-16LE) format
                    Charset chrSet = Charset.forName("UTF-16LE"); //$NON-NLS-1$
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), chrSet));

                    // Tab-separated text is used in the Unicode format; the mark 0xFEFF is written
                    // first as a single char and is encoded as the bytes FF FE, so readers can
                    // detect the little-endian order.
                    delimiter = '\t';
                    // byte order mark
                    writer.write(0xFEFF);
                }
                else
                {
                    // CSV format, us-ascii
                    Charset chrSet = Charset.forName("US-ASCII");//$NON-NLS-1$
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), chrSet));
                    delimiter = ',';
                }

                JTable table = SearchController.getInstance().getTable();

                // Print column headings.
                for ( int i = 0; i < table.getColumnCount(); i++ )
                {
                    writer.write(table.getColumnName(i));
                    if ( i != table.getColumnCount() - 1 )
                    {
                        writer.write(delimiter);
                    }
                }
                writer.newLine();

                for ( int row = 0; row < table.getRowCount(); row++ )
                {
                    for ( int column = 0; column < table.getColumnCount(); column++ )
                    {
                        // Cell values are cast to String; a null cell leaves an empty field
                        // between delimiters, so every row keeps the same column count.
                        String s = (String) table.getValueAt(row, column);
                        if ( s != null )
                        {
                            writer.write(s);
                        }
                        if ( column != table.getColumnCount() - 1 )
                        {
                            writer.write(delimiter);
                        }
                    }
                    writer.newLine();
                }
                // Closing flushes the buffered data to the file.
                writer.close();
            }
            catch (IOException e1)
            {
                JOptionPane.showMessageDialog(this,
                        StringUtils.printf(Messages.getString("TRLanFrame.Cannot_save_to_this_file,_%s_23"), e1
                                .getMessage()),
                        Messages.getString("TRLanFrame.Save_Failed"), JOptionPane.ERROR_MESSAGE);
            } 
        }
    }

    /** Shows the print preview window. */
    protected void mnuPrintPreview_actionPerformed(ActionEvent e)
    {

        // The table is taken from the search controller at the moment the preview is requested.
        JTable table = SearchController.getInstance().getTable();

        // FIT_WIDTH scales the table to the page width. JTable fills {0} in the footer with the
        // page number, so page 2 shows "Page - 2".
        final Printable printable = table
                .getPrintable(
                        JTable.PrintMode.FIT_WIDTH,
                        new MessageFormat(Messages.getString("TRLanFrame.Total_Recall_Call_Report_25")), new MessageFormat("Page - {0}"));

        // The preview is built on a separate thread with a wait cursor; the default cursor comes
        // back only after the PrintPreview constructor returns.
        Thread runner = new Thread()
        {
            public void run()
            {
                TRLanFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                new PrintPreview(frame, printable, Messages.getString("TRLanFrame.Total_Recall_Call_Report_25"));
                TRLanFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            }
        };
        runner.start();
    }

    /**
     * Creates a new TablePrinter for the current search table each time and starts printing with
     * the localised report title.
     */
    public void mnuPrint_actionPerformed(ActionEvent e)
    {
        tablePrinter = new TablePrinter(SearchController.getInstance().getTable(), Messages
                .getString("TRLanFrame.Total_Recall_Call_Report_25"));
        tablePrinter.printData();
    }

    public void mnuUserPreferences_actionPerformed(ActionEvent e)
    {
        this.applicationControl.configUserPreferences();
    }

    public void mnuUsers_actionPerformed(ActionEvent e)
    {
        this.applicationControl.configUsers();
    }

    /**
     * Shows the add dialog and, if OK was pressed and it produced a profile, adds that profile to
     * the current user. Passing the user to updateUserPreferences then refreshes the views, the
     * same step that Refresh uses.
     */
    public void mnuAddTR_actionPerformed(ActionEvent e)
    {
        // create dialog for adding TRs to profile
        AddTRDlg dlg = new AddTRDlg(this.applicationControl.getRootFrame(), false);
        dlg.show();
        if ( dlg.okPressed() )
        {
            UserProfile up = this.applicationControl.getState().getCurrentUser();

            TRProfile profile = dlg.getTRProfile();

            // now update the panel only if the adding TR has a profile
            if ( profile != null )
            {
                up.addTRProfile(dlg.getTRProfile());
                this.applicationControl.updateUserPreferences(up);
            }
        }
    }

    public void mnuRemoveTR_actionPerformed(ActionEvent e)
    {
    }

    /**
     * Refreshes by re-applying the current user's unchanged profile through updateUserPreferences.
     */
    public void mnuRefreshViews_actionPerformed(ActionEvent e)
    {
        // refresh the views
        UserProfile up = this.applicationControl.getState().getCurrentUser();
        this.applicationControl.updateUserPreferences(up);
    }

    /**
     * Shared by the Exit menu item and by window closing in processWindowEvent. The event argument
     * is not used, which is why processWindowEvent can pass null.
     */
    public void mnuExit_actionPerformed(ActionEvent e)
    {
        this.applicationControl.logoff();
    }

    public void mnuAdvanced_actionPerformed(ActionEvent e)
    {
        this.applicationControl.updateAdvanced();
    }

    /**
     * The language code is read back from the action command set on each language item in
     * createMenu.
     */
    public void mnuViewLanguage_actionPerformed(ActionEvent e)
    {
        JMenuItem country = (JMenuItem) e.getSource();
        this.applicationControl.updateLanguage(country.getActionCommand());
    }

    /**
     * Centres the modal About box over the frame. For example, an 800x600 frame at (100,50) and a
     * 400x300 dialog give a location of ((800-400)/2+100, (600-300)/2+50) = (300,200).
     */
    public void mnuHelpAbout_actionPerformed(ActionEvent e)
    {
        TRLanFrame_AboutBox dlg = new TRLanFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.setVisible(true);
    }

    /**
     * Opens the URL in the desktop browser through JDIC and returns true; if no browser can be
     * launched, it shows an error dialog and returns false. A malformed URL is not handled here
     * and propagates to the caller.
     */
    private boolean launchInBrowser(String url) throws MalformedURLException {
     
      try {
        org.jdesktop.jdic.desktop.Desktop.browse(new URL(url));
        return true;
      } catch (DesktopException e1) {
        JOptionPane.showMessageDialog(this, Messages.getString("TRLanFrame.NoDefaultBrowserFound"), Messages.getString("TRLanFrame.CannotDisplayManual"),
            JOptionPane.ERROR_MESSAGE);
        return false;
      }

      
    }
    
    /**
     * If the FAQ address is malformed, the main website is tried instead; a malformed fallback
     * address is silently ignored. The boolean result is not used.
     */
    public void mnuWebFAQ_actionPerformed(ActionEvent e)
    {
        try {
          launchInBrowser("http://www.product.example/applications/phpBB/");
        } catch (MalformedURLException e1) {
          try {
          launchInBrowser("http://www.product.example/");
          } catch (MalformedURLException e2) {}
        }
        
    }
    
    /**
     * Opens the main website; a malformed address is silently ignored.
     */
    public void mnuWebsite_actionPerformed(ActionEvent e)
    {
      try {
        launchInBrowser("http://www.product.example/");
        } catch (MalformedURLException e2) {}
    }

    
    /**
     * Window closing is handed to logoff and is not passed to super. JFrame's own close handling
     * therefore never runs, so whether the window closes depends on logoff. All other window
     * events take the normal path.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if ( e.getID() == WindowEvent.WINDOW_CLOSING )
        {
            mnuExit_actionPerformed(null);
        }
        else
        {
            super.processWindowEvent(e);
        }
    }
}
