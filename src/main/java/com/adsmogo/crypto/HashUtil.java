/*
 * Computes an MD5 digest of a string and renders bytes as lowercase hex.
 */
package com.adsmogo.crypto;

import java.security.MessageDigest;

public class HashUtil{

	public static String md5(String str)
	{
		String result = null;
		try
		{
			// A null str throws here and is caught, so md5 then returns null; any success yields
			// 32 hex characters.
			result = new String(str);
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			byte[] hashBytes = md5.digest(result.getBytes());
			result = toHex(hashBytes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	private final static String[] HEX_CHARS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c",
		"d", "e", "f" };

	public static String toHex(byte[] buf)
	{
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < buf.length; i++)
		{
			// Bytes are signed, so -1 becomes 255 before splitting into nibbles 15 and 15, giving
			// "ff".
			int v = buf[i];
			if (v < 0)
			{
				v += 256;
			}
			int x = v / 16;
			int y = v % 16;

			result.append(HEX_CHARS[x] + HEX_CHARS[y]);
		}

		return result.toString();
	}

}
