/*
 * Turns text lines into CDRs, either returning them directly or pushing them to a registered
 * listener.
 */
package org.brinelio.parser;

import org.brinelio.base.CDR;
import org.brinelio.preprocessor.PreProcessorListener;

public interface SMDRParser extends PreProcessorListener {

	public CDR parse(String line);

	public void addListener(SMDRParserListener listener);
	
	public void handleLine(String line);
	
	public void handleCollectorFailure(String message);

}
