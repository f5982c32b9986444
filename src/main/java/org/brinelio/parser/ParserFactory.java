package org.brinelio.parser;

import org.w3c.dom.Element;

/**
 * Creates the parser described by a Parser element of a parser XML file.
 * The <code>type</code> attribute names the parser, <code>FixedWidth</code>
 * or <code>Delimited</code>; without it a parser with a
 * <code>delimiter</code> attribute is a delimited one, any other a fixed
 * width one.
 */
public class ParserFactory {

	public static SMDRParser getParser(Element parserElement)
			throws ParserLoadFailureException {
		String type = parserElement.getAttribute("type");
		if (type == null || type.equals("")) {
			if (parserElement.getAttribute("delimiter").equals("")) {
				type = "FixedWidth";
			} else {
				type = "Delimited";
			}
		}

		if (type.equalsIgnoreCase("FixedWidth")) {
			return new FixedWidthParser(parserElement);
		} else if (type.equalsIgnoreCase("Delimited")) {
			return new DelimitedParser(parserElement);
		}
		throw new ParserLoadFailureException("Unknown parser type " + type);
	}

	private ParserFactory() {
	}
}
