/*
 * Replacement for org.jdesktop.jdic.desktop.Message of JDIC (JDesktop Integration Components),
 * which no package registry serves: a mail message that Desktop.mail() opens in the desktop's
 * mail program.
 */
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class Message {

    List toAddrs;
    String subject;
    String body;
    List attachments;

    /** @param toAddrs the addresses (Strings) to send to */
    public void setToAddrs(List toAddrs) {
	this.toAddrs = toAddrs;
    }

    public void setSubject(String subject) {
	this.subject = subject;
    }

    public void setBody(String body) {
	this.body = body;
    }

    /**
     * @param attachments paths (Strings) of the files to attach
     * @throws IOException if one of them is not a readable file
     */
    public void setAttachments(List attachments) throws IOException {
	for (Iterator it = attachments.iterator(); it.hasNext();) {
	    File file = new File((String) it.next());
	    if (!file.isFile() || !file.canRead()) {
		throw new IOException("Cannot read attachment " + file);
	    }
	}
	this.attachments = attachments;
    }
}
