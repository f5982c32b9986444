package org.brinelio.parser;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.brinelio.base.XMLUtil;
import org.brinelio.preprocessor.PreProcessor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Class used to load a parser, which may be in the form
 * of an XML file, or a compiled java class.  This will
 * then load the appropriate class and create the parser.
 * 
 * The PreProcessor can be null.
 */
public class ParserLoader {

	/**
	 * A pre processor instance.
	 */
	private PreProcessor processor;
	
	/**
	 * The parser instance.
	 */
	private SMDRParser parser;

	public SMDRParser getParser() {
		return parser;
	}

	public PreProcessor getProcessor() {
		return processor;
	}

	/**
	 * Both are cleared first, so a failed load leaves them null. The two checks are independent: a
	 * name containing both ".xml" and ".class" loads the XML, then replaces its parser with the
	 * class while keeping the XML processor.
	 */
	public void loadFromFile(String fileName) throws ParserLoadFailureException {
		parser = null;
		processor = null;
		
		/*
		 * If the file name contains .xml then treat it as an XML file
		 */
		if (fileName.indexOf(".xml") > 0) {
			loadFromXML(fileName);
		} 
		if (fileName.indexOf(".class") > 0) {
			loadParserClass(fileName);
		}
		
	}
	
	/**
	 * Loads the parser from a compiled java class, which
	 * must implement SMDRParser and have a no-argument constructor.
	 * 
	 * @param fileName
	 */
	public void loadParserClass(String fileName) throws ParserLoadFailureException {
		System.out.println("Loading class " + fileName);
		try {
			// replaceFirst takes a regex, so the dot matches any character. For example,
			// "org.classy.P.class" becomes "orgy.P.class".
			String aFileName=fileName.replaceFirst(".class", "");
			String bFileName=aFileName.replaceFirst("./tmp/parsers/", "");
			
			// What remains must be a fully qualified binary class name; a path with slashes fails
			// here.
			Class c = Class.forName(bFileName);
				Constructor con = c.getConstructor();
				// getConstructor only finds a public no-argument constructor. Any failure is
				// rethrown with only its message.
				parser = (SMDRParser)con.newInstance();
				if (parser == null) { System.out.println("WARNING: Parsers null!!!!"); }
		} catch (Exception e){
			throw new ParserLoadFailureException(e.getMessage());
		}
		return;
	}

	/**
	 * Parses the file as an xml and loads the processor
	 * and parser.
	 * 
	 * @param fileName
	 */
	public void loadFromXML(String fileName) throws ParserLoadFailureException {
		try {
			Document doc = XMLUtil.parseXmlFile(fileName, false);

			NodeList processorElts = doc.getDocumentElement()
					.getElementsByTagName("Processor");
			NodeList parserElts = doc.getDocumentElement()
					.getElementsByTagName("Parser");

			/*
			 * Create the pre processor, if any.
			 */
			if (processorElts.getLength() > 0) {
				this.processor = new PreProcessor((Element) processorElts
						.item(0));
			}

			/*
			 * Create any parsers. More than one parser is wrapped in a chain.
			 */
			if (parserElts.getLength() == 0) {
				// A file with no Parser leaves the parser null without an error, so callers must
				// check getParser.
				this.parser = null;
			} else if (parserElts.getLength() == 1) {
				this.parser = ParserFactory.getParser((Element) parserElts
						.item(0));
			} else {
				ArrayList parsers = new ArrayList();
				for (int i = 0; i < parserElts.getLength(); i++) {
					SMDRParser parser = ParserFactory
							.getParser((Element) parserElts.item(i));
					parsers.add(parser);
				}
				// The chain tries parsers in document order.
				this.parser = new ChainedParser(parsers);
			}

		} catch (SAXException e) {
			e.printStackTrace(); 
			throw new ParserLoadFailureException("Invalid XML");
		} catch (IOException e) {
		e.printStackTrace(); 
		throw new ParserLoadFailureException("Cannot load file");
		}
	}
	
}
