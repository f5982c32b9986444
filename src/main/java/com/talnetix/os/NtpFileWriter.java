/*
 * Writes an NTP configuration as one server line per list entry, followed by a fixed driftfile
 * line.
 */
package com.talnetix.os;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

public class NtpFileWriter implements ConfigFileWriter {

    protected List servers;

    public NtpFileWriter(List servers) {
        setServers(servers);
    }

    public void setServers(List servers) {
        this.servers = servers;
    }

    public void write(BufferedWriter bufferedWriter) throws IOException {

        // An empty list writes only the driftfile line; each entry must be a String or the cast
        // fails.
        for (int i = 0; i < servers.size(); i++) {
            String server = (String) servers.get(i);
            bufferedWriter.write("server " + server);
            bufferedWriter.newLine();
        }
        bufferedWriter.write("driftfile /var/lib/ntp/drift");
        bufferedWriter.newLine();
    }
}
