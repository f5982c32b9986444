/*
 * Relays recording events to connected socket clients as comma-separated text messages. A
 * singleton constructor registers a settings listener and starts two threads. One thread accepts
 * clients on the port after the configured port base and wraps each in a RecorderSocketConnection.
 * The other drains a bounded queue to every connection. Producer methods append to the queue under
 * fifoLock and notify the sender, which waits on that lock when the queue is empty; messages are
 * dropped when no client is connected or 100 are already pending.
 */
package com.talnetix.dom.recorderSI;

import com.talnetix.base.recordings.CallDirection;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.SettingsAdaptor;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class RecorderSocketInterface {
    
    /**
     * Pending messages in arrival order; the sender sends the first element to every connection
     * before removing it, so each client receives them in the same order.
     */
    private Vector fifo = new Vector(10);
    /**
     * Filled by the accept thread, pruned by the sender thread, and checked by the producers to
     * decide whether a message is queued at all.
     */
    private Vector connections = new Vector(10);
    /**
     * Built with new String so the monitor is a private object rather than the interned literal,
     * which any other code could lock on too.
     */
    private String fifoLock = new String("FIFO_LOCK");
    /**
     * Once this many messages are pending, further ones are discarded rather than blocking the
     * caller.
     */
    private static final int MAX_FIFO_LENGTH = 100;
    
    private static RecorderSocketInterface sInstance = new RecorderSocketInterface();
    private static Logger logger = Logger.getLogger("com.talnetix.dom.recorder");
    
    public static RecorderSocketInterface getInstance() {
        return sInstance;
    }
    
    private ServerSocket serverSocket = null;
    
    /**
     * Creates the singleton and starts the accepting and sending threads.
     */
    private RecorderSocketInterface() {
        
        // An extension configuration change is forwarded to clients as an ExtensionSettingsChanged
        // message.
        EmbeddedDB.getInstance().addListener(new SettingsAdaptor() {
            public void extensionConfigurationChanged() {
                sendExtensionSettingsChanged();
            }
        });
        
        // Both threads start here, so the class initialization triggered by the first getInstance
        // call binds the server socket and begins sending.
        Thread t = new Thread(new Runnable() {
            public void run() {
                acceptConnections();
            }
        });
        t.setName("RecorderSocketInterface:acceptConnections");
        t.start();
        
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                sendPendingMessages();
            }
        });
        t1.setName("RecorderSocketInterface:sendPendingMessages");
        t1.start();
        
        
    }
    
    /**
     * Closing the server socket makes the blocked accept throw a SocketException, which
     * acceptConnections catches to rebind on a freshly read port.
     */
    public void changePort() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (java.io.IOException e) {
            System.out.println("closing socket threw exception " + e.getMessage());
        }
    }
    
    
    /**
     * Runs for the life of the accept thread. The port is the port base plus one: a base of 5000
     * gives 5001. An IOException outside accept, including a failed bind or rebind, is logged and
     * ends the loop, so no further clients are accepted.
     */
    public void acceptConnections() {
        try {
            int port = EmbeddedDB.getInstance().getNetworkSettings().getPortBase() + 1;
            logger.debug("RecorderSocketInterface binding to " + port);
            serverSocket = new ServerSocket(port);
            while (true) {
                Socket s = null;
                try {
                    s = serverSocket.accept();
                } catch (SocketException se) {
                    // The port changed... rebind
                    port = EmbeddedDB.getInstance().getNetworkSettings().getPortBase() + 1;
                    logger.debug("RecorderSocketInterface port changed... binding to " + port);
                    serverSocket = new ServerSocket(port);
                    continue;
                }
                connections.add(new RecorderSocketConnection(s));
            }
        } catch (IOException e) {
            logger.error("RecorderSocketInterface cannot create Server Socket ", e);
        }
    }
    
    /**
     * Sender thread loop: prune dead connections, send every queued message, then wait on fifoLock
     * until a producer notifies.
     */
    public void sendPendingMessages() {
        while (true) {
            // remove any dead sockets
            {
                // Walks backwards so that removing index i does not shift entries still to be
                // checked.
                for (int i=connections.size()-1; i >=0; i--) {
                    if (((RecorderSocketConnection)(connections.get(i))).isDead()) {
                        System.out.println("Remove Dead Connection!");
                        connections.remove(i);
                    }
                }
            }
            
            while (fifo.size()>0) {
                for (int i=0;i<connections.size();i++) {
                    System.out.println("Sending " + fifo.firstElement());
                    ((RecorderSocketConnection)(connections.get(i))).send((String)(fifo.firstElement()));
                }
                fifo.remove(fifo.firstElement());
            }
            
            synchronized (fifoLock) {
                try {
                    System.out.println("Waiting on Fifo");
                    // The size is checked while holding the lock that producers add under, so a
                    // message queued after the drain loop cannot slip in between the check and the
                    // wait unnoticed.
                    if (fifo.size() == 0) {
                        fifoLock.wait();
                    }
                    System.out.println("Woken up!");
                } catch (InterruptedException e2) {
                }
            }
        }
    }
    
    /**
     * Takes the instance monitor and then fifoLock; the sender thread holds only fifoLock. The
     * message is queued only when a client is connected and fewer than 100 are pending.
     */
    public synchronized void sendStartMessage(Recording rec) {
        synchronized (fifoLock) {
            if (connections.size() > 0) {
                if (fifo.size()<MAX_FIFO_LENGTH) {
                    fifo.add("StartCall," + getRecordingString(rec));
                    fifoLock.notifyAll();
                }
            }
        }
    }
    
    public synchronized void sendUpdateMessage(Recording rec) {
        synchronized (fifoLock) {
            if (connections.size() > 0) {
                if (fifo.size()<MAX_FIFO_LENGTH) {
                    fifo.add("UpdateCall," + getRecordingString(rec));
                    fifoLock.notifyAll();
                }
            }
        }
    }
    
    
    public synchronized void sendEndMessage(Recording rec) {
        synchronized (fifoLock) {
            if (connections.size() > 0) {
                if (fifo.size()<MAX_FIFO_LENGTH) {
                    fifo.add("EndCall," + getRecordingString(rec));
                    fifoLock.notifyAll();
                }
            }
        }
    }
    
    public synchronized void sendExtensionSettingsChanged() {
        synchronized (fifoLock) {
            if (connections.size() > 0) {
                if (fifo.size()<MAX_FIFO_LENGTH) {
                    fifo.add("ExtensionSettingsChanged");
                    fifoLock.notifyAll();
                }
            }
        }
    }
    
    
    public synchronized void rodCodeForExtension(String extension) {
        synchronized (fifoLock) {
            if (connections.size() > 0) {
                if (fifo.size()<MAX_FIFO_LENGTH) {
                    fifo.add("RoDCodeForExtension," + extension);
                    fifoLock.notifyAll();
                }
            }
        }
    }
    
    /**
     * Builds the eleven fields that follow the message type: channel number, call direction, start
     * date, start time, call length, from and to extensions, notes, recorder ID, agent name and
     * the timed-out flag, so a start message reads StartCall followed by these in that order.
     */
    private String getRecordingString(Recording rec)  {
        StringBuffer str = new StringBuffer();
        str.append(rec.getChannelNumber());
        str.append(",");
        
        str.append(CallDirection.lookup(rec.getCallDirection()));
        str.append(",");
        
        str.append(rec.getStartDate());
        str.append(",");
        
        str.append(rec.getStartTime());
        str.append(",");
        
        str.append(rec.getCallLength());
        str.append(",");
        
        // A null extension leaves the field empty but still writes its separator, so later fields
        // keep their positions.
        if (rec.getFromExtension() != null) {
            str.append(rec.getFromExtension());
        }
        str.append(",");
        
        if (rec.getToExtension() != null) {
            str.append(rec.getToExtension());
        }
        str.append(",");
        
        // a comma or line break of the free text would start another field or message
        str.append(String.valueOf(rec.getNotes()).replaceAll("[,\r\n]", " "));
        str.append(",");
        
        str.append(rec.getRecorderID());
        str.append(",");
        
        str.append(String.valueOf(rec.getAgentName()).replaceAll("[,\r\n]", " "));
        str.append(",");
        
        str.append(rec.isTimedOut());
        
        return str.toString();
    }
    
    /**
     * Manual driver: configures log4j from log.properties, then every five seconds alternately
     * queues a start and an end message for a Recording built with 1; they reach only clients
     * connected at that moment.
     */
    public static void main(String args[]) {
        
        PropertyConfigurator.configure("log.properties");
        logger.debug("Hello");
        
        RecorderSocketInterface socket = getInstance();
        int i = 0;
        while(true) {
            try {Thread.sleep(5000);} catch (InterruptedException ie) {}
            getInstance().sendStartMessage(new Recording(1));
            try {Thread.sleep(5000);} catch (InterruptedException ie) {}
            getInstance().sendEndMessage(new Recording(1));
        }
    }
}
