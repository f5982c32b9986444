/*
 * Toggle button that blinks between a red and an empty ball icon every 800 ms while RODModel
 * reports recording, and routes each click to one of two listeners depending on whether the user
 * clicked it or doProgrammaticClick did. The manualClick flag carries that origin into
 * actionPerformed, which sets it back to true after a programmatic click.
 */
package com.talnetix.app.rodclient;

import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.Timer;

public class RecordingButton extends JToggleButton implements ActionListener
{
    ImageIcon redGlobe = new ImageIcon(
        RODTray.class.getResource("images/red-ball.gif"));

    ImageIcon emptyGlobe = new ImageIcon(
        RODTray.class.getResource("images/empty-ball.gif"));

    /**
     * Tracks which icon is currently set, since the timer toggles between them based on this flag,
     * not on getIcon.
     */
    private boolean usingRedGlobe = true;

    /**
     * This listener will be performed when the button is clicked manually.
     */
    private ActionListener listener = null;

    /**
     * This listener will be performed when the button is clicked
     * programmatically (i.e. with a doProgrammaticClick call).
     */
    private ActionListener pListener = null;

    /**
     * Indicates whether the button was clicked manually or not.
     * It is set false ONLY just prior to doClick() calls from doProgrammaticClick.
     */
    private boolean manualClick = true;
    
    public RecordingButton(String text)
    {
        super(text);
        setIcon(redGlobe);
        setSelected(false);
        addActionListener(this);

        int delay = 800;
        ActionListener taskPerformer = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                handleTimer();
            }
        };

        // A javax.swing.Timer fires on the event dispatch thread, so handleTimer can change the
        // icon directly; each constructed button starts its own timer.
        new Timer(delay, taskPerformer).start();
    }
    
    /**
     * Each call replaces the previous listener rather than adding another.
     */
    public void addManualClickOnlyActionListener(ActionListener aL)
    {
        listener = aL;
    }

    public void addProgrammaticClickOnlyActionListener(ActionListener aL)
    {
        pListener = aL;
    }
    
    public RecordingButton()
    {
        super(Messages.getString("TalnetixRecordButton.Recording"));
        setIcon(redGlobe);
        setSelected(false);
        addActionListener(this);

        int delay = 800;
        ActionListener taskPerformer = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                handleTimer();
            }
        };

        new Timer(delay, taskPerformer).start();
    }

    public void doProgrammaticClick()
    {
        manualClick = false;
        // doClick fires actionPerformed before returning, so the flag is still false when that
        // method reads it.
        doClick();
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Clearing the selection keeps the toggle button from staying pressed after any click.
        setSelected(false);
        if (manualClick)
        {
            listener.actionPerformed(e);
        }
        else
        {
            pListener.actionPerformed(e);
            // Resetting here means only the one click started by doProgrammaticClick goes to
            // pListener.
            manualClick = true;
        }
    }

    private void handleTimer()
    {
        // A disabled button keeps whichever icon it had when it was disabled.
        if (!isEnabled())
        {
            return;
        }
        // While recording, each 800 ms tick flips the icon, giving a blink with a 1.6 s period.
        if (RODModel.getInstance().isRecording())
        {
            if (!usingRedGlobe)
            {
                setIcon(redGlobe);
                usingRedGlobe = true;
            }
            else
            {
                setIcon(emptyGlobe);
                usingRedGlobe = false;
            }
        }
        else
        {
            // When not recording, the icon is moved to the empty ball once and then left unchanged
            // on later ticks.
            if (usingRedGlobe)
            {
                setIcon(emptyGlobe);
                usingRedGlobe = false;
            }
        }
    }
}
