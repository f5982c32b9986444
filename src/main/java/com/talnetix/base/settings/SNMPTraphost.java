/*
 * Describes one SNMP trap destination: a listening address, a community string and a trap kind,
 * defaulting to empty strings and V2INFORM.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class SNMPTraphost implements Serializable
{
    private String listeningAddress;
    private String community;
    private SNMPTrapType trapType;

    public SNMPTraphost()
    {
        listeningAddress = new String("");
        community = new String("");
        trapType = SNMPTrapType.V2INFORM;
    }

    public SNMPTraphost(String ipAddress, String community, SNMPTrapType trapType)
    {
        this.listeningAddress = new String(ipAddress);
        this.community = new String(community);
        this.trapType = trapType;
    }

    /**
     * The strings are copied but trapType is shared, which suits the fixed SNMPTrapType constants;
     * a null source, address or community throws NullPointerException.
     */
    public SNMPTraphost(SNMPTraphost host)
    {
        this.listeningAddress = new String(host.listeningAddress);
        this.community = new String(host.community);
        this.trapType = host.trapType;
    }

    public String getListeningAddress()
    {
        return listeningAddress;
    }

    public void setListeningAddress(String ipAddress)
    {
        this.listeningAddress = ipAddress;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    public SNMPTrapType getTrapType()
    {
        return trapType;
    }

    public void setTrapType(SNMPTrapType trapType)
    {
        this.trapType = trapType;
    }

    /**
     * Produces "[ address community trapName ]" followed by a newline, so each host ends its own
     * line inside the SNMPSettings list output; a null trapType throws NullPointerException.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("[ ");

        sb.append(this.listeningAddress);
        sb.append(" " + this.community);
        sb.append(" " + trapType.toString());

        sb.append(" ]\n");

        return sb.toString();
    }
}
