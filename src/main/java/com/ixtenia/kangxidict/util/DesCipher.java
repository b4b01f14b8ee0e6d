/*
 * Decrypts hex-encoded DES ciphertext. desDecrypt turns the hex text into bytes with
 * hexStringToBytes, then runs DES/CBC/PKCS5Padding with the key string's bytes and a constant IV,
 * so the encrypting side must use the same IV.
 */
package com.ixtenia.kangxidict.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

	public static String desDecrypt(String key, String src) {
		if (src == null)
			return src;
		try {
			// 解密秘钥
			byte secretKeys[] = key.getBytes();
			// 解密算法
			String Algorithm = "DES";
			// 加密算法，使用默认的安全策略提供者
			String CipherAlgorithm = "DES/CBC/PKCS5Padding";
			// DESKeySpec uses the first eight key bytes and throws InvalidKeyException if there
			// are fewer. That failure, an odd-length or non-hex src, and a wrong key all land in
			// the catch below.
			DESKeySpec skeySpec = new DESKeySpec(secretKeys);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Algorithm);
			SecretKey key1 = keyFactory.generateSecret(skeySpec);
			Cipher cipher = Cipher.getInstance(CipherAlgorithm);
			IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
			cipher.init(Cipher.DECRYPT_MODE, key1, iv);
			return new String(cipher.doFinal(hexStringToBytes(src.getBytes())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// on failure the input is returned unchanged
		return src;
	}

	private static byte[] hexStringToBytes(byte[] src) {
		// Two hex characters make one byte, e.g. "0a1f" gives {0x0a, 0x1f}; an odd length cannot
		// be paired and is refused.
		if (src.length % 2 != 0)
			throw new IllegalArgumentException();

		byte[] retval = new byte[src.length / 2];
		for (int i = 0; i < src.length; i += 2) {
			String s = new String(src, i, 2);
			retval[i / 2] = (byte) Integer.parseInt(s, 16);
		}
		return retval;
	}
}
