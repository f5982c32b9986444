/*
 * Holds the application's current language as a process-wide singleton and keeps the JVM default
 * locale, a resource bundle named "language" and the shared printable date format in step with it.
 * A change goes through setLanguage, which looks the tag up in a table of locales, sets the
 * default locale, reloads the bundle and then rebuilds the date format; fireLanguageChange adds
 * listener notification on top. Most queries, such as the is... checks and getCurrentLocale, read
 * the JVM default locale rather than the stored tag, so other code that changes the default locale
 * also changes their answers.
 */
package com.talnetix.app.common.property;

import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.tech.util.Messages;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Encapsulate the lanaguage specific resources.
 *
 * @see Messages
 * @see Error
 *
 *
 */

public class LanguageBundle implements Language {
	private static Logger logger = Logger
	.getLogger("com.talnetix.app.common.property");

	/**
	 * String forms of LanguageType values; these tags are what setLanguage and getLanguageName
	 * accept.
	 */
	public static final String ENGLISH = LanguageType.ENGLISH.toString();
	

	public static final String ITALIAN = LanguageType.ITALIAN.toString();
	

	public static final String SPANISH = LanguageType.SPANISH.toString();
	

	public static final String PORTUGUES = LanguageType.PORTUGUES.toString();
	public static final String BRASILIAN = LanguageType.BRASILIAN.toString();


	public static final String CHINESE = LanguageType.CHINESE.toString();


	public static final String KOREAN = LanguageType.KOREAN.toString();


	public static final String JAPANESE = LanguageType.JAPANESE.toString();


	public static final String ARABIC_ISLAMIC = LanguageType.ARABIC_ISLAMIC.toString();
	public static final String ARABIC_GREGORIAN = LanguageType.ARABIC_GREGORIAN.toString();


	public static final String FRENCH = LanguageType.FRENCH.toString();


	public static final String INDONESIAN = LanguageType.INDONESIAN.toString();

	public static final String AFRIKAANS = LanguageType.AFRIKAANS.toString();


	private static final String PROPERTY_FILE = "language";

	/**
	 * Created eagerly during class initialisation, so the constructor, including the bundle load,
	 * runs the first time the class is used.
	 */
	private static LanguageBundle sInstance = new LanguageBundle();

	private Hashtable supportedLanguages;
	private String language;
	private ArrayList listeners = new ArrayList();
	private ResourceBundle resourceBundle;

	public static LanguageBundle getInstance() {return sInstance;}

	/**
	 * Hiding the constructor because this is a singloton
	 */
	private LanguageBundle() {
		// Only seven tags get a locale: English, Spanish, Portuguese, Korean, both Arabic variants
		// and Afrikaans; other constants such as ITALIAN or CHINESE have no entry, so setLanguage
		// leaves the current language unchanged for them.
		supportedLanguages = new Hashtable();
		supportedLanguages.put(ENGLISH, Locale.ENGLISH );

		supportedLanguages.put(SPANISH, new Locale("es", "ES"));
		supportedLanguages.put(PORTUGUES, new Locale("pt", "PT"));
		
		supportedLanguages.put(KOREAN, Locale.KOREA);
		supportedLanguages.put(ARABIC_ISLAMIC, new Locale("ar", "SA"));
		supportedLanguages.put(ARABIC_GREGORIAN, new Locale("ar", "EG"));
		
		supportedLanguages.put(AFRIKAANS, new Locale("af", "ZA"));
		

		// English is set before the bundle load and updateDateFormat because both read the default
		// locale; isEnglish matches because the same Locale.ENGLISH object is used.
		Locale.setDefault( Locale.ENGLISH);
		language = ENGLISH ;


		resourceBundle  = ResourceBundle.getBundle(PROPERTY_FILE, Locale.getDefault());
		updateDateFormat();


	}
	public boolean isRightToLeft(){return isArabicGregorian()||isArabicIslamic();}
/**
 * Sets the printable date format for the current locale.
*/
public void updateDateFormat()
{

	DateFormat dateFormat = null;
	// The checks read the JVM default locale, so this must run after Locale.setDefault; for
	// example Korean yields the pattern yyyy.MM.dd, while Spanish falls through to the locale's
	// short date style.
	if(isEnglish())
	{
		dateFormat = new SimpleDateFormat("dd MMM yyyy");
	}
	else if(isKorean())
	{
		dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	}
	else if(isArabicGregorian() || isArabicIslamic())
	{

		dateFormat = new SimpleDateFormat("dd MMM yyyy");
	}
	else
	{
		dateFormat= DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
	}

	// Stored in shared state of DateTimeFormatter, so every printable date after this call uses
	// the new format.
	DateTimeFormatter.setPrintableDateFormat(dateFormat);
}
	public Locale getCurrentLocale()
	{
		return Locale.getDefault();
	}

