/*
 * Pads strings with spaces and fills %s and %d placeholders through successive regex replaceFirst
 * calls. Each overload takes one fixed pattern of argument types.
 */
package com.talnetix.tech.util;

public class StringUtils {
	private static final String PADDING = "                                                  ";
	/**
	 * Returns str unchanged when it already reaches length. Otherwise it appends spaces cut from
	 * PADDING, so pad("Hi", 5) gives "Hi   ". A shortfall longer than PADDING makes substring
	 * throw StringIndexOutOfBoundsException.
	 */
	public static String pad(String str, int length)
	{
		if(str.length()>= length)
			return str;
		else
			return str + PADDING.substring(0, length -str.length());
	}
	
	//TODO non-lame implementation of printf
	public static String printf(String str, String s1)
	{
		// quoteReplacement keeps any $ or \ in s1 literal instead of reading them as group
		// references or escapes. Only the first %s is filled.
		return str.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s1));
	}
	
	public static String printf(String str, String s1, String s2)
	{
		// The second replaceFirst scans the already substituted text, so a %s inside s1 takes s2.
		return str.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s1)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s2));
	}
	
	public static String printf(String str, int i)
	{
		// Digits and a minus sign need no quoting in a replacement string.
		return str.replaceFirst("%d", Integer.toString(i));
	}

	public static String printf(String str, int i, int j)
	{
		return str.replaceFirst("%d", Integer.toString(i)).replaceFirst("%d", Integer.toString(j));
	}
	
	public static String printf(String str, int i, long j)
	{
		return str.replaceFirst("%d", Integer.toString(i)).replaceFirst("%d", Long.toString(j));
	}
	
	public static String printf(String str, int i1, int i2, long j)
	{
		return str.replaceFirst("%d", Integer.toString(i1)).replaceFirst("%d", Integer.toString(i2)).replaceFirst("%d", Long.toString(j));
	}
	
	/**
	 * Each kind of placeholder is filled separately, so their order in str does not matter:
	 * printf("%d of %s", "a", 3) gives "3 of a".
	 */
	public static String printf(String str, String s1, int d1)
	{
		return str.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s1)).replaceFirst("%d", Integer.toString(d1));
	}
	
	public static String printf(String str, String s1, String s2, String s3)
	{
		return str.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s1)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s2)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s3));
	}
	
	public static String printf(String str, int i, String s1, String s2)
	{
		return str.replaceFirst("%d", Integer.toString(i)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s1)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s2));
	}
	
	public static String printf(String str, int i, String s1, String s2, String s3, String s4)
	{
		return str.replaceFirst("%d", Integer.toString(i)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s1)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s2)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s3)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s4));
	}
	
	public static String printf(String str, String s1, String s2, String s3, String s4)
	{
		return str.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s1)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s2)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s3)).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(s4));
	}

	/** Each %s or %d in turn takes the next argument. */
	public static String printf(String str, Object[] args)
	{
		for (int i = 0; i < args.length; i++)
			str = str.replaceFirst("%[sd]", java.util.regex.Matcher.quoteReplacement(String.valueOf(args[i])));
		return str;
	}
	
	public static void main(String[] args) {
		// Prints 'Hi' because a target length shorter than the string returns it unpadded.
		System.out.println("'" + pad("Hi", 1) + "'");
		System.out.println(printf("Hello %s world", "one"));
		System.out.println(printf("Hello %d world", 1));
		System.out.println(printf("Hello %s %s world","one","two"));
	}

}
