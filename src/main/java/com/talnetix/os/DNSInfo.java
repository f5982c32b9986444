/*
 * Holds a DNS domain name and a list of name server addresses, built either by create from a map
 * keyed by DNSFileReader constants or directly through the constructor.
 */
package com.talnetix.os;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * DNS information for this machine.
 * 
 */
public class DNSInfo {
	private static Logger _log = Logger.getLogger("com.talnetix.os");

	String domainName;
	List servers;
	
	public static DNSInfo create(Map values) {
		
		List servers = (List) values.get(DNSFileReader.NAME_SERVER);
		String domain = (String) values.get(DNSFileReader.DOMAIN);
		_log.debug("using values " + values);
		
		// Returns null only when the domain is absent and the server list is null or empty, so a
		// domain with no servers still yields an instance.
		if((domain == null) && ((servers == null) || (servers.size() == 0))) {
			return null;
		} else {
			return new DNSInfo(domain,servers);
		}
	}
	
	public DNSInfo(String domainName_, List servers_) {
		domainName = domainName_;
		servers = servers_;
	}
	
	public String getDomainName() {
		return domainName;
	}
	
	public String[] getServerAddresses() {
		// A null list gives an empty array instead of null.
		if (servers == null) {
			return new String[0];
		}
		return (String[])(String[])servers.toArray(new String[servers.size()]);
	}
	
	/**
	 * Returns a string representation of the receiver.
	 * 
	 * @return String  the string representation of the receiver
	 */
	public String toString() {
		return "{ domain=" + domainName 
		+ ", nameservers=" + servers + " }";
	}
}
