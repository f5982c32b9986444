package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * A parser for the output of
 * df -P -T [path]
 */
public class DiskInfoParser extends SimpleProcessParser {
    private static Logger _log = Logger.getLogger("com.talnetix.os");

    public ProcessObject parseInputStream(InputStream ios) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(ios);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        DiskInfoProcessObject processObject = new DiskInfoProcessObject();
        String line = null;

        /*
Filesystem     Type 1024-blocks     Used Available Capacity Mounted on
/dev/hda2      ext3    37334260  2748704  32689004       8% /
//server/share smbfs   20482872  6149064  14333808      31% /var/remote/archive
        */
        while ((line = bufferedReader.readLine()) != null) {
            _log.debug("Parsing: " + line);
            StringTokenizer st = new StringTokenizer(line);
            if (line.startsWith("Filesystem") || st.countTokens() < 7) {
                continue;
            }
            try {
                String fileSystem = st.nextToken();
                String type = st.nextToken();
                long total = Long.parseLong(st.nextToken()) * 1024;
                long used = Long.parseLong(st.nextToken()) * 1024;
                long free = Long.parseLong(st.nextToken()) * 1024;
                // capacity (percentage used) is not kept
                st.nextToken();
                // the mount point is the rest of the line
                String mountPoint = st.nextToken("").trim();
                processObject.addFileSystemInfo(
                    new FileSystemInfo(fileSystem, type, total, used, free, mountPoint));
            } catch (NumberFormatException nfe) {
                _log.warn("unable to parse df line: " + line);
            }
        }
        return processObject;
    }
}
