package com.talnetix.app.remoteui.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

import com.talnetix.tech.util.Messages;

/**
 * Shows the pages of a Printable as they would be printed on the default page, one below the other;
 * Print sends them to a printer.
 */
public class PrintPreview extends JFrame implements ActionListener {

    private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.print");
    private Printable printable;
    private JButton btnPrint = new JButton(Messages.getString("TRLanFrame.Print..._8")); //$NON-NLS-1$
    private JButton btnClose = new JButton(Messages.getString("PrintPreview.Close")); //$NON-NLS-1$

    public PrintPreview(JFrame owner, Printable printable, String title) {
        super(title);
        this.printable = printable;

        JPanel pages = new JPanel();
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
        try {
            for (int page = 0; ; page++) {
                BufferedImage image = new BufferedImage((int) pageFormat.getWidth(), (int) pageFormat.getHeight(),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.white);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.setColor(Color.black);
                int result = printable.print(g, pageFormat, page);
                g.dispose();
                if (result != Printable.PAGE_EXISTS)
                    break;
                JLabel pageLabel = new JLabel(new ImageIcon(image));
                pageLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                        BorderFactory.createLineBorder(Color.gray)));
                pages.add(pageLabel);
            }
        } catch (PrinterException e) {
            logger.warn("Cannot preview: " + e.getMessage()); //$NON-NLS-1$
        }

        btnPrint.addActionListener(this);
        btnClose.addActionListener(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnPrint);
        buttonPanel.add(btnClose);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(700, 800);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnPrint) {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintable(printable);
            try {
                if (job.printDialog())
                    job.print();
            } catch (PrinterException ex) {
                logger.warn("Cannot print: " + ex.getMessage()); //$NON-NLS-1$
            }
        }
        dispose();
    }
}
