package com.talnetix.app.embeddedui.common.security;

import com.talnetix.base.settings.EmbeddedDB;

/**
 * The codes that open the administrator's reset options in the System
 * Maintenance dialog, typed on the keypad and ended with '*'. They are made
 * of the admin PIN of the general settings: the short code is the PIN, the
 * long code the PIN typed twice. The long code also allows the passwords to
 * be reset.
 */
public class SecretCode
{
	private SecretCode()
	{
	}

	private static String getAdminPassword()
	{
		return EmbeddedDB.getInstance().getGeneralSettings().getAdminPassword();
	}

	/**
	 * @return true if the code is the admin PIN
	 */
	public static boolean isShortAdminPassword(String code)
	{
		String admin = getAdminPassword();
		return code != null && admin != null && code.equals(admin);
	}

	/**
	 * @return true if the code is the admin PIN typed twice
	 */
	public static boolean isLongAdminPassword(String code)
	{
		String admin = getAdminPassword();
		return code != null && admin != null && code.equals(admin + admin);
	}

	/**
	 * @return true if the code is the short code, which does not allow the
	 *         passwords to be reset
	 */
	public static boolean isShortSecreteCode(String code)
	{
		return isShortAdminPassword(code);
	}

	/**
	 * @return true if the code is one of the secret codes
	 */
	public static boolean isSecretCode(String code)
	{
		return isShortAdminPassword(code) || isLongAdminPassword(code);
	}
}
