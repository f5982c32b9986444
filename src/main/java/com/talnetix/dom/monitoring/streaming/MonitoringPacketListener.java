package com.talnetix.dom.monitoring.streaming;

public interface MonitoringPacketListener {

	public void handlePacket(MonitoringPacket packet);
}
