package com.talnetix.dom.cti;

import com.talnetix.base.security.License;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.SettingsAdaptor;
import com.talnetix.tech.util.FileMgr;

import java.io.File;

import org.apache.log4j.Logger;
import org.brinelio.base.CDR;
import org.brinelio.collector.Collector;
import org.brinelio.collector.CollectorFactory;
import org.brinelio.collector.CollectorInitializeException;
import org.brinelio.collector.CollectorListener;
import org.brinelio.collector.CollectorSettings;
import org.brinelio.parser.ParserLoadFailureException;
import org.brinelio.parser.ParserLoader;
import org.brinelio.parser.SMDRParser;
import org.brinelio.parser.SMDRParserListener;
import org.brinelio.preprocessor.PreProcessor;

/**
 * Singleton that takes lines from the collector and caches them. When licensed it also parses them
 * and passes each CDR to a single listener.
 */
public class CDRStringProcessor implements CollectorListener
{
	/**
	 * Standard logging
	 */
	private static Logger logger = Logger
			.getLogger("com.talnetix.dom.cti");

	/**
	 * Singleton instance
	 */
	private static CDRStringProcessor sInstance = null;

	private static final String PARSER_DIR = "parsers";
	/**
	 * Parsers whose name contains ".class" are removed from this directory and not from
	 * PARSER_DIR.
	 */
	private static final String PARSER_EXT_DIR = "parsers/org/brinelio/javaparsers";

	/** Cache for all received CDR strings */
	private CDRStringCache cdrStringCache = new CDRStringCache();

	private ParserLoader parserLoader = new ParserLoader();
	/**
	 * The CDR collector interface to the cti opewrator
	 */
	private Collector collector = null;
	private PreProcessor preprocessor;
	/**
	 * The currently loaded SMDR parser for translation of CDR data
	 */
	private SMDRParser parser = null;
	/**
	 * Registered parser listener
	 */
	private SMDRParserListener listener = null;

	/**
	 * Stays false until checkLicense finds a valid licence that allows CDR parsing. Lines are
	 * still cached while it is false.
	 */
	private boolean cdrProcessingAllowed = false;

