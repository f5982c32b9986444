/*
 * Keeps a count of callers that want beeping and runs one daemon thread, started when the
 * singleton is built. While the count is above zero, that thread plays two beeps 200 ms apart,
 * then pauses 3 seconds before checking again.
 */
package com.talnetix.tech.util;

import java.awt.Toolkit;

public class AnnoyingBeep extends Thread
{
    private int beepClients = 0;

    private static AnnoyingBeep  sInstance = new AnnoyingBeep();
    public static AnnoyingBeep getInstance() {
	return sInstance;
    }

    //This class is a Singleton.
    private AnnoyingBeep() {
        super("Beep");
        setDaemon(true);
        start();
    }
    public boolean isBeeping() {
        return beepClients > 0;
    }

    public void turnOnBeeping() {
        beepClients++;
    }

    public void turnOffBeeping() {
        // Stopping at zero keeps extra turn-off calls from making the count negative.
        if(beepClients>0)
            beepClients--;
    }
    public void run() {
        while(true){

            if(beepClients > 0) {
                Toolkit.getDefaultToolkit().beep();
                try {
                    Thread.sleep(200);
                } catch(InterruptedException e) {
                }
                Toolkit.getDefaultToolkit().beep();
        	}
            try {
                Thread.sleep(3000);
            } catch(InterruptedException e) {
            }

        }
    }

    public static void main(String[] args)
    {
	AnnoyingBeep.getInstance().turnOnBeeping();
		
	try {
	    Thread.sleep(30000);
	} catch(InterruptedException e) {
	}
    }
}