	/**
	 * Looks up a fixed message key per tag; an unknown tag falls back to the English name, and a
	 * null tag throws NullPointerException from equals.
	 */
	public String getLanguageName(String languageTag){
		if(languageTag.equals(ENGLISH)){
			return Messages.getString("eng");
		}else if(languageTag.equals(ITALIAN)){
			return Messages.getString("ita");
		}else if(languageTag.equals(SPANISH)){
			return Messages.getString("spa");
		}else if(languageTag.equals(PORTUGUES)){
			return Messages.getString("por");
		}else if(languageTag.equals(BRASILIAN)){
			return Messages.getString("bra");
		}else if(languageTag.equals(CHINESE)){
			return Messages.getString("chn");
		}else if(languageTag.equals(KOREAN)){
			return Messages.getString("kor");
		}else if(languageTag.equals(JAPANESE)){
			return Messages.getString("jap");
		}else if(languageTag.equals(ARABIC_ISLAMIC)){
			return Messages.getString("araI");
		}else if(languageTag.equals(ARABIC_GREGORIAN)){
			return Messages.getString("araG");
		}else if(languageTag.equals(FRENCH)){
			return Messages.getString("fre");
		}else if(languageTag.equals(INDONESIAN)){
			return Messages.getString("inds");
		}else if(languageTag.equals(AFRIKAANS)){
			return Messages.getString("afks");
		}
		return Messages.getString("eng");
	}

	public void setDefaultLanguage()
	{
		setLanguageFromInstallLanguage(com.talnetix.tech.util.Environment.getInstance().getProperty("install_language", "en"));
	}

	public String getDefaultLanguageTag(){
		return com.talnetix.tech.util.Environment.getInstance().getProperty("install_language", "en");
	}
	
	/**
	 * Matches the install_language code case-insensitively, so "KR" and "kr" both give KOREAN; an
	 * unrecognised code gives ENGLISH.
	 */
	public String getDefaultLanguage()
	{
		String installLang = com.talnetix.tech.util.Environment.getInstance().getProperty("install_language", "en");
			
		if (installLang.equalsIgnoreCase("en"))
			return ENGLISH;
		else if (installLang.equalsIgnoreCase("it"))
			return ITALIAN;
		else if (installLang.equalsIgnoreCase("es"))
			return SPANISH;						
		else if (installLang.equalsIgnoreCase("pt"))
			return PORTUGUES;
		else if (installLang.equalsIgnoreCase("br"))
			return BRASILIAN;			
		else if (installLang.equalsIgnoreCase("cn"))
			return CHINESE;			
		else if (installLang.equalsIgnoreCase("kr"))
			return KOREAN;			
		else if (installLang.equalsIgnoreCase("ja"))
			return JAPANESE;			
		else if (installLang.equalsIgnoreCase("sa"))
			return ARABIC_ISLAMIC;			
		else if (installLang.equalsIgnoreCase("eg"))
			return ARABIC_GREGORIAN;			
		else if (installLang.equalsIgnoreCase("fr"))
			return FRENCH;			
		else if (installLang.equalsIgnoreCase("id"))
			return INDONESIAN;			
		else if (installLang.equalsIgnoreCase("af"))
			return AFRIKAANS;			
		else 
			return ENGLISH;			
	}
	
	/**
	 * Same code table as getDefaultLanguage, but applied; a code whose tag has no locale, such as
	 * "it", ends in a setLanguage call that changes nothing.
	 */
	private void setLanguageFromInstallLanguage(String installLang)
	{
		if (installLang.equalsIgnoreCase("en"))
			setLanguage(ENGLISH);
		else if (installLang.equalsIgnoreCase("it"))
			setLanguage(ITALIAN);
		else if (installLang.equalsIgnoreCase("es"))
			setLanguage(SPANISH);						
		else if (installLang.equalsIgnoreCase("pt"))
			setLanguage(PORTUGUES);
		else if (installLang.equalsIgnoreCase("br"))
			setLanguage(BRASILIAN);			
		else if (installLang.equalsIgnoreCase("cn"))
			setLanguage(CHINESE);			
		else if (installLang.equalsIgnoreCase("kr"))
			setLanguage(KOREAN);			
		else if (installLang.equalsIgnoreCase("ja"))
			setLanguage(JAPANESE);			
		else if (installLang.equalsIgnoreCase("sa"))
			setLanguage(ARABIC_ISLAMIC);			
		else if (installLang.equalsIgnoreCase("eg"))
			setLanguage(ARABIC_GREGORIAN);			
		else if (installLang.equalsIgnoreCase("fr"))
			setLanguage(FRENCH);			
		else if (installLang.equalsIgnoreCase("id"))
			setLanguage(INDONESIAN);			
		else if (installLang.equalsIgnoreCase("af"))
			setLanguage(AFRIKAANS);			
		else 
			setLanguage(ENGLISH);			

	}
	public void setLanguage(String aLanguage)
	{
		// An unknown tag gives null here and the method does nothing, with no log and no
		// exception.
		Locale l = (Locale)supportedLanguages.get(aLanguage);
		if (l != null)
		{
			// Locale.setDefault changes the locale for the whole JVM, not only this object.
			Locale.setDefault(l);

			language = aLanguage;
			logger.info("Language -> " + language + " | Locale -> " + Locale.getDefault().getDisplayName());

			// ResourceBundle.getBundle may fall back to a less specific bundle, such as
			// language_ar for ar_SA; the display-name check below logs that fallback but keeps the
			// loaded bundle.
			resourceBundle  = ResourceBundle.getBundle(PROPERTY_FILE, Locale.getDefault());

			if(resourceBundle.getLocale().getDisplayName().compareTo(Locale.getDefault().getDisplayName())!=0)
			{
					logger.error("BUNDLE LOCALE MISSMATCH");
			}


			// Runs last so the date format is chosen from the new default locale.
			updateDateFormat();
		}
	}

