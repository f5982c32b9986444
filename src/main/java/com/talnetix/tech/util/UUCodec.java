package com.talnetix.tech.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import uuencode.UUDecoder;
import uuencode.UUEncoder;

/**
 * Simple routines to allow uuencoding and decoding with an intermediate step for
 * <code>'</code> characters.
 * 
 * 
 */
public class UUCodec {

	static UUEncoder uuec = new UUEncoder();

	static UUDecoder uudec = new UUDecoder();

	/**
	 * UUencode the international string (such as hebrew string)
	 * 
	 * @param international
	 *            to transform
	 * @return uuencoding of string
	 */
	public static String uuencode(String international) {
		try {
			String encoded = uuec.encodeBuffer(international
					.getBytes("UTF-16")); //$NON-NLS-1$
			String encoded2 = encoded.replaceAll("\\'", "QuotE"); //$NON-NLS-1$ //$NON-NLS-2$
			return encoded2;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * UUencode the international string (such as hebrew string)
	 * 
	 * @param international
	 *            to transform
	 * @return uuencoding of string with the begin end lines removed
	 */
	public static String bareBonesUUencode(String international) {
		String fullEncode = uuencode(international);
		int index = fullEncode.indexOf('\n');
		int lastIndex = fullEncode.indexOf("end"); //$NON-NLS-1$
		return fullEncode.subSequence(index, lastIndex).toString().trim();
	}

	/**
	 * UUdecode a string produced by uuencode
	 * 
	 * @param encoded
	 * @return String unencoded String
	 */
	public static String uudecode(String encoded) {
		try {
			String encoded2 = encoded.replaceAll("QuotE", "'"); //$NON-NLS-1$ //$NON-NLS-2$
			byte[] decodedBytes = uudec.decodeBuffer(encoded2);
			return new String(decodedBytes, "UTF-16"); //$NON-NLS-1$
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Test encode and decoding
	 * 
	 * @param args C-style
	 */
	public static void main(String[] args) {
		String originalString = "A Big String"; //$NON-NLS-1$
		String encoded = uuencode(originalString);
		System.out.println(encoded);
		String decoded = uudecode(encoded);
		System.out.println("originalString=" + decoded); //$NON-NLS-1$
		System.out
				.println("bareEncode=" + bareBonesUUencode(originalString)); //$NON-NLS-1$
	}

}
