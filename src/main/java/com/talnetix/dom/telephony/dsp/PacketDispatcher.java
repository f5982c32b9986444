/*
 * Drains packets in a loop, taking locally queued packets first and reading from the native bridge
 * only when that queue is empty, until no packet is returned. Each packet is routed by its runtime
 * class. Trigger, ring trigger, DTMF and CLI packets go to the call manager, recorded audio goes
 * to the shared media processor pool, and error packets go to the error handler. Packets of any
 * other class are taken and dropped.
 */
package com.talnetix.dom.telephony.dsp;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is responsible for polling Packets from the native code and
 * dispatching the packets to the appropriate handler methods.
 */
class PacketDispatcher
{
    public PacketDispatcher()
    {
        logger.info("DSP Packet Dispatcher is ready.");
    }

    /**
     * A queued packet is handled on a later dispatch pass, ahead of anything from the native side.
     * The list is synchronized, so other threads can call this.
     */
    public void dispatchLater(Packet p)
    {
        this.obPacketList.add(p);
    }
    
    public void dispatch()
    {
        // Ends only when the bridge returns null while the queue is empty, or when a queued null
        // is taken.
        while (true)
        {
            Packet p = null;
            if (this.obPacketList.isEmpty())
            {
                p = CPPBridge.getInstance().readPacket();
            }
            else
            {
                // Removing from the head gives first-in, first-out order for queued packets.
                p = (Packet)this.obPacketList.remove(0);
            }

            if (p == null)
            {
                return;
            }

            if (p instanceof TriggerPacket)
            {
                TriggerPacket tp = (TriggerPacket)p;
                DspCallManager.getInstance().handleTriggerPacket(tp);
            }

            if (p instanceof RingTriggerPacket)
            {
                RingTriggerPacket tp = (RingTriggerPacket)p;
                DspCallManager.getInstance().handleRingTriggerPacket(tp);
            }

            else if (p instanceof RecordedDataPacket)
            {
                RecordedDataPacket rdp = (RecordedDataPacket)p;
                MediaProcessorPool.getInstance().handleRecordedDataPacket(rdp);
            }

            else if (p instanceof DtmfPacket)
            {
                DtmfPacket dtmfp = (DtmfPacket)p;
                DspCallManager.getInstance().handleDtmfPacket(dtmfp);
            }
            else if (p instanceof CliPacket)
            {
                CliPacket cp = (CliPacket)p;
                DspCallManager.getInstance().handleCliPacket(cp);
            }
            else if (p instanceof ErrorPacket)
            {
                ErrorPacket ep = (ErrorPacket)p;
                DspErrorHandler.getInstance().handleErrorPacket(ep);
            }
        }
    }
    
    /**
     * Raw synchronized list shared between dispatchLater callers and the dispatch loop.
     */
    private List obPacketList = Collections.synchronizedList(new LinkedList());
    private static  Logger logger = Logger.getLogger(
            "com.talnetix.dom.telephony.dsp");
}
