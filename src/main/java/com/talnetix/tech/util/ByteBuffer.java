/*
 * Fills a fixed-size byte array from a file or stream, then decodes it field by field in
 * little-endian order, with a cursor moving past each value read. Neither read method resets the
 * cursor, so getters continue from wherever the last one stopped. Reading past capacity throws
 * ArrayIndexOutOfBoundsException.
 */
package com.talnetix.tech.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 *     ByteBuffer provides added functionality to Java that is provided
 *     in C with structs and pointers.
 */
public class ByteBuffer 
{
    private int   capacity;
    private byte  buffer[];
    
    
    public ByteBuffer(int capacity)
    {
        this.capacity = capacity;
        buffer = new byte[capacity];
        bufferPosition = 0;
    }
    
    public int read(RandomAccessFile file)
    	throws IOException
    {
        int chrsRead = file.read(buffer);
        // A file read must fill the whole buffer; a short read, or -1 at end of file, raises
        // IOException.
        if(chrsRead!=capacity)
        {
            throw new IOException("ByteBuffer only read "+chrsRead
                    +"bytes");
        }
        return chrsRead;
    }
    
    public int read(InputStream is)
        throws IOException
    {
        int chrsRead =is.read(buffer);
        return chrsRead;
    }
    public short getShort()
    {
        // The low byte comes first: bytes 0x34, 0x12 give 0x1234.
        short val = (short) ( ((buffer[bufferPosition+1] & 0xFF) << 8) 
                | (buffer[bufferPosition] & 0xFF) );
        bufferPosition+=2;
        return val;
    }
    public int getUShort()
    {
        int val = ( ((buffer[bufferPosition+1] & 0xFF) << 8) 
                | (buffer[bufferPosition] & 0xFF) );
        bufferPosition+=2;
        return val;
    }
    
    public int getInt()
    {
        int val = (buffer[bufferPosition+3] << 24)
         |  ((buffer[bufferPosition+2] & 0xFF) << 16)
         |  ((buffer[bufferPosition+1] & 0xFF) << 8 )
         | (buffer[bufferPosition] & 0xFF) ;
        bufferPosition+=4;
        return val;
    }

    public long getUInt()
        {
        // The long cast keeps the top byte from setting the sign: bytes FF FF FF FF give
        // 4294967295, not -1.
        long val = ((long) (buffer[bufferPosition+3] & 0xFF) << 24)
        |  ((buffer[bufferPosition+2] & 0xFF) << 16)
        |  ((buffer[bufferPosition+1] & 0xFF) << 8 )
        | (buffer[bufferPosition] & 0xFF) ;
        bufferPosition+=4;
        return val;
    }

    public byte get()
    {
        return buffer[bufferPosition++];
    }
    
    public short getUByte()
    {
        byte val = buffer[bufferPosition++];
        // Maps the signed byte to 0..255, so -1 becomes 255.
        return (short) (val<0?256+val:val);
    }

    public void get(byte[] bytes)
    {
        for(int cnt=0;cnt<bytes.length;cnt++)
        	bytes[cnt]=buffer[bufferPosition++];
    }
    
    private int bufferPosition=0;


}
