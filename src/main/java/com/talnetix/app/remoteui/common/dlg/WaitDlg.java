/*
 * Modal dialog with an orange progress bar that fills on a java.util.Timer, then hides and
 * disposes itself. The constructor builds the bar and starts the timer at once, running the task
 * every delay milliseconds. Each run shows the current value, then advances it. When the bar
 * reaches 100 the timer is cancelled and the dialog is closed.
 */
package com.talnetix.app.remoteui.common.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class WaitDlg extends TalnetixDlg{

    private Timer timer;
    private JProgressBar progress;
    /**
     * Static, so every instance shares it; startProgressBar resets it to 0.
     */
    private static int value = 0;

    public WaitDlg( int delay) {

        startProgressBar();

        timer = new Timer();

        timer.schedule(new RemindTask(), 0, 1 * delay);

    }

    private void startProgressBar() {

        value = 0;
        JPanel p  = new JPanel();
        progress = new JProgressBar(0, 100);
        p.setLayout(new BorderLayout());
        p.add(progress, BorderLayout.NORTH);
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        progress.setForeground(new Color(255, 128, 0));
        progress.setStringPainted(true);

        setSize(280, 70);
        setResizable(true);
        setContentPane(p);
        setModal(true);

    }

    private void endProgressBar() {
        setVisible(false);
        this.dispose();
    }

    class RemindTask extends TimerTask {

        public void run() {
            progress.setValue(value);
            // Compound assignment truncates to int, so the 0.5 branch adds nothing. About 30% of
            // runs stall and the rest add 2, so from 0 the value reaches 100 exactly.
            value += Math.random() > 0.7 ? 0.5 : 2;

            // Checks the bar rather than value, so the run that displays 100 is the one that
            // closes the dialog.
            if (progress.getValue() == 100) {
                timer.cancel();
                endProgressBar();

            }
        }
    }
}
