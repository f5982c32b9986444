/*
 * Wraps one accepted client socket. It writes outgoing text lines through an auto-flushing writer
 * and starts a background thread that reads and prints whatever the client sends. When that thread
 * sees end of stream or an I/O error, it closes the socket and sets the field to null. isDead and
 * send both check that null, and RecorderSocketInterface uses isDead to drop the connection.
 */
package com.talnetix.dom.recorderSI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class RecorderSocketConnection {
    private Socket socket;
    
    PrintWriter out;
    
    public RecorderSocketConnection(Socket s) {
        socket = s;
        
        try {
            // Auto-flush is on, so each println in send is pushed to the client at once instead of
            // waiting in a buffer.
            out = new PrintWriter(socket.getOutputStream(), true);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        
        // The reader runs on its own thread so the constructor returns at once to the accepting
        // loop; the thread's default name is kept as a suffix.
        Thread t1  =  new Thread(new Runnable() {
            public void run() {
                doReading();
            }
        });
        t1.setName("RecorderSocketConnection:read" + t1.getName());
        t1.start();
    }
    
    public boolean isDead() {
        return (socket == null);
    }
    
    private void doReading() {
        BufferedReader rd = null;
        
        try {
            socket.getInputStream();
            System.out.println("Reading clientSocket...");
            
            rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            
            String str;
            // Client input is only echoed to standard output; it never affects what is sent.
            while ((str = rd.readLine()) !=  null) {
                System.out.println(str);
            }
            System.out.println("RecorderSocketInterface lost client connection... closing");
        } catch (IOException e) {
            System.out.println("Exception while Reading!");
        } finally {
            System.out.println("Closing Socket");
            try {
                rd.close();
                socket.close();
            } catch (IOException e1) {
            }
            // Setting the socket to null is the only way a connection is marked dead; after this,
            // send returns false.
            socket = null;
        }
    }
    
    public boolean send(String message) {
        if (socket == null) {
            return false;
        }
        
        // PrintWriter reports write errors through checkError, not by throwing, so a true result
        // means only that the socket had not yet been marked dead.
        out.println(message);
        return true;
    }
    
    public static void main(String argv[]) {
    }
    
}
