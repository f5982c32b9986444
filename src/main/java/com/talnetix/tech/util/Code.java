/*
 * Prints a debug message as one line on standard output.
 */
package com.talnetix.tech.util;

public class Code
{
	public static void debug(String message) {
		System.out.println(message);
	}
}
