/*
 * Wraps the native isdnZap library as a single shared instance that opens, tracks and closes ISDN
 * channel handles. initialise reads the ISDN provider settings, runs the native init, opens one
 * handle per port on every configured span, registers each opened handle as an IsdnChannel with
 * IsdnChannelManager, and then starts native processing. shutdown reverses this: it stops
 * processing, closes and deregisters every stored handle, and clears the handle list. The
 * remaining public methods turn native integer return codes into logging, null results or filled
 * buffers.
 */
package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.base.audio.MediaFormat;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ISDNCardSettings;
import com.talnetix.base.settings.ISDNInterfaceType;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.ISDNSpanSettings;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/* 
 * ZaptelProxy
 *
 *  ZaptelProxy is a Singleton class acting as proxy to native library 
 *  for ISDN lines control.
 *
 */
class ZaptelProxy {

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static ZaptelProxy getInstance() {
        if (null == proxy) {
            proxy = new ZaptelProxy();
        }
        
        return proxy;
    }

    
    public void initialise() {
        logger.debug("Zaptel proxy initialising ...");
        ISDNProviderSettings ips =
              EmbeddedDB.getInstance().getISDNProviderSettings();
      
        // Without card settings, no native call is made and portHandles stays null, so a later
        // shutdown skips closing entirely.
        if (ips.hasCardSettings()) {
            this.init();
            portHandles = new Vector();

            // Span numbers run on across cards and count only non-null spans. For example, card 0
            // with two spans gives spans 0 and 1, and the first span of card 1 becomes span 2.
            int spanNum = 0;
            ISDNCardSettings[] cs = ips.getCardSettings();
            for (int cardIdx = 0; cardIdx < cs.length; cardIdx++) {
                if (null == cs[cardIdx])
                    continue;
                
                ISDNSpanSettings[] ss = cs[cardIdx].getSpanSettings(); 
                for (int spanIdx = 0; spanIdx < ss.length; spanIdx++) {
                    if (null == ss[spanIdx])
                        continue;
                    
                    // E1 spans get PCMA and T1 spans get PCMU; any other interface type leaves the
                    // format null for every channel on that span.
                    MediaFormat mf = null;
                    if (ss[spanIdx].getLineInterface().getType() ==
                        ISDNInterfaceType.E1.getType()) {
                        mf = new PcmaMediaFormat();
                    }
                    else if (ss[spanIdx].getLineInterface().getType() ==
                        ISDNInterfaceType.T1.getType()){
                        mf = new PcmuMediaFormat();
                    }
                
                    int portCnt = ss[spanIdx].getPortCnt();
                    for (int portIdx = 0; portIdx < portCnt; portIdx++) {
                        // A handle of -1 means the port failed to open; that port is neither
                        // stored nor registered, so later shutdown never tries to close it.
                        int handle = this.open_channel(spanNum, portIdx);
                        if (handle != -1) {
                            portHandles.add(new Integer(handle));

                            // register with ChannelManager                   
                            IsdnChannel channel = new IsdnChannel(handle, mf);
                            IsdnChannelManager.getInstance().addChannel(handle,
                                channel);
                            
                            logger.debug("Card " + cardIdx + ", port " + portIdx + 
                                ", handle " + handle);
                        }
                    }

                    spanNum++;
                }
            }
            // Processing starts only after all ports have been opened and registered.
            this.start_processing();
        }
        else {
            portHandles = null;
            logger.info("No ISDN hardware to initialise");
        }
        
        logger.debug("Zaptel proxy initialised.");
    }
    

