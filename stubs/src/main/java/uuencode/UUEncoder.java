/*
 * Replacement for sun.misc.UUEncoder (gone from the JDK since Java 9) with the member
 * com.talnetix.tech.util.UUCodec calls. Writes the same text as the JDK's encoder did, so values
 * stored by older versions read back: "begin 644 encoder.buf", lines of at most 45 bytes (a length
 * character, then 4 characters ' '..'_' for each 3 bytes, a short last group padded with 1 bits),
 * a line with a single space, and "end".
 */
package uuencode;

public class UUEncoder {

    private static final int BYTES_PER_LINE = 45;

    private static final String NL = System.getProperty("line.separator");

    public String encodeBuffer(byte buffer[]) {
	StringBuffer sb = new StringBuffer();
	sb.append("begin 644 encoder.buf").append(NL);
	int offset = 0;
	while (true) {
	    int len = Math.min(BYTES_PER_LINE, buffer.length - offset);
	    if (len == 0) {
		break;
	    }
	    sb.append((char) ((len & 0x3f) + ' '));
	    for (int j = 0; j < len; j += 3) {
		encodeAtom(sb, buffer, offset + j, Math.min(3, len - j));
	    }
	    sb.append(NL);
	    offset += len;
	    if (len < BYTES_PER_LINE) {
		break;
	    }
	}
	sb.append(" ").append(NL).append("end").append(NL);
	return sb.toString();
    }

    /** Encodes len (1 to 3) bytes as 4 characters. */
    private void encodeAtom(StringBuffer sb, byte data[], int offset, int len) {
	int a = data[offset];
	int b = (len > 1) ? data[offset + 1] : 1;
	int c = (len > 2) ? data[offset + 2] : 1;
	sb.append((char) (((a >>> 2) & 0x3f) + ' '));
	sb.append((char) ((((a << 4) & 0x30) | ((b >>> 4) & 0xf)) + ' '));
	sb.append((char) ((((b << 2) & 0x3c) | ((c >>> 6) & 0x3)) + ' '));
	sb.append((char) ((c & 0x3f) + ' '));
    }
}
