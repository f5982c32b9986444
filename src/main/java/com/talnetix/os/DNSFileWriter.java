package com.talnetix.os;

import java.io.BufferedWriter;
import java.io.IOException;

public class DNSFileWriter implements ConfigFileWriter {

    protected DNSInfo dnsInfo;

    public DNSFileWriter(DNSInfo dnsInfo) {
        setDNSInfo(dnsInfo);
    }

    public void setDNSInfo(DNSInfo dnsInfo) {
        this.dnsInfo = dnsInfo;
    }

    public void write(BufferedWriter bufferedWriter) throws IOException {

        if (dnsInfo.getDomainName() != null) {
            bufferedWriter.write(DNSFileReader.DOMAIN + " " + dnsInfo.getDomainName());
            bufferedWriter.newLine();
        }
        String[] servers = dnsInfo.getServerAddresses();
        for (int i = 0; i < servers.length; i++) {
            bufferedWriter.write(DNSFileReader.NAME_SERVER + " " + servers[i]);
            bufferedWriter.newLine();
        }
    }
}
