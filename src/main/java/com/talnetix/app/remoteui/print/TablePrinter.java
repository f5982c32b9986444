/*
 * Prints a Swing table scaled to the page width, with the stored title as the page header and a
 * page-number footer. If printing fails, it shows a localized error dialog over the main
 * application frame.
 */
package com.talnetix.app.remoteui.print;

import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class TablePrinter
{
   int m_maxNumPage = 999;
   int fontSize = 9;

   JTable m_table;
   String m_title;

   public TablePrinter(JTable table, String title)
   {
      m_table = table;
      m_title = title;
   }

   public void setFontSize(int size)
   {
      fontSize = size;
   }
   
   public void printData()
   {
     try
     {
        // The title is used as a MessageFormat pattern, so braces or single quotes in it are read
        // as format syntax. JTable.print fills {0} in the footer with the current page number.
        m_table.print(JTable.PrintMode.FIT_WIDTH,new MessageFormat(m_title), new MessageFormat("Page - {0}"));
     }
     catch (PrinterException exp)
     {
        // The exception's message is inserted into the localized "cannot print" text, and the
        // dialog stays modal to the application frame.
        JOptionPane.showMessageDialog(BaseFrame.getFrame(),
              StringUtils.printf(Messages.getString("TablePrinter.CannotPrint"), exp.getMessage()),
              Messages.getString("TablePrinter.PrintingFailed"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
     }
   }
}
