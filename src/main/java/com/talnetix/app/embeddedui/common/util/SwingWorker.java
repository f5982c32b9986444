package com.talnetix.app.embeddedui.common.util;

import javax.swing.SwingUtilities;

/**
 * Runs a long job (construct) on its own thread, then finished() on the Swing event thread.
 * The argument given to the constructor is there for the job to use.
 */
public abstract class SwingWorker
{
    protected Object argument;
    private Thread thread;

    public SwingWorker(Object argument)
    {
        this.argument = argument;
        final Runnable doFinished = new Runnable()
        {
            public void run()
            {
                finished();
            }
        };
        thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    construct();
                }
                finally
                {
                    SwingUtilities.invokeLater(doFinished);
                }
            }
        });
    }

    /** The job, run on the worker thread; returns its result. */
    public abstract Object construct();

    /** Called on the event thread after construct has returned. */
    public void finished()
    {
    }

    public Object getArgument()
    {
        return argument;
    }

    /** Start the worker thread. */
    public void start()
    {
        thread.start();
    }
}
