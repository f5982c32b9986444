/*
 * Builds a Swing form for editing the sniffer client settings and runs it as a standalone program.
 * main stores the file name from the command line in a static field. It then creates the panel on
 * the event thread, and the panel's init loads that file through SnifferClientConfig and fills one
 * text field per setting. Pressing Save pushes every field through the config setters and saves,
 * while Exit or closing the window ends the process. The static file name must be set before a
 * panel is constructed, or the default path is used.
 */
package com.talnetix.dom.telephony.config;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SnifferClientConfigurator extends JPanel implements ActionListener {

    public static final String Title = "Sniffer Client Configurator";

    public static final String ParameterTitle = "Parameter Name";

    public static final String ParameterValue = "Value";

    public static final String MediaServer = "Media Server IP addr:";

    public static final String MediaPort = "Media Server Port:";

    public static final String Filter = "Protocol Filter (UDP):";

    public static final String Device = "Ethernet Device:";

    public static final String ServerProtocol = "Server Protocol (UDP|TCP):";

    public static final String LogLevel = "Logging (DEBUG|INFO|WARN)";

    public static final String Save = "Save";

    public static final String Exit = "Exit";

    private SnifferClientConfig snifferConfig;

    /**
     * Shared by all instances and read only in init, so setConfigFile has to run before the
     * constructor to take effect.
     */
    private static String cfgFileName;

    private JTextField textMediaServer;

    private JTextField textMediaPort;

    private JTextField textDevice;

    private JTextField textFilter;

    private JTextField textServerProtocol;

    private JTextField textLogLevel;

    private JButton buttonSave;

    private JButton buttonExit;

    private static final long serialVersionUID = 2863215828524169343L;

    public SnifferClientConfigurator() {
        init();

    }

    public static void setConfigFile(String configFile) {
        cfgFileName = configFile;
    }

    /**
     * Gives the panel a 5-pixel margin on every side, which the layout leaves free around the
     * grid.
     */
    public Insets getInsets() {
        return new Insets(5, 5, 5, 5);
    }

    public void init() {
        // Without an earlier setConfigFile call, the file is looked up relative to the current
        // working directory.
        if (cfgFileName == null) {
            cfgFileName = "./sniffer.properties";
        }

        this.snifferConfig = new SnifferClientConfig(cfgFileName);

        // Eight rows of two columns hold the header, the six settings and the two buttons.
        // Components fill the grid row by row in the order they are added, so each label must be
        // added right before its field.
        GridLayout gridLayout = new GridLayout(8, 2);
        gridLayout.setHgap(10);
        gridLayout.setVgap(5);
        this.setLayout(gridLayout);

        JLabel labelParameterTitle = new JLabel(ParameterTitle);
        this.add(labelParameterTitle);

        JLabel labelParameterValue = new JLabel(ParameterValue);
        this.add(labelParameterValue);

        JLabel labelMediaServer = new JLabel(MediaServer);
        this.add(labelMediaServer);

        // Each field starts with whatever value the loaded file holds for its key.
        textMediaServer = new JTextField(snifferConfig.getServerName());
        this.add(textMediaServer);

        JLabel labelMediaPort = new JLabel(MediaPort);
        this.add(labelMediaPort);

        textMediaPort = new JTextField(snifferConfig.getServerPort());
        this.add(textMediaPort);

        JLabel labelDevice = new JLabel(Device);
        this.add(labelDevice);

        textDevice = new JTextField(snifferConfig.getDevice());
        this.add(textDevice);

        JLabel labelFilter = new JLabel(Filter);
        this.add(labelFilter);

        textFilter = new JTextField(snifferConfig.getFilter());
        this.add(textFilter);

        JLabel labelServerProtocol = new JLabel(ServerProtocol);
        this.add(labelServerProtocol);

        textServerProtocol = new JTextField(snifferConfig.getServerProtocol());
        this.add(textServerProtocol);

        JLabel labelLogLevel = new JLabel(LogLevel);
        this.add(labelLogLevel);

        textLogLevel = new JTextField(snifferConfig.getLogLevel());
        this.add(textLogLevel);

        buttonSave = new JButton(Save);
        buttonSave.addActionListener(this);
        this.add(buttonSave);

        buttonExit = new JButton(Exit);
        buttonExit.addActionListener(this);
        this.add(buttonExit);

    }

    /**
     * A JButton's action command defaults to its label, so the Save and Exit constants identify
     * which button was pressed. The setters may discard a port or substitute INFO or TCP, but the
     * text fields keep what was typed, so the form can show values that differ from what was
     * saved.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(Save)) {
            snifferConfig.setServerName(textMediaServer.getText());
            snifferConfig.setServerPort(textMediaPort.getText());
            snifferConfig.setDevice(textDevice.getText());
            snifferConfig.setFilter(textFilter.getText());
            snifferConfig.setServerProtocol(textServerProtocol.getText());
            snifferConfig.setLogLevel(textLogLevel.getText());
            snifferConfig.saveProperties();

        } else if (e.getActionCommand().equals(Exit)) {
            System.exit(0);
        }

    }

    public static void main(String args[]) {
        // Any argument count other than one prints the usage line and exits with status 0.
        if (args.length != 1) {
            System.err.println("Usage: SnifferClientConfigurator <configFileName>");
            System.exit(0);
        }

        String cfgFile = args[0];

        // set the configuration file name
        setConfigFile(cfgFile);

        // The file name is set just above, before this runnable builds the panel on the event
        // dispatch thread, so init reads the given path.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Component gui = new com.talnetix.dom.telephony.config.SnifferClientConfigurator();
                JFrame frame = new JFrame(SnifferClientConfigurator.Title);
                frame.getContentPane().add(gui);

                frame.addWindowListener(new WindowAdapter() {

                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });

                // pack runs after setSize and resizes the frame to the grid's preferred size, so
                // the 400 by 300 size does not last. The location set next is kept.
                frame.setSize(400, 300);
                frame.setLocation(400, 400);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
