/*
 * A button that shows keyboard focus by switching from an etched border to a raised bevel. It can
 * be tied to an optional description text area whose font turns bold on focus and plain when focus
 * is lost. The ok and cancel flags are only stored for callers to query. The icon constructor
 * loads its image from the images directory relative to the working directory and also sets the
 * button font.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class SwButton extends JButton implements FocusListener
{
    public SwButton( final String txt, final String iconFileName )
    {
        super(txt);

        addFocusListener( this );
        setBorder( BorderFactory.createEtchedBorder());

        ImageIcon icon = new ImageIcon("images" + File.separator + iconFileName );
        setIcon(icon);

        this.setFont( LabelGenerator.BUTTON_FONT );
    }

    /**
     * Without this call the description stays null, and focus changes only affect the border.
     */
    public void setTextDescription( SwTextArea description)
    {
       this.description = description;
    }

    /**
     * This constructor sets no icon and no font.
     */
    public SwButton( final String txt )
    {
        super(txt);

        addFocusListener( this );
        setBorder( BorderFactory.createEtchedBorder());
    }

    public void focusGained(final FocusEvent e)
    {
        setBorder( BorderFactory.createRaisedBevelBorder() );

        // deriveFont(1) asks for the bold style, and deriveFont(0) in focusLost returns the font
        // to plain.
        if( description != null )
            description.setFont( description.getFont().deriveFont( 1 ) );
    }

    public void focusLost(final FocusEvent e)
    {
        setBorder( BorderFactory.createEtchedBorder() );

        if( description != null )
            description.setFont(description.getFont().deriveFont(0));
    }

    public boolean isCancelButton()
    {
        return cancelButton;
    }

    public boolean isOkButton()
    {
        return okButton;
    }

    public void setCancelButton(final boolean b)
    {
        cancelButton = b;
    }

    public void setOkButton(final boolean b)
    {
        okButton = b;
    }

    /**
     * Also hides the cursor over the description when one is set.
     */
    public void hideCursor()
    {
        CursorHandler.getInstance().hideCursor(this);

        if( description != null )
          CursorHandler.getInstance().hideCursor(description);
    }

    private boolean okButton = false;
    private boolean cancelButton = false;
    private SwTextArea description;
}
