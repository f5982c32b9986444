/*
 * Keeps a list of network interface entries, with a deep copy, a list of each entry's IP address,
 * and replace-or-append by name. The list-taking constructor, getter and setter share the list by
 * reference, so outside changes show here.
 */
package com.talnetix.base.settings;

import com.talnetix.os.InetInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class InetSettings implements Serializable {

	private static final long serialVersionUID = 1429349345950806133L;

	ArrayList<InetInterface> inetList;

	public InetSettings() {
		inetList = new ArrayList();
	}

	/**
	 * Fills a new list with a new InetInterface built from each of the source's entries.
	 */
	public InetSettings(InetSettings inetSettings) {
		inetList = new ArrayList();
		ArrayList orgList = inetSettings.getInetList();
		for (int i = 0; i < orgList.size(); i++) {
			inetList.add(new InetInterface((InetInterface) orgList.get(i)));
		}
	}

	public String[] getAllIPAddresses() {
		String[] ips = new String[inetList.size()];

		for (int i = 0; i < ips.length; i++) {
			String ipAddr = ((InetInterface) inetList.get(i)).getIpAddress();
			// A null address becomes an empty string, so the array holds one non-null string per
			// entry, in list order.
			if (ipAddr == null) {
				ipAddr = "";
			}
			ips[i] = new String(ipAddr);
		}

		return ips;
	}

	public InetSettings(ArrayList inetList) {
		this.inetList = inetList;
	}

	/**
	 * Replaces every entry whose name matches, and appends only when none matched; a stored entry
	 * with a null name throws here.
	 */
	public void updateInterface(InetInterface inetInterface) {
		boolean done = false;

		for (int i = 0; i < inetList.size(); i++) {
			InetInterface orgInt = (InetInterface) inetList.get(i);
			if (orgInt.getName().equals(inetInterface.getName())) {
				inetList.set(i, inetInterface);
				done = true;
			}
		}

		if (!done) {
			inetList.add(inetInterface);
		}
	}

	public ArrayList<InetInterface> getInetList() {
		return inetList;
	}

	public void setInetList(ArrayList inetList) {
		this.inetList = inetList;
	}
}
