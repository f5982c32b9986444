package com.talnetix.app.util;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.base.security.HardwareAddressEncoder;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * LanKeyGenerator.java
 * 
 * Converts between a LanID, an ethernet address and a network key. Any one of
 * them can be entered and the others are derived from it.
 * 
 */

public class LanKeyGenerator extends Panel implements ActionListener
{

    private JLabel lblLanID;

    private JTextField txtLanID;

    private JLabel lblEthernetAddress;

    private JTextField txtEthernetAddress;

    private JLabel lblNetworkKey;

    private JTextField txtNetworkKey;

    private JLabel lblDialup;

    private JCheckBox chkDialup;

    private JButton btnGenerate;

    private JButton btnClear;

    private HardwareAddressEncoder encoder;

    /**
     * Creates a new <code>LanKeyGenerator</code> instance.
     * 
     */
    public LanKeyGenerator()
    {
        // SpringLayout places nothing by itself; the makeCompactGrid call below sets all positions
        // once every component has been added.
        setLayout(new SpringLayout());

        lblLanID = new JLabel("LanID:");
        txtLanID = new JTextField();
        lblEthernetAddress = new JLabel("Ethernet Address:");
        txtEthernetAddress = new JTextField("");
        lblNetworkKey = new JLabel("Network Key");
        txtNetworkKey = new JTextField("");
        lblDialup = new JLabel("Dialup");
        chkDialup = new JCheckBox();

        btnGenerate = new JButton("Generate");
        btnClear = new JButton("Clear");

        add(lblLanID);
        add(txtLanID);
        add(lblEthernetAddress);
        add(txtEthernetAddress);
        add(lblNetworkKey);
        add(txtNetworkKey);
        add(lblDialup);
        add(chkDialup);

        add(btnClear);
        add(btnGenerate);

        // Five rows of two columns must match the ten components added above, in add order: four
        // label/field pairs, then Clear and Generate on the last row.
        SpringUtilities.makeCompactGrid(this, 5, 2, 30, 10, 25, 3);

        encoder = new HardwareAddressEncoder();

        btnGenerate.addActionListener(this);
        btnClear.addActionListener(this);

    }

    /**
     * Inputs take precedence in this order: LanID, then ethernet address, then network key. The
     * key is decoded only when the other two fields were empty.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == btnGenerate)
        {
            String lanID = txtLanID.getText();
            // A non-empty LanID overwrites whatever ethernet address was typed.
            if ((lanID != null) && (!lanID.equals("")))
            {
                String ethAddr = SimpleHexAddressEncrypter.getInstance().decrypt(lanID.toUpperCase());
                txtEthernetAddress.setText(ethAddr);
            }
            // This re-reads the field, so an address just derived from the LanID feeds the key
            // below.
            String etherAddr = txtEthernetAddress.getText();
            if ((etherAddr != null) && (!etherAddr.equals("")))
            {
                String netKey = null;
                if (chkDialup.isSelected())
                {
                    // Only the last argument differs between the two calls; it carries the dialup
                    // checkbox state.
                    netKey = encoder.getCode(etherAddr.toUpperCase(), 16, true);
                }
                else
                {
                    netKey = encoder.getCode(etherAddr.toUpperCase(), 16, false);
                }
                // The key is shown in groups of three; stripSpaces undoes this before the key is
                // decoded.
                txtNetworkKey.setText(spaceOutCode(netKey));

                lanID = SimpleHexAddressEncrypter.getInstance().encrypt(etherAddr);
                txtLanID.setText(lanID);

            }
            String netKey = txtNetworkKey.getText();
            // This runs only when both the LanID and the ethernet field were empty. Otherwise the
            // key field was either regenerated above or left alone.
            if (((lanID == null) || (lanID.equals(""))) && ((etherAddr == null) || (etherAddr.equals(""))) && (netKey != null) && (!netKey.equals("")))
            {
                String realNetKey = stripSpaces(netKey);
                etherAddr = encoder.getEthernetAddress(realNetKey);
                txtEthernetAddress.setText(etherAddr);

                lanID = SimpleHexAddressEncrypter.getInstance().encrypt(etherAddr);
                txtLanID.setText(lanID);

                // The checkbox is set from the key, so a later Generate from the address
                // reproduces the same key.
                if (encoder.isDialup(realNetKey))
                {
                    chkDialup.setSelected(true);
                }
                else
                {
                    chkDialup.setSelected(false);
                }
            }
        }
        else if (e.getSource() == btnClear)
        {
            // Clear leaves the dialup checkbox as it is.
            txtLanID.setText("");
            txtEthernetAddress.setText("");
            txtNetworkKey.setText("");
        }
    }

    /**
     * Create the GUI and show it. For thread safety, this method should be
     * invoked from the event dispatch thread.
     */
    private static void createAndShowGUI()
    {
        // Make sure we have nice window decorations.
        javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
        // Create and set up the window.
        JFrame frame = new JFrame("Total Recall Key Generator");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Create and set up the content pane.
        LanKeyGenerator panel = new LanKeyGenerator();
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        // Display the window.
        frame.pack();
        frame.setSize(400, 165);
        frame.setVisible(true);
    }

    /**
     * This drops single spaces, so "ABC DEF GHI " gives "ABCDEFGHI". Runs of spaces yield empty
     * parts, which add nothing. A null code throws.
     */
    public String stripSpaces(String code)
    {
        StringBuffer buffer = new StringBuffer();
        String[] parts = code.split(" ");
        for (int i = 0; i < parts.length; i++)
        {
            buffer.append(parts[i]);
        }
        return buffer.toString();
    }

    /**
     * The length must be a multiple of three, or subSequence runs past the end and throws.
     * "ABCDEFGHI" gives "ABC DEF GHI ", with a trailing space.
     */
    public String spaceOutCode(String code)
    {
        StringBuffer spacedCodeBuf = new StringBuffer();
        for (int beginIndex = 0; beginIndex < code.length(); beginIndex += 3)
        {
            spacedCodeBuf.append(code.subSequence(beginIndex, beginIndex + 3));
            spacedCodeBuf.append(" ");
        }
        return spacedCodeBuf.toString();
    }

    /**
     * Main runner
     * 
     * @param args <code>String[]</code>
     */
    public static void main(String[] args)
    {
        // Schedule a job for the event dispatch thread:
        // creating and showing this application's GUI.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                createAndShowGUI();
            }
        });
    }

}
