/*
 * Sends files through the desktop mail client using JDIC, and also declares a native mailer from
 * the library loaded when the class initialises. The recipient form of mailFiles builds a Message
 * and hands it to Desktop.mail. On failure it shows an error dialog and returns false; it returns
 * true once Desktop.mail returns without throwing.
 */
package com.talnetix.tech.util;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jdesktop.jdic.desktop.Message;

/**
 * Class for sending mail with attachments through the desktop mail client.
 * 
 * 
 * 
 */
public class TRMailer {

    private static TRMailer sInstance = new TRMailer();

    static {
        // If the library cannot be loaded, class initialisation fails with an
        // UnsatisfiedLinkError, so getInstance cannot be reached either.
        System.loadLibrary("SendMailDLL");
    }

    public static TRMailer getInstance() {
        return sInstance;
    }

    /**
     * The message gets a single recipient. attachmentFiles must not be null; an empty array sends
     * no attachments.
     */
    public boolean mailFiles(String to, String subject, String body,
            String[] attachmentFiles) {
        Message message = new Message();
        ArrayList toAddresses = new ArrayList();
        toAddresses.add(to);
        message.setToAddrs(toAddresses);
        message.setSubject(subject);
        ArrayList attachmentList = new ArrayList();
        for (int i = 0; i < attachmentFiles.length; i++) {
            attachmentList.add(attachmentFiles[i]);
        }
        try {
            // An IOException here returns before the body is set or the mail client is opened.
            message.setAttachments(attachmentList);
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane
                    .showMessageDialog(
                            null,
                            com.talnetix.app.rodclient.util.StringUtils.printf(
                                    Messages
                                            .getString("TRMailer.SorryCannotSendAttachments"), e.getMessage()), Messages.getString("TRMailer.MessageNotSent"),
                            JOptionPane.ERROR_MESSAGE);
            return false;
        }
        message.setBody(body);
        try {
            Desktop.mail(message);
        } catch (DesktopException e) {
            e.printStackTrace();
            // Each failure path prints the stack trace and then blocks on a modal error dialog
            // before returning false.
            JOptionPane.showMessageDialog(null, com.talnetix.app.rodclient.util.StringUtils.printf(Messages
                    .getString("TRMailer.SorryCannotSend"), e.getMessage()), Messages.getString("TRMailer.MessageNotSent"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Sends the given files are email attachments.
     * 
     * @param fileArray
     *            list of files to send
     * @return error code from the native mailer
     */
    public native int mailFiles(String[] fileArray);

    public static void main(String[] args) {
        TRMailer mailer = new TRMailer();
        String[] fileNames = new String[0];
        // Calls the native overload with no files and prints the code it returns.
        int errcode = mailer.mailFiles(fileNames);
        System.out.println("errorcode" + errcode);
    }
}