	public void addLanguageChangeListener(LanguageChangeListener lcl)
	{
		// Kept in insertion order; adding the same listener twice makes it notified twice, and
		// remove drops one occurrence.
		listeners.add(lcl);
	}


	public void removeLanguageChangeListener(LanguageChangeListener lcl)
	{
		listeners.remove(lcl);
	}


	public void fireLanguageChange(String language )
	{
		// Applied before notifying so listeners read the new state; they are notified even when
		// the tag was unsupported and nothing changed.
		setLanguage(language);


		for (int i = 0; i<listeners.size();i++)
			((LanguageChangeListener)listeners.get(i)).actionLanguageChanged();
	}



	public void setLanguage(LanguageType type)
	{
		setLanguage(type.toString());
	}


	public String getLanguage()
	{
		return language;
	}


	public String[] getSupportedLanguages()
	{
		// Returns the tags that have a locale, sorted as strings, in a new array on each call.
		String[] langs = new String[supportedLanguages.size()];
		Enumeration e = supportedLanguages.keys();
		int i = 0;
		while (e.hasMoreElements())
			langs[i++] = (String)e.nextElement();

		Arrays.sort(langs);
		return langs;
	}

	public String[] getTimeZoneAreaList()
	{
		// The bundle value is a %-separated list; StringTokenizer skips empty tokens, so "A%%B"
		// yields two entries, and a missing key makes getText return the key, which is then split
		// the same way.
		String zones = getText(TIME_ZONE_AREAS);
		StringTokenizer st = new StringTokenizer(zones, "%");
		String[] list = new String[st.countTokens()];

		for (int i=0;i<list.length;i++)
			list[i]=st.nextToken();

		return list;
	}

	public String[] getTimeZoneList(String area)
	{
		// The key is built from the area, so area "Europe" reads time_zones_Europe.
		String zones = getText("time_zones_"+area);
		StringTokenizer st = new StringTokenizer(zones, "%");
		String[] list = new String[st.countTokens()];

		for (int i=0;i<list.length;i++)
			list[i]=st.nextToken();

		return list;
	}



	public String getText(String textKey)
	{

		try {
			return  resourceBundle.getString(textKey);
		}
		catch (MissingResourceException e) {
			StringBuffer sb = new StringBuffer();
			sb.append("Missing definition in languages.properties file : ");
			sb.append(textKey);
			sb.append(" (");
			sb.append(Locale.getDefault().getDisplayLanguage());
			sb.append(")");
			logger.error(sb.toString());
			return textKey;
		}


	}
	public boolean isEnglish()
	{
		// Compares by identity, so only the Locale.ENGLISH object itself counts; an equal but
		// separately built English locale would not match.
		return Locale.getDefault()==Locale.ENGLISH;
	}

	public boolean isKorean()
	{
		// These checks look only at the country, so any language with country KR counts as Korean.
		return Locale.getDefault().getCountry().equals("KR");
	}
	public boolean isJapanese()
	{
		return Locale.getDefault().getCountry().equals("JP");
	}
	public boolean isArabicIslamic()
	{
		return Locale.getDefault().getCountry().equals("SA");
	}
	public boolean isArabicGregorian()
	{
		return Locale.getDefault().getCountry().equals("EG");
	}
	public boolean isSpanish()
	{
		return Locale.getDefault().getCountry().equals("ES");
	}
	public String getCopyright() {
		return resourceBundle.getString("copyright");
	}
}
