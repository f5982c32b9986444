/*
 * Replacement for org.jdesktop.jdic.desktop.Desktop of JDIC (JDesktop Integration Components),
 * which no package registry serves: browse() and mail() hand on to java.awt.Desktop. The mail is
 * opened as a mailto: URI; its attachments go in "attach" parameters, which only some mail
 * programs take up (java.awt.Desktop has no other way to attach files).
 */
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;

public class Desktop {

    /** Shows url in the desktop's web browser. */
    public static void browse(URL url) throws DesktopException {
	try {
	    desktop(java.awt.Desktop.Action.BROWSE).browse(url.toURI());
	} catch (URISyntaxException e) {
	    throw new DesktopException(e.getMessage());
	} catch (IOException e) {
	    throw new DesktopException(e.getMessage());
	}
    }

    /** Opens msg in the desktop's mail program. */
    public static void mail(Message msg) throws DesktopException {
	StringBuffer uri = new StringBuffer("mailto:");
	String sep = "?";
	try {
	    if (msg.toAddrs != null) {
		for (Iterator it = msg.toAddrs.iterator(); it.hasNext();) {
		    Object to = it.next();          // none given: the user fills it in
		    if (to != null) {
			uri.append(encode((String) to));
		    }
		    if (it.hasNext()) {
			uri.append(',');
		    }
		}
	    }
	    if (msg.subject != null) {
		uri.append(sep).append("subject=").append(encode(msg.subject));
		sep = "&";
	    }
	    if (msg.body != null) {
		uri.append(sep).append("body=").append(encode(msg.body));
		sep = "&";
	    }
	    if (msg.attachments != null) {
		for (Iterator it = msg.attachments.iterator(); it.hasNext();) {
		    String path = new File((String) it.next()).getAbsolutePath();
		    uri.append(sep).append("attach=").append(encode(path));
		    sep = "&";
		}
	    }
	    desktop(java.awt.Desktop.Action.MAIL).mail(new URI(uri.toString()));
	} catch (URISyntaxException e) {
	    throw new DesktopException(e.getMessage());
	} catch (IOException e) {
	    throw new DesktopException(e.getMessage());
	}
    }

    private static java.awt.Desktop desktop(java.awt.Desktop.Action action) throws DesktopException {
	if (!java.awt.Desktop.isDesktopSupported()
		|| !java.awt.Desktop.getDesktop().isSupported(action)) {
	    throw new DesktopException("The desktop does not support " + action);
	}
	return java.awt.Desktop.getDesktop();
    }

    /** Percent-encodes s (UTF-8) for a mailto: URI. */
    private static String encode(String s) throws UnsupportedEncodingException {
	byte bytes[] = s.getBytes("UTF-8");
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < bytes.length; i++) {
	    int b = bytes[i] & 0xff;
	    if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
		    || "-_.~@/".indexOf(b) >= 0) {
		sb.append((char) b);
	    } else {
		sb.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16)))
			.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
	    }
	}
	return sb.toString();
    }
}
