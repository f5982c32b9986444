/*
 * Pads strings with trailing spaces and fills simple templates by replacing literal "%s" and "%d"
 * markers. Each printf overload calls replaceFirst once per argument, in parameter order, so the
 * first remaining marker of the matching kind takes each value. If any String argument is null,
 * the format comes back unchanged.
 */
package com.talnetix.tech.util;

import java.util.regex.Matcher;

public class StringUtils {
	/**
	 * The gap between len and str.length() must not exceed this string's length, or substring in
	 * pad throws StringIndexOutOfBoundsException.
	 */
	private final static String PADDING=
		"                                                  ";

	/**
	 * A string already at least len long is returned as is, never truncated; pad("ab", 5) returns
	 * "ab" plus three spaces.
	 */
	public static String pad(String str, int len) {
		if (str.length() >= len) {
			return str;
		}
		return str + PADDING.substring(0, len - str.length());
	}
	
	public static String printf(String format, String p1) {
		if (p1 == null) return format;
		// quoteReplacement makes '$' and '\' in p1 literal, so a value like "$1" is not read as a
		// group reference; a format with no "%s" is returned unchanged.
		return format.replaceFirst("%s",  Matcher.quoteReplacement(p1));
	}

	public static String printf(String format, String p1, String p2) {
		if (p1 == null || p2 == null) return format;
		return format.replaceFirst("%s",  Matcher.quoteReplacement(p1)).replaceFirst("%s",  Matcher.quoteReplacement(p2));
	}

	public static String printf(String format, int p1) {
		// Integer.toString output holds only digits and '-', so it needs no quoting.
		return format.replaceFirst("%d", Integer.toString(p1));
	}

	public static String printf(String format, int p1, int p2) {
		return format.replaceFirst("%d", Integer.toString(p1)).replaceFirst("%d", Integer.toString(p2));
	}

	public static String printf(String format, int p1, long p2) {
		return format.replaceFirst("%d", Integer.toString(p1)).replaceFirst("%d", Long.toString(p2));
	}

	public static String printf(String format, int p1, int p2, long p3) {
		return format.replaceFirst("%d", Integer.toString(p1)).replaceFirst("%d", Integer.toString(p2)).replaceFirst("%d", Long.toString(p3));
	}

	public static String printf(String format, String p1, int p2) {
		if (p1 == null) return format;
		return format.replaceFirst("%s",  Matcher.quoteReplacement(p1)).replaceFirst("%d", Integer.toString(p2));
	}

	public static String printf(String format, String p1, String p2, String p3) {
		if (p1 == null || p2 == null || p3 == null) return format;
		return format.replaceFirst("%s",  Matcher.quoteReplacement(p1)).replaceFirst("%s",  Matcher.quoteReplacement(p2)).replaceFirst("%s",  Matcher.quoteReplacement(p3));
	}

	public static String printf(String format, int p1, String p2, String p3) {
		if (p2 == null || p3 == null) return format;
		// The "%d" marker is filled before both "%s" markers, so printf("row %d: %s=%s", 3, "a",
		// "b") yields "row 3: a=b".
		return format.replaceFirst("%d", Integer.toString(p1)).replaceFirst("%s",  Matcher.quoteReplacement(p2)).replaceFirst("%s",  Matcher.quoteReplacement(p3));
	}

	public static String printf(String format, int p1, String p2, String p3, String p4, String p5) {
		if (p2 == null || p3 == null || p4 == null || p5 == null) return format;
		return format.replaceFirst("%d", Integer.toString(p1)).replaceFirst("%s",  Matcher.quoteReplacement(p2)).replaceFirst("%s",  Matcher.quoteReplacement(p3)).replaceFirst("%s",  Matcher.quoteReplacement(p4)).replaceFirst("%s",  Matcher.quoteReplacement(p5));
	}

	public static String printf(String format, String p1, String p2, String p3, String p4) {
		if (p1 == null || p2 == null || p3 == null || p4 == null) return format;
		return format.replaceFirst("%s",  Matcher.quoteReplacement(p1)).replaceFirst("%s",  Matcher.quoteReplacement(p2)).replaceFirst("%s",  Matcher.quoteReplacement(p3)).replaceFirst("%s",  Matcher.quoteReplacement(p4));
	}
}
