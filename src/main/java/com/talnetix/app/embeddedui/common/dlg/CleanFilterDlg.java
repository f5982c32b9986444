package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * <B>CleanFilterDlg</B> is a message dialog for "CleanFilter feature".
 *
 */
public class CleanFilterDlg extends SwDlg implements TRKeyListener {
    protected SwButton btnOk;
    private JLabel lblHeading;
    private JTextArea txtMessage;
    private JLabel lblImage;

    /**
     * Constructor.
     *
     * @param owner
     */
    public CleanFilterDlg(SwDlg owner) {
        // Both constructors share init(), so the dialog can be owned by another dialog or by a
        // frame. Each uses its own title key.
        super(owner, Messages.getTitleString("CleanFilterDlg.0"));

        init();
    }

    /**
     * Constructor.
     *
     * @param owner
     */
    public CleanFilterDlg(Frame owner) {
        super(owner, Messages.getTitleString("CleanFilterDlg.1"));

        init();
    }

    private void init() {
        setSize(380, 380);

        // heading and label
        lblHeading = LabelGenerator.createJHeading(Messages.getString("CleanFilterDlg.2"));
        lblHeading.setForeground(Color.RED);
        lblHeading.setHorizontalAlignment(JLabel.CENTER);

        // lblImage pointing to the fan filter
        lblImage = new JLabel();

        // check the type of unit the hardware is running on
        String imageFile = null;

        // The model type picks the fan-location picture. 0 is the desktop unit, 1 the rack unit,
        // and 3 the larger rack unit.
        switch (EmbeddedDB.getInstance().getGeneralSettings().getModelType()) {
        case 0:
            imageFile = "TRDesktopFanLocation.jpg";
            break;

        case 1:
            imageFile = "TRRackFanLocation.jpg";
            break;

        case 3:
            imageFile = "TRMaxRackFanLocation.jpg";
            break;

        default:
            break;
        }

        // The path is relative to the working directory, and File.separator keeps it valid on the
        // host platform.
        lblImage.setIcon(new ImageIcon("images" + File.separator + imageFile)); //$NON-NLS-1$

        lblImage.setHorizontalAlignment(JLabel.CENTER);

        // add label text
        txtMessage = LabelGenerator.createJTextArea(
                    Messages.getString("CleanFilterDlg.5") + // line 1 //$NON-NLS-1$
                    Messages.getString("CleanFilterDlg.6"), // line 2 //$NON-NLS-1$
                    getBackground());

        JPanel txtPanel = new JPanel();
        txtPanel.setLayout(new BorderLayout());
        txtPanel.add(txtMessage);
        // The 90-pixel left inset indents the message text under the image.
        txtPanel.setBorder(BorderFactory.createEmptyBorder(5, 90, 5, 5));

        // button is set by itself so form panel is not needed here
        btnOk = new SwButton(Messages.getString("CleanFilterDlg.7"));
        btnOk.setPreferredSize(new Dimension(80, 25));

        // everything from above should be added to this panel and output to the dialog
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(lblHeading, BorderLayout.NORTH);
        panel.add(txtPanel, BorderLayout.SOUTH);
        // The image takes the centre, so it gets whatever height is left between the heading and
        // the message.
        panel.add(lblImage, BorderLayout.CENTER);

        // add ok button
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(btnOk);

        // add selected objects to the dialog
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // listen for the navigation keys
        addNavigateListener(this);
    }

    /**
     * Sets the default focus.
     */
    protected void setDefaultFocus() {
        // Focus goes to the OK button, the dialog's only control.
        btnOk.requestFocus();
    }

    /**
     * Listens for key events.
     * Closes the dialog when the select key is pressed.
     *
     * @param event
     */
    public void trKeyPressed(TRKeyEvent event) {
        // Select closes the dialog only while the OK button is visible, and dispose releases the
        // window rather than just hiding it.
        if (event.isSelectKey() && btnOk.isVisible()) {
            dispose();
        }
    }
}
