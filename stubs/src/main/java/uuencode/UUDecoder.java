/*
 * Replacement for sun.misc.UUDecoder (gone from the JDK since Java 9) with the member
 * com.talnetix.tech.util.UUCodec calls: reads back the text that uuencode.UUEncoder (and the
 * JDK's encoder before it) writes, from the "begin" line to the "end" line.
 */
package uuencode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

public class UUDecoder {

    private static final int BYTES_PER_LINE = 45;

    /** Thrown where the encoded lines end (the line with a single space, or the end of the text). */
    private static class LinesEnded extends IOException {
    }

    /** Decodes the uuencoded text (its characters taken as bytes). */
    public byte[] decodeBuffer(String text) throws IOException {
	byte bytes[] = new byte[text.length()];
	for (int i = 0; i < bytes.length; i++) {
	    bytes[i] = (byte) text.charAt(i);
	}
	PushbackInputStream in = new PushbackInputStream(new ByteArrayInputStream(bytes));
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	readBeginLine(in);
	try {
	    while (true) {
		int length = readLinePrefix(in);
		int i;
		for (i = 0; i + 3 < length; i += 3) {
		    decodeAtom(in, out, 3);
		}
		decodeAtom(in, out, length - i);
		skipLineEnd(in);
	    }
	} catch (LinesEnded e) {
	}
	byte end[] = new byte[3];
	if (in.read(end) != 3 || end[0] != 'e' || end[1] != 'n' || end[2] != 'd') {
	    throw new IOException("UUDecoder: Missing 'end' line.");
	}
	return out.toByteArray();
    }

    /** Skips to and past the "begin <mode> <name>" line. */
    private void readBeginLine(PushbackInputStream in) throws IOException {
	int c;
	boolean sawNewLine = true;
	while (true) {
	    c = in.read();
	    if (c == -1) {
		throw new IOException("UUDecoder: No begin line.");
	    }
	    if (c == 'b' && sawNewLine) {
		c = in.read();
		if (c == 'e') {
		    break;
		}
	    }
	    sawNewLine = (c == '\n') || (c == '\r');
	}
	StringBuffer rest = new StringBuffer();
	while (c != '\n' && c != '\r') {
	    c = in.read();
	    if (c == -1) {
		throw new IOException("UUDecoder: No begin line.");
	    }
	    if (c != '\n' && c != '\r') {
		rest.append((char) c);
	    }
	}
	// rest is "gin 644 name"
	if (rest.toString().indexOf(' ') != 3) {
	    throw new IOException("UUDecoder: Malformed begin line.");
	}
	if (c == '\r') {
	    c = in.read();
	    if (c != '\n' && c != -1) {
		in.unread(c);
	    }
	}
    }

    /** Reads the length character of a line. */
    private int readLinePrefix(PushbackInputStream in) throws IOException {
	int c = in.read();
	if (c == ' ') {
	    c = in.read();
	    c = in.read();
	    if (c != '\n' && c != -1) {
		in.unread(c);
	    }
	    throw new LinesEnded();
	} else if (c == -1) {
	    throw new IOException("UUDecoder: Short Buffer.");
	}
	c = (c - ' ') & 0x3f;
	if (c > BYTES_PER_LINE) {
	    throw new IOException("UUDecoder: Bad Line Length.");
	}
	return c;
    }

    /** Decodes 4 characters into len (1 to 3) bytes. */
    private void decodeAtom(PushbackInputStream in, ByteArrayOutputStream out, int len)
	    throws IOException {
	int d[] = new int[4];
	for (int i = 0; i < 4; i++) {
	    int c = in.read();
	    if (c == -1) {
		throw new LinesEnded();
	    }
	    d[i] = (c - ' ') & 0x3f;
	}
	out.write(((d[0] << 2) & 0xfc) | ((d[1] >>> 4) & 3));
	if (len > 1) {
	    out.write(((d[1] << 4) & 0xf0) | ((d[2] >>> 2) & 0xf));
	}
	if (len > 2) {
	    out.write(((d[2] << 6) & 0xc0) | (d[3] & 0x3f));
	}
    }

    /** Skips the rest of the line. */
    private void skipLineEnd(PushbackInputStream in) throws IOException {
	while (true) {
	    int c = in.read();
	    if (c == -1) {
		throw new LinesEnded();
	    }
	    if (c == '\n') {
		break;
	    }
	    if (c == '\r') {
		c = in.read();
		if (c != '\n' && c != -1) {
		    in.unread(c);
		}
		break;
	    }
	}
    }
}
