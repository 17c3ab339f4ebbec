package com.telrania.goodjob.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密（ECB/PKCS5Padding，密钥取前8个字节），密文以Base64文本传输
 */
public class DES {

	public static String encrypt(String data, String key) {
		if (data == null) {
			return "";
		}
		try {
			byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String data, String key) {
		try {
			byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
