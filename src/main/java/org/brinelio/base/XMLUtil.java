package org.brinelio.base;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * XML helpers for the parser and collector descriptions.
 */
public class XMLUtil {

	/**
	 * Parses an XML file into a DOM document.
	 *
	 * @param fileName the file to parse
	 * @param validating whether the file is validated against its DTD
	 * @return the document
	 * @throws SAXException if the file is not well formed (or not valid)
	 * @throws IOException if the file cannot be read
	 */
	public static Document parseXmlFile(String fileName, boolean validating)
			throws SAXException, IOException {
		return getBuilder(validating).parse(new File(fileName));
	}

	/**
	 * Creates an empty DOM document, e.g. to build a collector element in code.
	 */
	public static Document createEmptyDocment() {
		return getBuilder(false).newDocument();
	}

	private static DocumentBuilder getBuilder(boolean validating) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validating);
		try {
			return factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
