/*
 * Encrypts and decrypts short strings with DES, and derives a per-account key text with MD5. The
 * caller first gets a key from getwordbyte and must pass that same key to both encryptDES and
 * decryptDES. Both go through keyBytes, so only the first 8 bytes of the key text matter; for a
 * getwordbyte key, that means its first 8 hex characters.
 */
package com.ixmeren.emall.app.android.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) for the secrets kept in the "settings" preferences. The cipher text is
 * Base64 text. The key string's first 8 UTF-8 bytes are both the DES key and the IV.
 */
public class DES {

	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
	private static final String CHARSET = "UTF-8";

	/**
	 * The key for one account on this device: the MD5 of account + installation id, as 32 hex
	 * characters. The same inputs always give the same key.
	 */
	public static String getwordbyte(String account, String installationId) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] digest = md5.digest((account + installationId).getBytes(CHARSET));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Each byte becomes two lowercase hex digits, and masking with 0xff avoids sign
			// extension. For example, byte -1 gives ff and byte 10 gives 0a, so 16 digest bytes
			// give 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String encryptDES(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		byte[] keyBytes = keyBytes(key);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(keyBytes), new IvParameterSpec(keyBytes));
		// NO_WRAP keeps the Base64 output on a single line with no line breaks, so it can be
		// stored as one preference value.
		return Base64.encodeToString(cipher.doFinal(plain.getBytes(CHARSET)), Base64.NO_WRAP);
	}

	/**
	 * An empty cipher text (nothing was stored) gives "". Text not made with this key throws.
	 */
	public static String decryptDES(String cipherText, String key) throws Exception {
		if (cipherText == null || cipherText.length() == 0) {
			return "";
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		byte[] keyBytes = keyBytes(key);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(keyBytes), new IvParameterSpec(keyBytes));
		return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), CHARSET);
	}

	/**
	 * The first 8 bytes of the key text, zero-padded when it is shorter.
	 */
	private static byte[] keyBytes(String key) throws Exception {
		byte[] raw = key.getBytes(CHARSET);
		byte[] bytes = new byte[8];
		System.arraycopy(raw, 0, bytes, 0, Math.min(raw.length, bytes.length));
		return bytes;
	}

	private static SecretKey secretKey(byte[] keyBytes) throws Exception {
		// DESKeySpec reads exactly the first 8 bytes of the array as the key.
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
	}
}
