/*
 * Declares only String constants, which are implicitly public, static and final, and no behavior.
 * Most values are the lowercase form of the constant name, so a key can be traced from code to
 * data. The exceptions are the language codes and CALL_CENTER.
 */
package com.talnetix.app.common.property;

public interface Language {
    public static final String TIME = "time";
    public static final String UI_TIME = "ui_time";
    public static final String TR_TIME = "tr_time";
    public static final String EXTENSION = "extension";
    public static final String CHANNEL_NUMBER = "channel_number";
    public static final String DIALLED_NUMBER = "dialled_number";
    public static final String CALL_LENGTH = "call_length";
    public static final String NOTE_KEYWORD = "note_keyword";
    public static final String CALL_DIRECTION = "call_direction";

	
    public static final String SEARCH_OPTIONS = "search_options";
    public static final String SEARCH_FOR_CALLS = "search_for_calls";
    public static final String SEARCH_NOW = "search_now";
	
    public static final String DATE_CHANNEL = "date_channel";

	public static final String CHANNEL_DATE = "channel_date";
	
	public static final String DATE_FROM = "date_from";
	public static final String DATE_TO = "date_to";
	
	public static final String FROM = "from";
	public static final String TO = "to";


	
	public static final String FILE = "file";

	
    public static final String MONITOR = "monitor";

    public static final String PLAYBACK = "playback";
	
    public static final String CONFIGURATION = "configuration";
	
	public static final String LOGREPORT = "logreport";
	
    public static final String ID = "id";
    public static final String CALL_TIME_LOCAL = "call_time_local";
    public static final String CALL_TIME_TR = "call_time_tr";
    public static final String LENGTH = "length";
    public static final String NUMBER = "number";
	public static final String LOCAL_FOLDER = "local_folder";
	public static final String STATUS = "status";
	public static final String CHANNEL = "channel";
	
	/**
	 * The value has no underscore, unlike most keys made of several words.
	 */
	public static final String CALL_CENTER = "callcenter";
	public static final String NOTES = "notes";
	public static final String ADMINISTRATION = "administration";
	
    /**
     * Same string as Environment.TIME_ZONE, so the two constants are interchangeable as keys.
     */
    public static final String TIME_ZONE = "time_zone";
	public static final String TIME_ZONE_AREAS = "time_zone_areas";
	
	/**
	 * Language codes are three or four characters long and unrelated to the constant names. The
	 * two Arabic codes differ only in a final capital letter, so any comparison with them must
	 * keep case.
	 */
	public static final String ENGLISH = "eng";
	public static final String ITALIAN = "ita";
	public static final String SPANISH = "spa";
	public static final String PORTUGUES = "por";
	public static final String BRAZILIAN = "bra";
	public static final String CHINESE = "chn";
	public static final String KOREAN = "kor";
	public static final String JAPANESE = "jap";
	public static final String ARABIC_ISLAMIC = "araI";
	public static final String ARABIC_GREGORIAN = "araG";
	public static final String FRENCH = "fre";
	public static final String INDONESIAN = "inds";
	public static final String AFRIKAANS = "afks";
	
	public static final String LANGUAGE = "language";
	public static final String TIME_DATE = "time_date";

	
	public static final String PASSWORD = "password";
	public static final String ADMIN_PASSWORD = "admin_password";
	
	public static final String RETURN = "return";
	public static final String GENERAL = "general";

	public static final String LOG_VIEW = "log_view";
	public static final String SEARCH_VIEW = "search_view";
	public static final String OPTION_VIEW = "option_view";

	public static final String USER_PREFERENCES = "user_preferences";
}
