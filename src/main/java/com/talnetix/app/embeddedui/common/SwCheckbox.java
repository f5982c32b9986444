/*
 * A check box that toggles on the Enter key as well as by mouse, drawn in the heading font in
 * black. On Enter it flips the selection and then calls every registered ItemListener directly
 * with an item event for the new state. Key handling is skipped while the session manager reports
 * the session timed out, so the box cannot be changed from the keyboard in that state.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventListener;

import javax.swing.JCheckBox;

/** The <code>SwCheckbox</code> extends a JCheckbox.
*/
public class SwCheckbox
  extends JCheckBox
  implements KeyListener, FocusListener
{
    /**
     * The box registers itself for its own key and focus events.
     */
    public SwCheckbox( String label )
    {
        super( label );

        addKeyListener(this);
        addFocusListener(this);

        setFont(LabelGenerator.HEADING);
        setForeground(Color.BLACK);

        paintBorder(this.getGraphics());
        backgroundColour = getBackground();
    }

    public void keyPressed(KeyEvent e)
    {
        if( SessionManager.getInstance().isSessionTimedOut() )
            return;

        // The state is read after toggling, so a box that was clear sends SELECTED.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            setSelected( !isSelected() );
            int state = isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED;
            EventListener[] it = this.getListeners(ItemListener.class);
            for( int i=0; i<it.length; i++ )
            {
                ((ItemListener)it[i]).itemStateChanged(new ItemEvent(this, 0, null, state));
            }
        }
    }

    public void keyReleased(KeyEvent e) {}

    public void keyTyped(KeyEvent e) {}

    public void focusGained(final FocusEvent e)
    {
    }

    public void focusLost(final FocusEvent e)
    {
    }

    private Color backgroundColour;
}
