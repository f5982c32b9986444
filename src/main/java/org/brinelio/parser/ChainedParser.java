/*
 * Tries each held parser on a line in list order and keeps the first non-null CDR. Lines that no
 * parser accepts never reach the single listener.
 */
package org.brinelio.parser;

import java.util.ArrayList;

import org.brinelio.base.CDR;

public class ChainedParser implements SMDRParser {
	ArrayList parsers;
	SMDRParserListener listener;

	public ChainedParser() {
		parsers = new ArrayList();
	}

	public ChainedParser(ArrayList parsers) {
		this.parsers = parsers;
	}

	public void addListener(SMDRParserListener listener) {
		this.listener = listener;
	}

	public CDR parse(String line) {
		// Order matters: a parser that returns a record hides every later one, so a parser
		// accepting every line belongs last.
		for (int i = 0; i < parsers.size(); i++) {
			SMDRParser parser = (SMDRParser) parsers.get(i);
			CDR cdr = parser.parse(line);
			if (cdr != null) {
				return cdr;
			}
		}
		return null;

	}

	public void handleLine(String line) {

	

		if (listener != null) {
			CDR cdr = parse(line);
			if (cdr != null) {
				listener.handleCDR(cdr);
			}
		}
	}

	public void handleCollectorFailure(String message) {
		if (listener != null) {
			listener.handleCollectorFailure(message);
		}
	}
}
