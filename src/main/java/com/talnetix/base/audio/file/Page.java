/*
 * Collects packets into a page and writes or reads that page as one framed block in a file. On
 * disk a page is the 4-byte mark PAGE, an int time relative to the file start, an Adler-32
 * checksum of all packet data, a one-byte packet count and then that many Packet records. Writers
 * call addPacket, write and clear. Readers call read, which scans forward to the next mark, and
 * then take packets in order with getPacket.
 */
package com.talnetix.base.audio.file;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.zip.Adler32;

public class Page {

    /**
     * The byte pattern that starts every page; skipPageMark scans for it to find the next page
     * after a damaged one.
     */
    private static byte[] PAGE_MARK = {'P','A','G','E'};
    private LinkedList packets = new LinkedList();
    private Adler32 checksum = new Adler32();
    //Time that file starts at.
    private long fileStartTime;
    MarkMatcher matcher = new MarkMatcher(PAGE_MARK);
    
    //Next packet to read.
    int nextPacket=0;
    /**
     * Time of the most recent timed packet minus fileStartTime, held as an int; it stays -1 until
     * a packet whose time is not -1 is added.
     */
    private int relativeTime=-1;
    
    public Page() {
        
    }
    public Page(long fileStartTime) {
        this.fileStartTime = fileStartTime;
    }
    /**
     * A packet with time -1 is stored but leaves relativeTime unchanged; for example, file start
     * 1000 and packets at 1500 and 1520 give a relativeTime of 520.
     */
    public void addPacket(Packet p) {
        packets.addLast(p);
        if(p.getTime() != -1) {
            relativeTime = (int)(p.getTime() - fileStartTime);
        } 
    }
    
    public void setFileStartTime(long time) {
        this.fileStartTime = time;
    }
    
    /**
     * Returns packets in insertion order from the cursor, and null once all have been handed out;
     * read resets the cursor to 0.
     */
    public Packet getPacket() {
        if(nextPacket >= packets.size()) {
            return null;
        }
        return (Packet)packets.get(nextPacket++);
    }
    public boolean isLastPacket() {
        // True when the cursor is on or past the last index, meaning at most one packet is left;
        // an empty page returns true at once.
        if(nextPacket >= packets.size()-1) {
            return true;
        }
        return false;
    }
    /**
     * Puts p at the front of the list but leaves the cursor where it is.
     */
    public void putBackPacket(Packet p) {
        packets.addFirst(p);
    }
    public int getNumberOfPackets() {
        return packets.size();
    }
    private int getChecksum() {
        checksum.reset();
        // Only packets that have data feed the checksum, in list order, which is how read
        // recomputes it.
        for(int i=0;i<packets.size();i++) {
            Packet p = (Packet)packets.get(i);
            if(p.getData() != null) {
                checksum.update(p.getData());
            }
        }
        // The Adler-32 value is narrowed to int so it can be compared with the int stored in the
        // file.
        return (int)checksum.getValue();
    }
    
    public void write(RandomAccessFile file) throws IOException {
        // An empty page writes nothing, not even the mark.
        if(packets.size() == 0) {
            return;
        }
        file.write(PAGE_MARK);
        file.writeInt(relativeTime);
        file.writeInt(getChecksum());
        // The count is written as one byte and read back unsigned, so only 0 to 255 packets
        // survive the round trip.
        file.writeByte(packets.size());
        for(int i=0;i<packets.size();i++) {
            Packet p  = (Packet)packets.get(i);
            p.write(file);
        }
    }
    public void write(DataOutputStream dao) throws IOException {
        if(packets.size() == 0) {
            return;
        }
        dao.write(PAGE_MARK);
        dao.writeInt(relativeTime);
        dao.writeInt(getChecksum());
        dao.writeByte(packets.size());
        for(int i=0;i<packets.size();i++) {
            Packet p  = (Packet)packets.get(i);
            p.write(dao);
        }
    }

    
    /**
     * Skip ahead to the next page mark in file.
     * @param file
     * @throws IOException
     */
    public void skipPageMark(RandomAccessFile file) throws IOException {

        // Reads single bytes until the last four read equal PAGE; readByte throws EOFException if
        // the file ends before a mark is found.
        matcher.reset();
        while(!matcher.isMatching()) {
            byte b = file.readByte();
            matcher.add(b);
        }
    }

    /**
     * Leaves the read cursor and relativeTime unchanged.
     */
    public void clear() {
        packets.clear();
        checksum.reset();
    }
    
    /**
     * Skip to next page mark and read, putting 
     * packets from page on packet queue.
     * @param file
     * @throws IOException
     */
    public void read(RandomAccessFile file,long startTimeGMT) throws IOException {
        packets.clear();
        nextPacket=0;
        boolean checksumsMatch=false;
        // Repeats until a page's checksum matches, dropping each bad page and searching for the
        // next mark; reaching the end of the file surfaces as an EOFException.
        while(checksumsMatch == false) {
            skipPageMark(file);
            // Each packet on the page gets this absolute time, the stored offset plus
            // startTimeGMT, in place of the time in its own record.
            long pageTime = file.readInt() + startTimeGMT;
            checksum.reset();
            int readChecksum = file.readInt();
            int numPackets = file.readUnsignedByte();
            for(int i=0;i<numPackets;i++) {
                Packet p = Packet.read(file);
                p.setTime(pageTime);
                if(p.getData() != null) {
                    checksum.update(p.getData());
                }
                // addPacket also sets relativeTime to pageTime minus fileStartTime, which equals
                // the stored offset only when fileStartTime equals startTimeGMT.
                addPacket(p);
            }
            checksumsMatch = ((int)checksum.getValue() == readChecksum);
            if(checksumsMatch == false) {
                System.out.println("Checksums didn't match.. reading next page");
                packets.clear();
            }
        }
        
    }
    
}
