package com.talnetix.app;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the Swing programs in a test as a user would: waits for their windows, reads and fills their widgets
 * (private ones by name) and clicks their buttons on the event thread. A click that opens a modal dialog does not
 * wait for it, so that the test can answer the dialog.
 */
public class SwingDriver
{
    public static final long TIMEOUT = 30000;

    /** Waits until the condition holds. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!Boolean.TRUE.equals(onEdt(condition))) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(100);
        }
    }

    /** Calls on the event thread and gives back what it returns. */
    public static <T> T onEdt(final Callable<T> call) throws Exception
    {
        final List<Object> result = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.add(call.call());
                } catch (Exception e) {
                    result.add(e);
                }
            }
        });
        if (result.get(0) instanceof Exception)
            throw (Exception) result.get(0);
        return (T) result.get(0);
    }

    /** Clicks the button on the event thread, without waiting for what the click opens. */
    public static void click(final AbstractButton button)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** The window of the given class that shows, once it shows. */
    public static <T extends Window> T showing(final Class<T> type) throws Exception
    {
        final List<T> found = new ArrayList<T>();
        waitUntil(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows())
                    if (type.isInstance(w) && w.isShowing() && found.add(type.cast(w)))
                        return true;
                return false;
            }
        });
        return found.get(0);
    }

    /** The window of the given class that shows, once it shows; message dialogs that show meanwhile are answered. */
    public static <T extends Window> T showingAnswering(final Class<T> type) throws Exception
    {
        final List<T> found = new ArrayList<T>();
        waitUntil(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing() && found.add(type.cast(w)))
                        return true;
                    if (w instanceof JDialog && w.isShowing() && !components(w, JOptionPane.class).isEmpty())
                        ((JDialog) w).dispose();
                }
                return false;
            }
        });
        return found.get(0);
    }

    /**
     * Answers the message dialog that shows with its first button and gives back its message (a progress monitor,
     * whose message is its text, note and bar, is no message dialog).
     */
    public static String answerMessage() throws Exception
    {
        final List<JOptionPane> panes = new ArrayList<JOptionPane>();
        waitUntil("a message dialog", new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && !components(w, JOptionPane.class).isEmpty()
                        && !(components(w, JOptionPane.class).get(0).getMessage() instanceof Object[]))
                        return panes.add(components(w, JOptionPane.class).get(0));
                return false;
            }
        });
        click(components(panes.get(0), AbstractButton.class).get(0));
        return String.valueOf(panes.get(0).getMessage());
    }

    /** The components of the given class inside the container, in the order they were added. */
    public static <T> List<T> components(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(components((Container) c, type));
        }
        return found;
    }

    /** A field of the object, private ones and those of its superclasses included. */
    public static <T> T field(Object owner, String name) throws Exception
    {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
