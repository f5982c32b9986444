/*
 * Turns the text output of a media-query process into a MediaInfoProcessObject that records
 * whether a DVD drive exists, whether media is mounted, the media type code and the read capacity.
 * parseInputStream hands each output line to parseLine, which updates that one object and returns
 * true once a line settles the result, ending the read. parseErrorStream gathers error output into
 * a single string. parseDVDMediaType maps a media name such as DVD+R to an integer code.
 */
package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MediaInfoParser extends com.talnetix.os.SimpleProcessParser {

    public ProcessObject parseInputStream(InputStream ios) throws IOException {
        MediaInfoProcessObject mediaInfoProcessObject = new MediaInfoProcessObject();
        String line = null;

        InputStream inputStream = ios;
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        // Reading stops at end of stream or at the first line parseLine reports as final, so any
        // later lines are left unread.
        while ((line = bufferedReader.readLine()) != null) {
            if(parseLine(line, mediaInfoProcessObject)) {
                break;
            }
        }
        return mediaInfoProcessObject;
    }
    
    public String parseErrorStream(InputStream errorStream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(errorStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        StringBuffer errortext = new StringBuffer();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            // Lines are appended with no separator, so multi-line error text comes back as one
            // run-on string.
            errortext.append(line);
        }

        return errortext.toString();
    }

    public boolean parseLine(String line, MediaInfoProcessObject mediaInfoProcessObject) {
        if (line.indexOf("not a DVD unit") >= 0) {
            mediaInfoProcessObject.setDvdDrive(false);
            mediaInfoProcessObject
                    .setMediaType(0);
            mediaInfoProcessObject.setMediaMounted(false);
            return true;
        }
        if (line.indexOf("no media mounted") >= 0) {
            mediaInfoProcessObject.setDvdDrive(true);
            mediaInfoProcessObject
                    .setMediaType(0);
            mediaInfoProcessObject.setMediaMounted(false);
            return true;
        }
        if (line.indexOf("non-DVD media mounted") >= 0) {
            mediaInfoProcessObject.setDvdDrive(true);
            mediaInfoProcessObject
                    .setMediaType(1);
            mediaInfoProcessObject.setMediaMounted(true);
            // patch for non mountable media of unknown size
            // TODO: need to detect failed mount and rewrite
            // to remove this patch
            mediaInfoProcessObject.setMaxReadCapacity(mediaInfoProcessObject
                    .getMaxSpace());
            mediaInfoProcessObject.setBlank(true);
            mediaInfoProcessObject.setSpaceUsed(0L);
            return true;
        }
        // This case returns false so that reading continues and a later READ CAPACITY line can set
        // the capacity; blank and zero used space are set as defaults.
        if (line.indexOf("Mounted Media") >= 0) {
            mediaInfoProcessObject.setDvdDrive(true);
            mediaInfoProcessObject.setMediaMounted(true);
            int index = line.indexOf("DVD");
            if (index == -1) {
                index = line.indexOf("BD-");
            }
            // The type runs from the first DVD (or BD- if DVD is absent) to the next space, so
            // text containing "DVD-RW Sequential" yields DVD-RW; with neither marker the type is
            // empty and maps to 0.
            String type = index >= 0 ? line.substring(index, line.length()) : "";
            int spaceIndex = type.indexOf(" ");
            if (spaceIndex > 0)
                type = type.substring(0, spaceIndex);
            mediaInfoProcessObject.setMediaType(parseDVDMediaType(type));
            mediaInfoProcessObject.setBlank(true);
            mediaInfoProcessObject.setSpaceUsed(0L);
            return false;
        }
        if (line.indexOf("READ CAPACITY") >= 0) {
            int index = line.indexOf("=");
            // Everything after the first '=' must parse as a long, or parseLong throws
            // NumberFormatException; with no '=' the whole line is parsed.
            mediaInfoProcessObject.setMaxReadCapacity(Long.parseLong(line
                    .substring(index + 1)));
            return true;
        }
        return false;
    }

    /**
     * Matching is exact and case-sensitive, and any unlisted name, including the empty string,
     * gives 0.
     */
    public static int parseDVDMediaType(String type) {
        if (type.equals("DVD+R")) {
            return 3;
        }
        if (type.equals("BD-R")) {
            return 7;
        }
        if (type.equals("BD-RE")){
        	return 8;
        }
        if (type.equals("DVD-R")) {
            return 2;
        }
        if (type.equals("DVD-RW")) {
            return 4;
        }
        if (type.equals("DVD+RW")) {
            return 5;
        }
        if (type.equals("DVD-RAM")) {
            return 6;
        }
        return 0;
    }

}
