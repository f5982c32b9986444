/*
 * Plays one system beep per beep() call by waking a daemon thread that waits on a private lock
 * object.
 */
package com.talnetix.tech.util;

import java.awt.Toolkit;

public class Beep extends Thread {
static public void beep() {
   sInstance.doBeep();
}


public Beep() {
  super("Beep");

  setDaemon(true);
  start();
}


private void doBeep() {
   synchronized(lock) {
      lock.notifyAll();
   }
}

public void run() {

    for (;;) {
       try {
          synchronized(lock) {
             // A beep only sounds if this thread is already waiting here when doBeep notifies.
             lock.wait();
             Toolkit.getDefaultToolkit().beep();
          }
       } catch (InterruptedException e) {
       }
    }
}

public static void main(String[] args) {
  Beep.beep();
}

private String lock = "lock";

private static Beep sInstance = new Beep();
}
