/*
 * Receives parsed CDRs and collector failure messages passed on from a parser.
 */
package org.brinelio.parser;

import org.brinelio.base.CDR;

public interface SMDRParserListener {
	public void handleCDR(CDR cdr);
	
	public void handleCollectorFailure(String message);
}
