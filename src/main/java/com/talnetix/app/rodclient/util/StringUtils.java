/*
 * Builds fixed-width and templated strings: pad right-fills with spaces, and the printf overloads
 * put values in place of literal %s and %d markers one at a time, leftmost first, instead of using
 * java.util.Formatter. Each String value goes through Matcher.quoteReplacement, so dollar signs
 * and backslashes in it stay literal.
 */
package com.talnetix.app.rodclient.util;

import java.util.regex.Matcher;

public class StringUtils {
	
	private static final String PADDING = "                                                  ";	// 50 spaces
	
	/**
	 * Pad a string with "spaces".
	 * The string is left justified
	 */
	public static String pad(String s, int length)
	{
		// A string at or past the target length comes back unchanged, never cut. The target must
		// not be more than 50 beyond s.length(), the size of PADDING, or substring throws.
		// Example: pad("Hi", 5) gives "Hi" followed by three spaces.
		if(s.length() >= length) {
			return s;
		} else {
			return new StringBuffer().append(s).append(PADDING.substring(0, length - s.length())).toString();
		}
	}
	
	public static String printf(String s, String pattern)
	{
		// A template with no %s comes back unchanged. In the chained overloads, a value that
		// itself contains %s becomes the target of the next replacement.
		return s.replaceFirst("%s", Matcher.quoteReplacement(pattern));
	}
	
	public static String printf(String s, String pattern1, String pattern2)
	{
		return s.replaceFirst("%s", Matcher.quoteReplacement(pattern1)).replaceFirst("%s", Matcher.quoteReplacement(pattern2));
	}
	
	public static String printf(String s, int pattern)
	{
		// Digits and a minus sign are not special in a replacement string, so int values need no
		// quoting.
		return s.replaceFirst("%d", Integer.toString(pattern));		
	}

	public static String printf(String s, int pattern1, int pattern2)
	{
		return s.replaceFirst("%d", Integer.toString(pattern1)).replaceFirst("%d", Integer.toString(pattern2));		
	}

	public static String printf(String s, String pattern1, int pattern2)
	{
		return s.replaceFirst("%s", Matcher.quoteReplacement(pattern1)).replaceFirst("%d", Integer.toString(pattern2));		
	}
	
	public static String printf(String s, String pattern1, String pattern2, String pattern3)
	{
		return s.replaceFirst("%s", Matcher.quoteReplacement(pattern1)).replaceFirst("%s", Matcher.quoteReplacement(pattern2)).replaceFirst("%s", Matcher.quoteReplacement(pattern3));
	}
	
	public static String printf(String s, int pattern1, String pattern2, String pattern3)
	{
		return s.replaceFirst("%d", Integer.toString(pattern1)).replaceFirst("%s", Matcher.quoteReplacement(pattern2)).replaceFirst("%s", Matcher.quoteReplacement(pattern3));
	}

	public static String printf(String s, String pattern1, String pattern2, String pattern3, String pattern4)
	{
		return s.replaceFirst("%s", Matcher.quoteReplacement(pattern1)).replaceFirst("%s", Matcher.quoteReplacement(pattern2)).replaceFirst("%s", Matcher.quoteReplacement(pattern3)).replaceFirst("%s", Matcher.quoteReplacement(pattern4));
	}
	
	public static void main(String []args) {
		System.out.println(new StringBuffer().append("'").append(pad("Hi", 1)).append("'").toString());
		System.out.println(printf("Hello %s world", "one"));
		System.out.println(printf("Hello %d world", 1));
		System.out.println(printf("Hello %s %s world", "one", "two"));
	}
}
