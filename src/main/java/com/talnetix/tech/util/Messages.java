package com.talnetix.tech.util;

import com.talnetix.app.common.property.LanguageBundle;

/**
 * The texts of the user interface, looked up by key in the language bundle of the current language.
 */
public class Messages
{
    private static boolean replaceCD = false;

    private Messages()
    {
    }

    public static String getString(String key)
    {
        String text = LanguageBundle.getInstance().getText(key);
        return replaceCD ? text.replaceAll("\\bCD\\b", "DVD") : text;
    }

    /** A text used as a window or dialog title. */
    public static String getTitleString(String key)
    {
        return getString(key);
    }

    /** Where a DVD drive archives the recordings, texts that name the CD name the DVD instead. */
    public static void setReplaceCD(boolean replace)
    {
        replaceCD = replace;
    }
}
