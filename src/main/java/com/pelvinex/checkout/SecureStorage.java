/*
 * Keeps an encrypted value in private SharedPreferences and recovers it with keys held in the
 * platform KeyStore, using two separate schemes. In the first, decrypt calls initCipher, which
 * creates a key pair under one alias if it is absent, wraps a fresh symmetric key with its public
 * key and stores that key, then builds a GCM decrypt cipher from a stored IV and the key that
 * unwrapStoredKey recovers. In the second, decryptStoredData uses its own alias and preference
 * keys: it RSA-decrypts a stored key string and uses it to decrypt the data. clearAll and
 * clearKeys remove each scheme's entries, and both rely on the keyStore field that the decrypt
 * paths assign. The static counters are shared by every instance.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

@TargetApi(Build.VERSION_CODES.M)
final class SecureStorage {

	// Counters updated on most calls; only their parity is ever consulted.
	private static int opCounter = 1;
	private static int opCounterAlt;
	// Encoded string data, decoded by decodeString.
	private static char[] stringTable = {};
	/**
	 * Mixed into every decoded character as a multiple of its index; see decodeString.
	 */
	private static long tableKey = 7287433026652447887L;

	/**
	 * Assigned only by initCipher and decryptStoredData, so clearAll needs one of them to have run
	 * on this instance first.
	 */
	private KeyStore keyStore;
	/**
	 * Replaced on each decrypt or decryptStoredData call rather than reused.
	 */
	private Cipher cipher;
	private final String TRANSFORMATION = decodeString(0, '\0', 28).intern();
	private final String DATA_PREFERENCES = decodeString(28, '\u1567', 5).intern();
	private final String IV_PREF = decodeString(33, '\u7701', 2).intern();
	private final String AES_KEY_PREFERENCES = decodeString(35, '\0', 15).intern();
	private final String KEYSTORE = decodeString(50, '\0', 13).intern();
	private final int KEY_SIZE = 128;
	private String dataPref, keyPref;
	private String rsaAlias;
	private Context context;
	private SharedPreferences preferences;

	SecureStorage(Context context) {
		dataPref = decodeString(63, '\0', 27).intern();
		keyPref = decodeString(90, '\0', 17).intern();
		rsaAlias = decodeString(107, '\0', 16).intern();
		this.context = context;
		// MODE_PRIVATE limits the preference file to this app; the application context is used so
		// the preferences do not hold the caller's context.
		this.preferences = this.context.getApplicationContext().getSharedPreferences(decodeString(123, '\u8224', 15).intern(), Context.MODE_PRIVATE);
	}

	/**
	 * Returns a new random 128-bit key, or null when the algorithm is unavailable; callers must
	 * check for null.
	 */
	private static SecretKey generateSecretKey() {
		// Counter step, e.g. opCounterAlt 0 gives step 87, so opCounter becomes 87.
		int step = opCounterAlt + 87;
		opCounter = step % 128;
		boolean b = (step % 2 == 0);
		SecretKey nonces;
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance(decodeString(138, '\u1cad', 3).intern());
			keyGen.init(128);
			nonces = keyGen.generateKey();
		} catch (NoSuchAlgorithmException ignored) {
			return null;
		}
		step = opCounter + 91;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			int trap = 55 / 0;
		}
		return nonces;
	}

	/**
	 * Reverses the wrapping done in initCipher by decrypting the Base64 value stored under the
	 * wrapped-key preference with the alias's private key; any crypto or KeyStore failure yields
	 * null.
	 */
	private SecretKey unwrapStoredKey() {
		SecretKey nonces = null;
		try {
			// A null password is passed because entries in this KeyStore are not password
			// protected.
			PrivateKey privateKey = (PrivateKey) keyStore.getKey(decodeString(50, '\0', 13).intern(), null);
			Cipher cipher = Cipher.getInstance(decodeString(159, '\0', 20).intern());
			byte[] encrypted = Base64.decode(this.preferences.getString(decodeString(0, '\0', 28).intern(), null), Base64.DEFAULT);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			// The decrypted bytes are the raw symmetric key, rebuilt with the same algorithm name
			// that generateSecretKey uses.
			nonces = new SecretKeySpec(cipher.doFinal(encrypted), decodeString(138, '\u1cad', 3).intern());
		} catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
			return nonces;
		}
		int step = opCounter + 117;
		opCounterAlt = step % 128;
		boolean b = (step % 2 == 0);
		return nonces;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private Cipher initCipher() {
		int step = opCounter + 35;
		opCounterAlt = step % 128;
		boolean b = (step % 2 == 0);
		try {
			this.keyStore = KeyStore.getInstance(decodeString(35, '\0', 15).intern());
			// A null load parameter loads the platform KeyStore, which needs no input stream.
			this.keyStore.load(null);
		} catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException ignored) {

		}
		try {
			// Key material is created only when the alias is missing, so an existing key pair and
			// its wrapped key stay paired.
			if (!this.keyStore.containsAlias(decodeString(50, '\0', 13).intern())) {
				decodeString(179, '\0', 12).intern();
				decodeString(205, '\0', 39).intern();
				try {
					// The key pair may both encrypt and decrypt, because the same alias wraps the
					// symmetric key here and unwraps it later.
					KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(decodeString(50, '\0', 13).intern(), KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT).setBlockModes(decodeString(141, '\0', 3).intern()).setEncryptionPaddings(decodeString(144, '\0', 12).intern());
					KeyPairGenerator generator = KeyPairGenerator.getInstance(decodeString(156, '\0', 3).intern(), decodeString(35, '\0', 15).intern());
					generator.initialize(builder.build());
					generator.generateKeyPair();
				} catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException ignored) {

				}
				// A symmetric key is generated only together with a new key pair; if generation
				// fails, nothing is stored.
				SecretKey secretKey = generateSecretKey();
				if (secretKey != null) {
					step = opCounter + 117;
					opCounterAlt = step % 128;
					b = (step % 2 == 0);
					try {
						Cipher c = Cipher.getInstance(decodeString(159, '\0', 20).intern());
						java.security.cert.Certificate cer = this.keyStore.getCertificate(decodeString(50, '\0', 13).intern());
						PublicKey publicKey = cer.getPublicKey();
						c.init(Cipher.ENCRYPT_MODE, publicKey);
						// Only the encoded key bytes are wrapped, and unwrapStoredKey later turns
						// them back into a key.
						byte[] encryptedKey = c.doFinal(secretKey.getEncoded());
						String nonceBase64 = Base64.encodeToString(encryptedKey, Base64.DEFAULT);

						SharedPreferences.Editor editor = this.preferences.edit();
						editor.putString(decodeString(0, '\0', 28).intern(), nonceBase64);
						// apply writes asynchronously; the in-memory preferences already hold the
						// value for the unwrap below.
						editor.apply();
						decodeString(179, '\0', 12).intern();
						decodeString(191, '\u5950', 14).intern();
						step = opCounterAlt + 25;
						opCounter = step % 128;
						b = (step % 2 == 0);
					} catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | KeyStoreException | InvalidKeyException ignored) {

					}
				}
			}
		} catch (KeyStoreException ignored) {

		}
		try {
			Cipher cipher = Cipher.getInstance(decodeString(244, '\0', 17).intern());
			decodeString(179, '\0', 12).intern();
			decodeString(261, '\ubfd7', 9).intern();
			this.preferences.getString(decodeString(33, '\u7701', 2).intern(), null);
			// Reads the IV saved under the same preference key that IV_PREF is built from;
			// GCMParameterSpec below uses a 128-bit tag length.
			byte[] vector = Base64.decode(this.preferences.getString(decodeString(33, '\u7701', 2).intern(), null), Base64.DEFAULT);
			// unwrapStoredKey may return null, and init then throws InvalidKeyException, which is
			// caught, so null is returned.
			cipher.init(Cipher.DECRYPT_MODE, unwrapStoredKey(), new GCMParameterSpec(128, vector));
			return cipher;
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException ignored) {

		}
		return null;
	}

	final String decrypt() {
		int step = opCounter + 93;
		opCounterAlt = step % 128;
		// Proceeds only when the preference chosen by the counter's parity exists; otherwise the
		// result is an empty string.
		if ((step % 2 != 0) ? this.preferences.contains(decodeString(124, '\u1567', 2).intern()) : this.preferences.contains(decodeString(28, '\u1567', 5).intern())) {
			String data;
			try {
				String encryptedData = this.preferences.getString(decodeString(28, '\u1567', 5).intern(), null);
				byte[] bytes = Base64.decode(encryptedData, Base64.DEFAULT);
				// A null cipher from initCipher makes doFinal throw NullPointerException, which
				// the catch below turns into an empty string.
				this.cipher = initCipher();
				byte[] decodedData = this.cipher.doFinal(bytes);
				data = new String(decodedData, decodeString(270, '\0', 5).intern());
			} catch (UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException | NullPointerException e) {
				return "";
			}
			step = opCounterAlt + 29;
			opCounter = step % 128;
			if (step % 2 == 0) {
				int length = ((Object[]) null).length;
			}
			return data;
		}
		return "";
	}

	/**
	 * Deletes the first scheme's key pair and its three preferences. If deleteEntry throws, the
	 * preferences are left untouched.
	 */
	final void clearAll() {
		int step = opCounter + 93;
		opCounterAlt = step % 128;
		boolean b = (step % 2 == 0);
		try {
			this.keyStore.deleteEntry(decodeString(50, '\0', 13).intern());
			SharedPreferences.Editor editor = this.preferences.edit();
			editor.remove(decodeString(28, '\u1567', 5).intern());
			editor.remove(decodeString(0, '\0', 28).intern());
			editor.remove(decodeString(33, '\u7701', 2).intern());
			editor.apply();
		} catch (KeyStoreException ignored) {
			return;
		}
		step = opCounter + 121;
		opCounterAlt = step % 128;
		b = (step % 2 == 0);
	}

	/**
	 * Returns null when the data or key preference is missing or empty; failures while reading the
	 * entry or decrypting propagate to the caller.
	 */
	final String decryptStoredData() throws Exception {
		int step = opCounter + 71;
		opCounterAlt = step % 128;
		boolean b = (step % 2 == 0);
		SharedPreferences preferences = this.preferences;
		String decodedKey = null;
		String encryptedData = preferences.getString(dataPref, null);
		if (encryptedData != null && encryptedData.length() != 0) {
			String encryptedKey = this.preferences.getString(keyPref, null);
			if (encryptedKey != null && encryptedKey.length() != 0) {
				Context context = this.context;
				try {
					this.keyStore = KeyStore.getInstance(decodeString(35, '\0', 15).intern());
					this.keyStore.load(null);
				} catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException ignored) {

				}
				String alias = rsaAlias;
				if (this.keyStore != null) {
					try {
						if (!this.keyStore.containsAlias(alias)) {
							KeyPairGenerator generator;
							// Devices below API 23 use the older KeyPairGeneratorSpec, which needs
							// a context, subject and serial number.
							if (Build.VERSION.SDK_INT < 23) {
								KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
										.setAlias(alias).setSubject(new X500Principal(decodeString(275, '\0', 35).intern()))
										.setSerialNumber(BigInteger.ONE).build();
								generator = KeyPairGenerator.getInstance(decodeString(156, '\0', 3).intern(), decodeString(35, '\0', 15).intern());
								generator.initialize(spec);
							} else {
								generator = KeyPairGenerator.getInstance(decodeString(156, '\0', 3).intern(), decodeString(35, '\0', 15).intern());
								generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
										.setEncryptionPaddings(decodeString(144, '\0', 12).intern())
										.setBlockModes(decodeString(141, '\0', 3).intern()).build());
								step = opCounter + 11;
								opCounterAlt = step % 128;
								b = (step % 2 == 0);
							}
							// Any error while creating the key pair is ignored here and surfaces
							// later when getEntry or the cast finds no usable private key.
							generator.generateKeyPair();
							step = opCounter + 69;
							opCounterAlt = step % 128;
							b = (step % 2 == 0);
						}
					} catch (Exception ignored) {

					}
				}
				String entryAlias = rsaAlias;
				KeyStore store = this.keyStore;
				if (store != null) {
					KeyStore.Entry entry = store.getEntry(entryAlias, null);
					Cipher rsaCipher = createRsaCipher();
					rsaCipher.init(Cipher.DECRYPT_MODE, ((KeyStore.PrivateKeyEntry) entry).getPrivateKey());
					// The stored key is Base64 of RSA ciphertext whose plaintext is itself Base64
					// text, which is why it is decoded twice: once here and again below.
					byte[] keyBytes = rsaCipher.doFinal(Base64.decode(encryptedKey, Base64.DEFAULT));
					// Uses the platform default charset, which must match the one used when the
					// key text was encrypted.
					decodedKey = new String(keyBytes);
				}
				this.cipher = Cipher.getInstance(decodeString(310, '\u60f0', 20).intern());
				byte[] secret = Base64.decode(decodedKey, Base64.DEFAULT);
				byte[] encrypted = Base64.decode(encryptedData, Base64.DEFAULT);
				SecretKeySpec spec = new SecretKeySpec(secret, 0, secret.length, decodeString(138, '\u1cad', 3).intern());
				// Initialised with the key alone and no IV parameter, unlike the GCM cipher built
				// in initCipher.
				this.cipher.init(Cipher.DECRYPT_MODE, spec);
				byte[] decrypted = this.cipher.doFinal(encrypted);
				return new String(decrypted);
			}
			return null;
		}
		return null;
	}

	/**
	 * Does nothing unless an earlier call on this instance assigned keyStore; otherwise it deletes
	 * the second scheme's alias and preferences.
	 */
	final void clearKeys() {
		if (this.keyStore != null) {
			int step = opCounter + 7;
			opCounterAlt = step % 128;
			boolean b = (step % 2 == 0);
			try {
				this.keyStore.deleteEntry(rsaAlias);
				SharedPreferences.Editor editor = this.preferences.edit();
				editor.remove(dataPref);
				editor.remove(keyPref);
				editor.apply();
			} catch (KeyStoreException ignored) {
				return;
			}
			step = opCounterAlt + 101;
			opCounter = step % 128;
			b = (step % 2 == 0);
		}
	}

	/**
	 * The transformation chosen depends on the counter's parity; the result is null if the cipher
	 * cannot be created.
	 */
	private static Cipher createRsaCipher() {
		int step = opCounterAlt + 63;
		opCounter = step % 128;
		boolean odd = (step % 2 != 0);
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(odd ? decodeString(159, '\0', 20).intern() : decodeString(12540, '\0', 22).intern());
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			return cipher;
		}
		step = opCounterAlt + 77;
		opCounter = step % 128;
		boolean b = (step % 2 == 0);
		return cipher;
	}

	// XORs each table entry with its index times tableKey and the given key.
	private static String decodeString(int offset, char key, int length) {
		int step = opCounter + 11;
		opCounterAlt = step % 128;
		boolean b = (step % 2 == 0);
		char cs[] = new char[length];
		step = opCounter + 113;
		opCounterAlt = step % 128;
		b = (step % 2 == 0);
		for (int i = 0; i < length; i++) {
			// The long product i * tableKey may overflow, but the cast keeps only the low 16 bits;
			// offset + length must not exceed the table size.
			cs[i] = (char) (stringTable[offset + i] ^ i * tableKey ^ key);
			step = opCounter + 103;
			opCounterAlt = step % 128;
			b = (step % 2 == 0);
		}
		return new String(cs);
	}
}