	/**
	 * Return a singleton instance
	 */
	public static CDRStringProcessor getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new CDRStringProcessor();
		}
		return sInstance;
	}

	/**
	 * Private class constructor performs initialisation into local CDRSettings
	 */
	private CDRStringProcessor()
	{
		// Find and load the given parser
		initialise();
		// Both run once here and again each time their settings change.
		checkLicense();

		EmbeddedDB.getInstance().addListener(new SettingsAdaptor()
		{
			public void cdrSettingsChanged()
			{
				initialise();
			}

			public void licenseSettingsChanged()
			{
				checkLicense();
			}
		});
	}

	/**
	 * Initialise CDR collector/parser as enabled.
	 */
	private void initialise()
	{
		// The old collector is closed before a new one is built, so re-initialisation does not
		// leave two collectors delivering lines.
		if (collector != null)
			collector.close();

		collector = null;
		// With no parser name configured both stay null, so no collector exists and no lines
		// arrive.
		parser = null;

		CDRSettings cdrSettings = EmbeddedDB.getInstance().getCDRSettings();

		if (cdrSettings.getParserName() != null)
		{
			// Set up settings for collector
			CollectorSettings cltrSettings = new CollectorSettings();
			cltrSettings.setAddress(cdrSettings.getAddress());
			cltrSettings.setBaudRate(cdrSettings.getBaudRate());
			cltrSettings.setCollectorType(cdrSettings.getCollectorType());
			cltrSettings.setComPort(cdrSettings.getComPort());
			cltrSettings.setDataBits(cdrSettings.getDataBits());
			cltrSettings.setParity(cdrSettings.getParity());
			cltrSettings.setPort(cdrSettings.getPort());
			cltrSettings.setRtscts(cdrSettings.isRtscts());
			cltrSettings.setStopBits(cdrSettings.getStopBits());
			cltrSettings.setUseReturnAsLineBreak(cdrSettings
					.isUseReturnAsLineBreak());
			cltrSettings.setXonxoff(cdrSettings.isXonxoff());

			try
			{
				// Create collector interface
				collector = CollectorFactory.getInstance().createCollector(
						cltrSettings);
			}
			catch (CollectorInitializeException e)
			{
				logger.error(
						"Cannot enable CDR parser "
								+ cdrSettings.getParserName(), e);
				collector = null;
			}

			if (collector != null)
			{
				try
				{
					// Load the given parser class
					tryParser(cdrSettings.getParserName());
					// Only one listener is held. Because each initialise discards the old parser,
					// the listener is re-added to each newly loaded one.
					if (listener != null && parser != null)
					{
						// Add the first "default" parser listener after the
						// parser is loaded
						parser.addListener(listener);
					}
					// Register this parser as a collector listener
					collector.addListener(this);
					// This is reached only after the parser loads. On a load failure the collector
					// exists but has no listener.
					logger.info("Enabling CDR parser: "
							+ cdrSettings.getParserName());
				}
				catch (ParserLoadFailureException e)
				{
					logger.error(
							"Cannot enable CDR parser "
									+ cdrSettings.getParserName(), e);
				}
			}
		}
	}

	private void checkLicense()
	{
		// The flag is reset first, so a removed or invalid key turns processing off.
		cdrProcessingAllowed = false;

		String licenseKey = EmbeddedDB.getInstance().getLicenseSettings()
				.getFeatureLicenseKey();
		if (licenseKey != null)
		{
			License myLicense = new License(licenseKey);
			cdrProcessingAllowed = myLicense != null && myLicense.isValid()
					&& myLicense.isCdrParsingAllowed();
		}
		if (cdrProcessingAllowed)
			logger.info("CDR processing enabled");
		else
			logger.info("CDR processing disabled");
	}

	/**
	 * Try and load a parser image from disk using a parsers class loader.
	 * @throws ParserLoadFailureException
	 */
	public void tryParser(String parserName) throws ParserLoadFailureException
	{
		String aParserName = new String(parserName);

		if (aParserName != null)
		{
			// Names containing ".class" past the first character get the package prefix. For
			// example, "X.class" becomes "org.brinelio.javaparsers.X.class" under PARSER_DIR.
			if (aParserName.indexOf(".class") > 0)
			{
				aParserName = "org.brinelio.javaparsers." + parserName;
			}

			String parserFileName = FileMgr.getFullTempPath(PARSER_DIR
					+ File.separator + aParserName);

			// A failed load throws before the parser and preprocessor fields are reassigned.
			parserLoader.loadFromFile(parserFileName);
			parser = parserLoader.getParser();
			preprocessor = parserLoader.getProcessor();
			logger.info("CDR parser image " + parserFileName + " loaded.");
		}
	}

	/**
	 * Register a SMDR parser listener
	 */
	public void addParserListener(SMDRParserListener listener)
	{
		// Replaces any earlier listener; only the most recent one is notified.
		this.listener = listener;
		if (parser != null)
		{
			parser.addListener(listener);
		}
	}

	/**
	 * Return a list of strings collected (and stored) in this cache
	 */
	public String[] getCollectedStrings()
	{
		return cdrStringCache.getStrings();
	}

	/**
	 * Remove the given parser from file
	 * 
	 * @param parserName
	 */
	public void removeParser(String parserName)
	{
		String parsersName = FileMgr.getFullTempPath(PARSER_DIR
				+ File.separator + parserName);
		if (parserName.contains(".class"))
		{
			parsersName = FileMgr.getFullTempPath(PARSER_EXT_DIR
					+ File.separator + parserName);
		}
		File parserFile = new File(parsersName);
		// The result of delete is ignored, and the removal is logged either way.
		parserFile.delete();
		logger.info("CDR parser removed: " + parsersName);
	}

	public String getLastCollectedString()
	{
		return cdrStringCache.getLastString();
	}

	/** Parse the given CDR string and return a call data record */
	public CDR parseCDRString(String cdrString)
	{
		// Unlike handleLine, this ignores the licence flag and lets parser exceptions reach the
		// caller. It returns null when no parser is loaded.
		String preprocessedString = cdrString;
		if (preprocessor != null)
			preprocessedString = preprocessor.preprocess(cdrString);
		if (parser == null)
		{
			return null;
		}

		CDR cdr = parser.parse(preprocessedString);
		return cdr;
	}

	/**
	 * Handle a line {@link CollectorListener#handleLine(String) } of CDR data
	 * from the current collector interface
	 * 
	 * <P>
	 * If CDR feature is licensed then parse the given CDR data and forward to
	 * any parser listeners
	 * 
	 * @param line
	 */
	public void handleLine(String line)
	{
		// Only non-empty lines are kept in the cache
		if (line.length() > 0)
			cdrStringCache.addString(line);

		// Caching happens before this check, so collected strings stay viewable when processing is
		// unlicensed.
		if (!cdrProcessingAllowed)
			return;

		// Try to parse
		String preprocessedString = line;
		if (preprocessor != null)
			preprocessedString = preprocessor.preprocess(line);
		if (parser != null)
		{
			try
			{
				// Exceptions from parsing or from the listener are caught here, so one bad line
				// does not stop later lines. Only the line text is logged.
				CDR cdr = parser.parse(preprocessedString);
				if (listener != null && cdr != null)
				{
					listener.handleCDR(cdr);
				}
			}
			catch (Exception e)
			{
				logger.warn("Parse Failed for line " + line);
			}
		}
	}

	/**
	 * The collector interface has failed, see
	 * {@link CollectorListener#handleCollectorFailure(String)}
	 */
	public void handleCollectorFailure(String message)
	{
		logger.error("Collector Failed: " + message);

		// Forward this to anyone waiting
		if (listener != null)
			listener.handleCollectorFailure(message);
	}
}