    public void shutdown() {
        logger.debug("Zaptel proxy shutdown ...");
        
        // Native processing is stopped only when at least one handle was opened; reset below still
        // runs in every case.
        if (null != portHandles && !portHandles.isEmpty()) {
            this.stop_processing();
            
            Iterator itr = portHandles.iterator();
            while (itr.hasNext()) {
                Integer handle = (Integer) itr.next();
                
                // A return of 0 means the close succeeded, but the channel is deregistered whether
                // or not the close succeeded.
                if (0 == this.close_channel(handle.intValue())) {
                    logger.debug("Handle " + handle.toString() + " closed.");
                } else {
                    logger.error("Problem closing handle " + handle.toString());
                }

                // deregister with ChannelManager                   
                IsdnChannelManager.getInstance().removeChannel(handle);

            }
        }
            
        this.reset();
        logger.debug("Zaptel proxy shutdown.");
    }
    
    
    public CallEvent getCallEvent() {
        
        // The native call fills three ints that CallEvent interprets; any nonzero return, whether
        // nothing was pending or an error occurred, yields null.
        int event[] = new int[3];
        
        if (0 != this.get_event_async(event)) {
            
            return null;
        }
        
        
        return (new CallEvent(event));
    }
    
    
    public void getCLIs(
        int handle, StringBuffer calling, StringBuffer called) {
        
        // Each 256-byte buffer is read up to its first zero byte, with each byte cast to a char.
        // If the native call fails, nothing is appended to either StringBuffer.
        byte[] callingBuf = new byte[256];
        byte[] calledBuf = new byte[256];
        
        if (0 != this.get_cinfo(handle, callingBuf, calledBuf)) {
            logger.error(
                "Unable to get CLIs for call on ISDN channel " + handle);
            return;
        }
        
        for (int idx = 0; idx < callingBuf.length; idx++) {
            if (0 != callingBuf[idx]) {
                calling.append((char) callingBuf[idx]);
            }
            else {
                break;
            }
        }
        
        for (int idx = 0; idx < calledBuf.length; idx++) {
            if (0 != calledBuf[idx]) {
                called.append((char) calledBuf[idx]);
            }
            else {
                break;
            }
        }
    }
    
    
    public void startRecording(int handle) {
        if (0 != this.record_buf_start(handle)) {
            logger.error(
                "Unable to start recording on ISDN channel " + handle);
        }
    }
    
    
    public void stopRecording(int handle) {
        if (0 != this.record_buf_finish(handle)) {
            logger.error("Unable to stop recording on ISDN channel " + handle);
        }
    }
    
    public void clearAudioQueue(int handle) {
        if (0 != this.clear_audio_queue(handle)) {
            logger.error("Unable to clear audio queue on ISDN channel " + handle);
        }
    }

    public void removePriCall(int handle) {
        if (0 != this.remove_pri_call(handle)) {
            logger.error("Unable to remove pri call from  on ISDN channel " + handle);
        }
    }

    public MediaPacket getMediaPacket(int handle) {
        
        // The native call fills the new packet's transmit and receive buffers in place; a nonzero
        // return discards the packet and returns null.
        MediaPacket p = new MediaPacket();
        
        if (0 != this.record_buf_async(
                handle, p.getTxBuffer(), p.getRxBuffer())) 
        {           
            return null;
        }
        
        return p;
    }
    
    
    public int getQueueSize(int handle) {
        // The native value is returned unchecked, so callers see error codes as they are.
        return this.get_queue_size(handle);
    }
    
    
    private ZaptelProxy() {
        this.reset();
    }
    
    
    private void reset() {
        // Clears only the Java-side handle list; the handles themselves must already be closed by
        // shutdown.
        portHandles = null;
    }
    
    
    private native int init();
    
    private native int open_channel(int span, int port);
    
    private native int close_channel(int handle);
    
    private native int start_processing();
    
    private native int stop_processing();
    
    private native int get_event_async(int event[]);

    private native int get_cinfo(
        int handle, byte callingBuf[], byte calledBuf[]);

    private native int record_buf_start(int handle);
    
    private native int record_buf_async(
        int handle, byte txBuffer[], byte rxBuffer[]);

    private native int record_buf_finish(int handle);

    private native int remove_pri_call(int handle);
    
    private native int get_queue_size(int handle);
    
    private native int clear_audio_queue(int handle);
    
    
    // Return Code
    private final int ZAPTR_OK = 0;
    private final int ZAPTR_EMPTY = 1;
    private final int ZAPTR_ERROR = -1;
    
    /**
     * Holds Integer handles of opened ports; it is null before initialise, after reset, and when
     * there is no hardware.
     */
    private Vector portHandles; // Vector<Integer>
    
    private static ZaptelProxy proxy;
    private static Logger logger;
 
    static {
        // The library loads when the class is first initialised, before any native method can be
        // called.
        System.loadLibrary("isdnZap");
        proxy = null;
        logger = Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");
    }
}
