/*
 * A fixed-capacity byte ring buffer with no locking. put writes at tail and get reads at head,
 * both wrapping to 0 at capacity, and size counts the bytes held.
 */
package com.talnetix.tech.util;

/**
 * Fixed-capacity circular array of bytes providing bytewise access at the
 * head and tail of the structure.
 */

public class CircularByteArray
{
    int   maxSize;
    int   head;
    int   tail;
    int   size;
    byte  elements[];
    
    public CircularByteArray(int capacity)
    {
        maxSize = capacity;
        elements = new byte[capacity];
    }
    
    public int getSize()
    {
        return size;
    }
    
    public void put(byte b)
    {
        // When the buffer is full this only prints a warning, then stores the byte at tail as
        // usual.
        if (size==maxSize)
            System.out.println("Warning overflowing buffer");
        elements[tail]=b;
        if( ++tail == maxSize)
            tail=0;
        ++size;
    }
    public void put(byte n[])
    {
        put(n,0,n.length);
    }

    public void put(byte n[], int offset, int length)
    {
        // Copies n[offset] through n[offset+length-1], one byte at a time.
        for(int i=offset;i<offset+length;i++)
        {
            put(n[i]);
        }
    }
    
    public byte get()
    {
        // An empty buffer gives 0 after printing a message, so getBytes pads with zeros when fewer
        // bytes are held than asked for.
        if(size==0)
            { System.out.println("Getting from empty buffer"); return 0; }
        byte b = elements[head];
        elements[head]=0;
        if( ++head == maxSize)
            head=0;
        --size;
        return b;
    }
    public byte[] getBytes(int numberOfBytes)
    {
        byte  n[] = new byte[numberOfBytes];
        for(int i=0;i<numberOfBytes;i++){
            n[i] = get();
        }
        return n;
    }
    
    public static void dumpBytes(byte[] n)
    {
        for(int i=0;i<n.length;i++)
        {
            System.out.print((char) n[i]);
        }
        System.out.println();
    }

    /**
     *  Quick bit of test code, not conclusive...
     */
    public static void main(String args[])
    {
        // Runs 100 rounds on an 11-byte buffer, each doing two puts followed by two five-byte
        // reads and printing each read.
        CircularByteArray buffer = new CircularByteArray(11);
        for(int i=0;i<100;i++)
        {
            buffer.put(new byte[]{});
            buffer.put(new byte[]{});
            byte[] n = buffer.getBytes(5);
            dumpBytes(n);
            byte[] n2 = buffer.getBytes(5);
            dumpBytes(n2);
        }
    }
}
