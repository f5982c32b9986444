package com.talnetix.app.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.zip.Adler32;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * OnceOffPasswordGenerator.java
 * 
 * This class is used to generate a emergency pass key for when an agent or
 * supervisor has forgotten their password. The <code>OnceOffPasswordGenerator</code>
 * will generate a password off of a provided <i> Total Recall Pass Code</i>
 * 
 */

public class OnceOffPasswordGenerator extends JFrame
{

    private JButton generateButton;

    private JTextField code;

    private JTextField password;

    private JLabel status;

    /**
     * Creates a new <code>OnceOffPasswordGenerator</code> instance.
     * 
     */
    public OnceOffPasswordGenerator()
    {
        super("Once Off Key Generator");

        code = new JTextField(15);
        password = new JTextField(15);
        status = new JLabel(" ");
        status.setForeground(Color.RED);

        JPanel panel = new JPanel(new GridLayout(3, 2));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        panel.add(new JLabel("Total Recall Code"));
        panel.add(code);
        panel.add(new JLabel("One Time Password"));
        panel.add(password);
        panel.add(new JLabel(" "));
        panel.add(status);

        generateButton = new JButton("Generate");
        generateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                handleGenerate();
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(generateButton);

        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private void handleGenerate()
    {
        // A fresh instance is created per click, so the checksum state is never shared between
        // clicks.
        OnceOffPassword pw = new OnceOffPassword();
        // The code is upper-cased because the checksum covers the bytes of the hex characters, and
        // getCurrentKey builds them in upper case.
        if (!pw.isValidKey(code.getText().toUpperCase()))
        {
            status.setText("Invalid");
        }
        else
        {
            password.setText(pw.getPassword(code.getText().toUpperCase()));
            status.setText("");
        }

    }

    /**
     * Create the GUI and show it. For thread safety, this method should be
     * invoked from the event dispatch thread.
     */
    private void createAndShowGUI()
    {
        // Make sure we have nice window decorations.
        javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
        try
        {
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Display the window.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pack();
        setVisible(true);
    }

    /**
     * <code>OnceOffPassword</code> generates a password from a given total
     * recall <tt>Code</tt> This is generated based on the current time in
     * millis and a known static replacement String (replacePad).
     * 
     */
    public class OnceOffPassword
    {

        /**
         * getPassword indexes this with single decimal digits, so only its first ten characters
         * are ever used.
         */
        private String replacePad = "76483902151843764";

        /**
         * Adler32 keeps running state. Each method resets it before use, and one instance must not
         * be used from two threads at once.
         */
        private Adler32 adler;

        public OnceOffPassword()
        {
            adler = new Adler32();
        }

        /**
         * returns a <tt>Code</tt> based on the the local computers current time (millis)
         * and a checksum.
         * 
         * @return <code>String</code>
         */
        public String getCurrentKey()
        {
            long time = System.currentTimeMillis();
            String timeString = Long.toHexString(time).toUpperCase();
            // With an 11-digit hex millisecond value, this keeps the last four digits. These wrap
            // every 65536 ms, about 65 seconds, and give the 2 + 4 = 6 character key that
            // isValidKey expects.
            timeString = timeString.substring(7, timeString.length());
            adler.reset();
            adler.update(timeString.getBytes());
            String chkSumString = Long.toString(adler.getValue());
            // The last two decimal digits of the checksum form the prefix; a checksum of 12345678
            // gives "78".
            chkSumString = chkSumString.substring(chkSumString.length() - 2);
            System.out.println(new StringBuffer().append("checksum=").append(chkSumString).toString());
            return new StringBuffer().append(chkSumString).append(timeString).toString();
        }

        /**
         * Returns whether the provided key(<tt>Code</tt>) is valid or not.
         * 
         * @param key <code>String</code>
         */
        public boolean isValidKey(String key)
        {
            // Only 6-character keys are accepted: a two-digit checksum followed by four time
            // characters.
            if (key == null || key.length() != 6)
            {
                return false;

            }
            // The checksum is recomputed over the four characters after the prefix and compared
            // with the prefix.
            String timeString = key.substring(2);
            adler.reset();
            adler.update(timeString.getBytes());
            String chkSumString = Long.toString(adler.getValue());
            chkSumString = chkSumString.substring(chkSumString.length() - 2);
            String actualSumString = key.substring(0, 2);
            System.out.println(new StringBuffer().append("chkSumString=").append(chkSumString).toString());
            System.out.println(new StringBuffer().append("actualSumString=").append(actualSumString).toString());
            return (actualSumString.equalsIgnoreCase(chkSumString));
        }

        /**
         * Returns the One Time Password for the provided <tt>Code</tt>
         * 
         * @param key <code>String</code>
         * @return <code>String</code>
         */
        public String getPassword(String key)
        {
            // All six characters, checksum included, are read as hex. Six hex digits are at most
            // 16777215, which fits in an int. Non-hex characters throw NumberFormatException.
            String dec = Integer.toString(Integer.parseInt(key.toLowerCase(), 16));
            StringBuffer pwBuffer = new StringBuffer();
            // The last decimal digit is skipped, so the password is one character shorter than the
            // decimal form. For example, "1A2B3C" is 1715004, and the digits 1, 7, 1, 5, 0, 0
            // select characters from replacePad.
            for (int i = 0; i < dec.length() - 1; i++)
            {
                int offset = Character.digit(dec.charAt(i), 16);
                pwBuffer.append(replacePad.charAt(offset));
            }
            return pwBuffer.toString();
        }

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
                OnceOffPasswordGenerator gen = new OnceOffPasswordGenerator();
                gen.createAndShowGUI();
            }
        });
    }

}
