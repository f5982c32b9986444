/*
 * Obscures strings by XORing each char with a small key that alternates by position; because XOR
 * undoes itself, encrypt, decrypt and decryptToChars all run the same transform.
 */
package com.talnetix.base.util;

public class SimpleStringEncrypter
{
	private char cipherKey;

	private static SimpleStringEncrypter sInstance = null;

	private SimpleStringEncrypter(int key)
	{
		this.cipherKey = (char) key;
	}

	public static SimpleStringEncrypter getInstance()
	{
		if (sInstance == null)
		{
			// Lazily creates the single instance with key 5, so even positions use 5 and odd ones
			// 6; for example 'A' (65) at index 0 becomes 'D' (68).
			sInstance = new SimpleStringEncrypter(5);
		}
		return sInstance;
	}

	/* Encryption routine */
	public String encrypt(String text)
	{
		return new String(doSymmetric(text));
	}

	/**
	 * Same transform as decrypt, but returns the char array directly instead of wrapping it in a
	 * String.
	 */
	public char[] decryptToChars(String text)
	{
		return doSymmetric(text);
	}

	/* Decryption routine */
	public String decrypt(String text)
	{
		return new String(doSymmetric(text));
	}

	/* XOR each character with the key, alternating between key and key + 1 */
	private char[] doSymmetric(String plainText)
	{
		char[] cipherText = new char[plainText.length()];

		for (int i = 0; i < plainText.length(); i++)
			cipherText[i] = (char) (plainText.charAt(i) ^ (cipherKey + (i % 2)));
		return cipherText;
	}
}
