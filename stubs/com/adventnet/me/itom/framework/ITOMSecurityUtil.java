// Stand-in for ITOM ITOMSecurityUtil: AES-GCM encryption of short secrets with a key given as text (the AES key is
// the SHA-256 of that text); cipher text is Base64 of IV + data.
package com.adventnet.me.itom.framework;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ITOMSecurityUtil {
	private static final ITOMSecurityUtil instance = new ITOMSecurityUtil();
	private final SecureRandom random = new SecureRandom();

	public static ITOMSecurityUtil getInstance() {
		return instance;
	}

	public String getBase64RandomKey() {
		byte[] key = new byte[32];
		random.nextBytes(key);
		return Base64.getEncoder().encodeToString(key);
	}

	private Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		c.init(mode, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
		return c;
	}

	public String encryptWithKey(String key, String plain) {
		try {
		byte[] iv = new byte[12];
		random.nextBytes(iv);
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, 12 + data.length);
		System.arraycopy(data, 0, out, 12, data.length);
		return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot encrypt: " + e, e);
		}
	}

	public String decryptWithKey(String key, String encrypted) {
		try {
		byte[] in = Base64.getDecoder().decode(encrypted);
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 12)).doFinal(in, 12, in.length - 12);
		return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot decrypt: " + e, e);
		}
	}

	private java.util.Properties moduleKeys = null;

	/**
	 * The key of the module, made once and kept in conf/OpManager/modulekeys.properties.
	 */
	public synchronized String getModuleSpecificEARKey(String module) {
		java.io.File file = new java.io.File(com.adventnet.nms.util.FileConstants.CONF_DIR + "modulekeys.properties");
		try {
			if (moduleKeys == null) {
				moduleKeys = new java.util.Properties();
				if (file.exists()) {
					try (java.io.InputStream in = new java.io.FileInputStream(file)) {
						moduleKeys.load(in);
					}
				}
			}
			if (moduleKeys.getProperty(module) == null) {
				moduleKeys.setProperty(module, getBase64RandomKey());
				try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
					moduleKeys.store(out, null);
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("cannot keep the module key: " + e, e);
		}
		return moduleKeys.getProperty(module);
	}
}
