/*
 * Wraps a single gateway string fixed at construction; it has no setter.
 */
package com.talnetix.os;

public class GatewayProcessObject extends ProcessObject {
	String gateway;
	
	public GatewayProcessObject(String gateway_) {
		gateway = gateway_;
	}
	
	public String getGateway() {
		return gateway;
	}
}
