/*
 * Holds the recording service provider's configuration: two lists of per-stream service settings,
 * plus one VRP service settings object and one SIP media server settings object, all serializable
 * together. Both lists are copied on the way in and on the way out, so callers never hold this
 * object's own list, though the element objects themselves are shared. The VRP and SIP media
 * server objects are stored and returned by reference. toString walks all four parts in order to
 * build a multi-line dump.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RecordingServiceProviderSettings implements Serializable
{
    private static final long serialVersionUID = 4043767750216404015L;

    private List rtpStreamServices;

    private List rtpStreamPairServices;

    private VrpServiceSettings vrpService;

    private SipMediaServerSettings sipMediaServer;

    public RecordingServiceProviderSettings(List rtpStreamServicesList, List rtpStreamPairServicesList,
                                            VrpServiceSettings vrpService, SipMediaServerSettings sipMediaServer)
    {
        setRtpStreamServices(rtpStreamServicesList);
        setRtpStreamPairServices(rtpStreamPairServicesList);
        setVrpService(vrpService);
        setSipMediaServer(sipMediaServer);
    }

    /**
     * Goes through the other object's getters, so each list is copied once by the getter and again
     * by the setter. The VrpServiceSettings and SipMediaServerSettings objects end up shared with
     * the source.
     */
    public RecordingServiceProviderSettings(RecordingServiceProviderSettings other)
    {
        setRtpStreamServices(other.getRtpStreamServices());
        setRtpStreamPairServices(other.getRtpStreamPairServices());
        setVrpService(other.getVrpService());
        setSipMediaServer(other.getSipMediaServer());
    }

    /**
     * Starts with empty lists and freshly built default VRP and SIP media server settings.
     */
    public RecordingServiceProviderSettings()
    {
        setRtpStreamServices(new LinkedList());
        setRtpStreamPairServices(new LinkedList());
        setVrpService(new VrpServiceSettings());
        setSipMediaServer(new SipMediaServerSettings());
    }

    /**
     * Returns a new LinkedList holding the same elements, so adding or removing on the result
     * leaves this object's list unchanged.
     */
    public List getRtpStreamServices()
    {
        List l = new LinkedList();

        Iterator itr = rtpStreamServices.iterator();
        while(itr.hasNext())
        {
            l.add(itr.next());
        }

        return l;
    }

    public void setRtpStreamServices(List rtpStreamServicesList)
    {
        // A new list is created before the null/empty check, so null or an empty argument leaves
        // an empty list, never null.
        rtpStreamServices = new LinkedList();

        if((rtpStreamServicesList == null) || (rtpStreamServicesList.size() == 0))
        {
            return;
        }

        Iterator itr = rtpStreamServicesList.iterator();
        while(itr.hasNext())
        {
            rtpStreamServices.add(itr.next());
        }
    }

    /**
     * Same copy-on-read as the single-stream list.
     */
    public List getRtpStreamPairServices()
    {
        List l = new LinkedList();

        Iterator itr = rtpStreamPairServices.iterator();
        while(itr.hasNext())
        {
            l.add(itr.next());
        }

        return l;
    }

    public void setRtpStreamPairServices(List rtpStreamPairServicesList)
    {
        rtpStreamPairServices = new LinkedList();

        if((rtpStreamPairServicesList == null) || (rtpStreamPairServicesList.size() == 0))
        {
            return;
        }

        Iterator itr = rtpStreamPairServicesList.iterator();
        while(itr.hasNext())
        {
            rtpStreamPairServices.add(itr.next());
        }
    }

    public VrpServiceSettings getVrpService()
    {
        return vrpService;
    }

    public void setVrpService(VrpServiceSettings vrpService)
    {
        this.vrpService = vrpService;
    }

    public SipMediaServerSettings getSipMediaServer()
    {
        return sipMediaServer;
    }

    public void setSipMediaServer(SipMediaServerSettings sipMediaServer)
    {
        this.sipMediaServer = sipMediaServer;
    }

    /**
     * Each element of the two lists is cast to its settings type, so a list holding any other type
     * makes this throw ClassCastException. The VRP and SIP media server objects must be non-null
     * here.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\nRecordingServiceProviderSettings");

        sb.append("\nRTP Stream Services");
        Iterator itr = rtpStreamServices.iterator();
        while(itr.hasNext())
        {
            RtpStreamServiceSettings s = (RtpStreamServiceSettings)itr.next();
            sb.append(s.toString());
        }

        sb.append("\nRTP Stream Pair Services");
        itr = rtpStreamPairServices.iterator();
        while(itr.hasNext())
        {
            RtpStreamPairServiceSettings s = (RtpStreamPairServiceSettings)itr.next();
            sb.append(s.toString());
        }

        sb.append(vrpService.toString());
        sb.append(sipMediaServer.toString());

        return sb.toString();
    }
}
