package com.talnetix.base.audio.file;

/**
 * Class is a queue of bytes.
 * Add will add a new byte onto the end of the list.
 * isMatching() will look for a match between the queue bytes and the
 * bytes to match and return true/false.
 */
public class MarkMatcher {

    /**
     * The pattern array is kept, not copied; its length fixes the window size.
     */
    private byte[] toMatch;
    /**
     * Circular buffer of the last toMatch.length bytes; first is the oldest slot, nextAdd the slot
     * written next.
     */
    private byte[] lastChrs;
    private int nextAdd=0; //Element to add next.
    private int first=0;  //first element in queue.
    private int size=0;
    
    public MarkMatcher(byte[] toMatch) {
        this.toMatch = toMatch;
        this.lastChrs = new byte[toMatch.length];
    }
    
    /**
     * Empties the window without clearing the stored bytes; size 0 keeps them from being compared.
     */
    public void reset() {
        nextAdd=0;
        first=0;
        size=0;
    }
    
    public int size() {
        return size;
    }
    
    public void add(byte b) {
        
        // Once full, size stays at toMatch.length and each new byte drops the oldest.
        if(size < toMatch.length) {
            //Still filling up queue.
            lastChrs[nextAdd++] = b;
            size++;
            if(nextAdd >= toMatch.length) {
                nextAdd=0;
            }
        } else {
            //Replace starting element with new value and reset first to one after.
            lastChrs[nextAdd++] = b;
            if(nextAdd >= toMatch.length) {
                nextAdd=0;
            }
            first++;
            if(first >= toMatch.length) {
                first=0;
            }
        }
        
    }
    
    /**
     * Compares oldest to newest against toMatch. For "PAGE", after P,P,A,G the window is PPAG
     * (false); adding E gives PAGE (true); another E gives AGEE (false).
     */
    public boolean isMatching() {
        // Fewer bytes than the pattern can never match.
        if(size() != toMatch.length) {
            //Different lengths.
            return false;
        }
        int q=first;
        for(int i=0;i<toMatch.length;i++) {
            byte b = lastChrs[q++];
            if(b != toMatch[i]) {
                return false;
            }
            if(q >= toMatch.length) {
                q=0;
            }
        }
        return true;
    }
    
    /**
     * Only for testing.
     * @param args
     */
    public static void main(String[] args) {
        MarkMatcher m = new MarkMatcher(new byte[]{
                (byte)'P',(byte)'A',(byte)'G',(byte)'E'});
        m.add((byte)'P'); //false
        System.out.println(m.isMatching());
        m.add((byte)'P'); //false
        System.out.println(m.isMatching());
        m.add((byte)'A');
        System.out.println(m.isMatching());
        m.add((byte)'G');
        System.out.println(m.isMatching());
        m.add((byte)'E');
        System.out.println(m.isMatching());
        m.add((byte)'E');
        System.out.println(m.isMatching());
        m.add((byte)'P');
        System.out.println(m.isMatching());
        m.add((byte)'A');
        System.out.println(m.isMatching());
        m.add((byte)'G');
        System.out.println(m.isMatching());
        m.add((byte)'E');
        System.out.println(m.isMatching());
        m.add((byte)'E');
        System.out.println(m.isMatching());
        m.add((byte)'P');
        System.out.println(m.isMatching());
        m.add((byte)'A');
        System.out.println(m.isMatching());
        m.add((byte)'G');
        System.out.println(m.isMatching());
        m.add((byte)'E');
        System.out.println(m.isMatching());
    }
    

}
