/*
 * Encrypts and decrypts byte arrays with an AES key held by the KeyStore, returning the ciphertext
 * together with the IV that decryption will need. On API 23 and above, encrypt and decrypt run the
 * cipher built in the constructor with a secret key that getOrCreateAndroidKey reads from, or
 * generates under, one fixed alias; below API 23 both return their input unchanged. A second key
 * path, loadOrCreateAesKey, creates random AES key bytes and wraps them with the public half of an
 * RSA pair kept under the same alias. It stores the wrapped bytes Base64-encoded in private
 * SharedPreferences and unwraps them with the private half on later calls. The counters and table
 * are static, so every instance and method reads and advances the same values.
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
import android.util.Pair;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

@TargetApi(Build.VERSION_CODES.KITKAT)
final class CryptoHelper {

    // Character table and key used to decode the obfuscated strings.
    private static char[] charTable = {};
    // Counters that drive the opaque branch predicates.
    private static int stateCounter = 1;
    private static int stateStep;
    private static long charKey = 2519236682142450293L;

    /**
     * The application's private preferences file, where loadOrCreateAesKey keeps the RSA-wrapped
     * AES key under one fixed name.
     */
    private final SharedPreferences prefs;
    /**
     * Holds both the RSA pair and the AES secret key, each looked up under the same alias.
     */
    private final KeyStore keyStore;
    /**
     * Needed by KeyPairGeneratorSpec.Builder when the RSA pair is generated.
     */
    private Context context;
    /**
     * Created on first use by getEncryptCipher and then reused; it is initialised with the RSA
     * public key.
     */
    private Cipher encryptCipher;
    /**
     * Created on first use by getDecryptCipher and then reused; it is initialised with the RSA
     * private key.
     */
    private Cipher decryptCipher;
    /**
     * Assigned only on API 23 and above, and encrypt and decrypt reach it only behind an API 23 or
     * later check, so they never use it while it is null.
     */
    private Cipher gcmCipher;

    CryptoHelper(Context context) throws Exception {
        this.context = context;
        keyStore = KeyStore.getInstance(decodeString('\ud1c4', 0, 15).intern());
        // The KeyStore must be loaded before containsAlias, entryInstanceOf or getEntry are
        // called; null loads it with no input stream or password.
        keyStore.load(null);
        // The application context makes this the same preferences file whichever Context was
        // passed in.
        prefs = this.context.getApplicationContext().getSharedPreferences(decodeString('\0', 15, 15).intern(), Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A failure here, as with a failed KeyStore load, propagates out of the constructor,
            // so no partly built instance is returned.
            gcmCipher = Cipher.getInstance(decodeString('\ub8dd', 30, 17).intern());
        }
    }

    /**
     * Returns Pair(ciphertext, iv); callers must keep both and pass them to decrypt in that order.
     */
    public final Pair<byte[], byte[]> encrypt(byte[] data) throws Exception {
        int i = stateCounter + 11;
        stateStep = i % 128;
        int i2 = i % 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Cipher cipher = gcmCipher;
            SecretKey secretKey = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getOrCreateAndroidKey() : loadOrCreateAesKey();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                byte[] iv = new SecureRandom().generateSeed(16);
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            } else {
                // No IV is passed, so the cipher generates a fresh random one on each call; the
                // key is built with setRandomizedEncryptionRequired(true), which makes the
                // platform refuse a caller-chosen IV for encryption.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, new SecureRandom());
            }
            // getIV returns the IV generated during init, which decrypt needs to rebuild its
            // GCMParameterSpec.
            return Pair.create(cipher.doFinal(data), cipher.getIV());
        }
        int i3 = stateStep + 57;
        stateCounter = i3 % 128;
        // Below API 23 data comes back as it is, paired with an empty or a one-byte array
        // depending on the parity of the shared counter.
        return Pair.create(data, i3 % 2 == 0 ? new byte[1] : new byte[0]);
    }

    /**
     * Reverses encrypt: iv must be the second element of the Pair that encrypt returned for this
     * data.
     */
    public final byte[] decrypt(byte[] data, byte[] iv) throws Exception {
        int i = stateCounter + 83;
        stateStep = i % 128;
        int i2 = i % 2;
        // The API gate depends on the counter's parity: an odd value needs API 24 or later and an
        // even value API 23 or later; when the gate fails, data is returned untouched.
        if (i2 != 0 ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.N : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Cipher cipher = gcmCipher;
            SecretKey secretKey;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int i3 = stateStep + 45;
                stateCounter = i3 % 128;
                int i4 = i3 % 2;
                secretKey = getOrCreateAndroidKey();
            } else {
                secretKey = loadOrCreateAesKey();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            } else {
                // The tag length and iv must match those used for encryption; a wrong iv, a wrong
                // key or altered ciphertext makes doFinal throw rather than return data.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
                int i3 = stateCounter + 69;
                stateStep = i3 % 128;
                int i4 = i3 % 2;
            }
            return cipher.doFinal(data);
        }
        // This pass-through mirrors what encrypt does below API 23.
        return data;
    }

    private Cipher getDecryptCipher() {
        int i = stateStep + 121;
        stateCounter = i % 128;
        int i2 = i % 2;
        if (decryptCipher == null) {
            try {
                decryptCipher = createCipher(Cipher.DECRYPT_MODE);
            } catch (Exception ignored) {
                // On failure the field is still null, so null is returned and the next call tries
                // to create the cipher again.
                return decryptCipher;
            }
            int i3 = stateCounter + 1;
            stateStep = i3 % 128;
            int i4 = i3 % 2;
        }
        return decryptCipher;
    }

    /**
     * Uses the same lazy pattern for the public-key cipher; a creation error is swallowed and
     * leaves the field null, to be retried on the next call.
     */
    private Cipher getEncryptCipher() {
        int i = stateCounter + 35;
        stateStep = i % 128;
        int i2 = i % 2;
        if (encryptCipher == null) {
            try {
                encryptCipher = createCipher(Cipher.ENCRYPT_MODE);
            } catch (Exception ignored) {}
        }
        Cipher cipher = encryptCipher;
        int i3 = stateStep + 23;
        stateCounter = i3 % 128;
        if (i3 % 2 != 0) {
            return cipher;
        }
        int length = ((Object[]) null).length;
        return cipher;
    }

    /**
     * Picks the transformation and provider by API level, then binds the cipher to the RSA pair.
     * Encryption uses the public key and decryption the private key, so only the private key in
     * the KeyStore can unwrap what the encrypt cipher produces.
     */
    private Cipher createCipher(int opmode) throws Exception {
        Cipher cipher;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int i = stateCounter + 21;
            stateStep = i % 128;
            cipher = Cipher.getInstance(i % 2 != 0 ? decodeString('\0', 8, 54).intern() : decodeString('\0', 47, 20).intern(), i % 2 != 0 ? decodeString('\0', 40, 22).intern() : decodeString('\0', 67, 14).intern());
        } else {
            cipher = Cipher.getInstance(decodeString('\0', 47, 20).intern(), decodeString('\0', 81, 27).intern());
        }
        KeyPair keyPair = getOrCreateRsaKeyPair();
        if (opmode == Cipher.ENCRYPT_MODE) {
            int i2 = stateCounter + 17;
            stateStep = i2 % 128;
            if (i2 % 2 != 0) {
                cipher.init(opmode, keyPair.getPublic());
                int length = ((Object[]) null).length;
            } else {
                cipher.init(opmode, keyPair.getPublic());
            }
            int i3 = stateStep + 111;
            stateCounter = i3 % 128;
            int i4 = i3 % 2;
        } else {
            cipher.init(opmode, keyPair.getPrivate());
        }
        return cipher;
    }

    /**
     * Returns the AES key kept in preferences, creating it on the first call. The preference name
     * is built from identical arguments at all three uses, so the contains check, the read and the
     * write all reach one entry.
     */
    private SecretKey loadOrCreateAesKey() throws Exception {
        int i = stateStep + 9;
        stateCounter = i % 128;
        int i2 = i % 2;
        byte[] keyBytes;
        if (prefs.contains(decodeString('\u807c', 108, 4).intern())) {
            String keyBase64 = prefs.getString(decodeString('\u807c', 108, 4).intern(), null);
            // NO_WRAP matches the flag used when the value was written, so the stored string
            // contains no line breaks.
            byte[] encrypted = Base64.decode(keyBase64, Base64.NO_WRAP);
            Cipher decryptCipher = getDecryptCipher();
            keyBytes = decryptCipher.doFinal(encrypted);
        } else {
            int i3 = stateCounter + 91;
            stateStep = i3 % 128;
            int i4 = i3 % 2;
            // Fresh key bytes are wrapped with the RSA public key before being stored, so the
            // preferences never hold the raw key.
            keyBytes = generateAesKeyBytes();
            byte[] encrypted = getEncryptCipher().doFinal(keyBytes);
            String keyBase64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(decodeString('\u807c', 108, 4).intern(), keyBase64);
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // value, so a call straight after finds it through contains.
            editor.apply();
            int i5 = stateCounter + 123;
            stateStep = i5 % 128;
            int i6 = i5 % 2;
        }
        SecretKeySpec spec = new SecretKeySpec(keyBytes, decodeString('\0', 112, 3).intern());
        int i7 = stateStep + 3;
        stateCounter = i7 % 128;
        if (i7 % 2 != 0) {
            return spec;
        }
        int i8 = 21 / 0;
        return spec;
    }

    /**
     * Generates a random key and returns its raw encoded bytes for wrapping; the algorithm,
     * provider and size are chosen by the counter's parity.
     */
    private static byte[] generateAesKeyBytes() throws Exception {
        KeyGenerator keyGeneratorLegacy;
        int i = stateStep + 77;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            keyGeneratorLegacy = KeyGenerator.getInstance(decodeString('\0', 105, 2).intern(), decodeString('\ud1c4', 1, 15).intern());
            keyGeneratorLegacy.init(32251);
        } else {
            keyGeneratorLegacy = KeyGenerator.getInstance(decodeString('\0', 112, 3).intern(), decodeString('\ud1c4', 0, 15).intern());
            keyGeneratorLegacy.init(256);
        }
        return keyGeneratorLegacy.generateKey().getEncoded();
    }

    /**
     * Returns the RSA pair stored under the shared alias, or generates one. An existing entry is
     * used only when it is a PrivateKeyEntry, and its public key is taken from the entry's
     * certificate.
     */
    private KeyPair getOrCreateRsaKeyPair() throws Exception {
        int i = stateStep + 63;
        stateCounter = i % 128;
        int i2 = i % 2;
        if (keyStore.containsAlias(decodeString('\0', 115, 8).intern())) {
            int i3 = stateCounter + 91;
            stateStep = i3 % 128;
            if (i3 % 2 != 0 ? keyStore.entryInstanceOf(decodeString('\0', 23, 94).intern(), KeyStore.PrivateKeyEntry.class) : keyStore.entryInstanceOf(decodeString('\0', 115, 8).intern(), KeyStore.PrivateKeyEntry.class)) {
                KeyStore.PrivateKeyEntry privKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(decodeString('\0', 115, 8).intern(), null);
                RSAPublicKey publicKey = (RSAPublicKey) privKeyEntry.getCertificate().getPublicKey();
                RSAPrivateKey privateKey = (RSAPrivateKey) privKeyEntry.getPrivateKey();
                // Rebuilds a KeyPair from the two stored halves so callers can treat a stored pair
                // and a newly generated one alike.
                KeyPair keyPair = new KeyPair(publicKey, privateKey);
                int i4 = stateStep + 45;
                stateCounter = i4 % 128;
                if (i4 % 2 == 0) {
                    int i5 = 34 / 0;
                }
                return keyPair;
            }
        }
        // The serial number 8885 and the subject only label the certificate that is generated
        // together with the key pair.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(decodeString('\0', 115, 8).intern()).setKeySize(256).setKeyType(decodeString('\0', 123, 3).intern()).setSerialNumber(BigInteger.valueOf(8885L)).setSubject(new X500Principal(decodeString('\0', 126, 11).intern())).build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(decodeString('\0', 123, 3).intern(), decodeString('\ud1c4', 0, 15).intern());
        keyPairGenerator.initialize(spec);
        return keyPairGenerator.generateKeyPair();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private SecretKey getOrCreateAndroidKey() throws Exception {
        int i = stateStep + 97;
        stateCounter = i % 128;
        int i2 = i % 2;
        if (keyStore.containsAlias(decodeString('\0', 115, 8).intern()) && keyStore.entryInstanceOf(decodeString('\0', 115, 8).intern(), KeyStore.SecretKeyEntry.class)) {
            SecretKey secretKey2 = ((KeyStore.SecretKeyEntry) keyStore.getEntry(decodeString('\0', 115, 8).intern(), null)).getSecretKey();
            int i3 = stateStep + 41;
            stateCounter = i3 % 128;
            if (i3 % 2 == 0) {
                int i4 = 39 / 0;
            }
            return secretKey2;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(decodeString('\0', 112, 3).intern(), decodeString('\ud1c4', 0, 15).intern());
        // The key may only encrypt and decrypt, is 256 bits long and is limited to one block mode
        // and one padding; randomized encryption forces encrypt to let the cipher choose every IV.
        KeyGenParameterSpec keySpec = (new KeyGenParameterSpec.Builder(decodeString('\0', 115, 8).intern(), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)).setCertificateSubject(new X500Principal(decodeString('\ue9b3', 137, 13).intern())).setCertificateSerialNumber(BigInteger.ONE).setKeySize(256).setBlockModes(decodeString('\0', 150, 3).intern()).setEncryptionPaddings(decodeString('\u0013', 153, 9).intern()).setRandomizedEncryptionRequired(true).build();
        keyGenerator.init(keySpec);
        SecretKey secretKey = keyGenerator.generateKey();
        int i3 = stateStep + 103;
        stateCounter = i3 % 128;
        if (i3 % 2 != 0) {
            return secretKey;
        }
        ((CryptoHelper) null).superHashCode();
        return secretKey;
    }

    // Decodes an obfuscated string from the character table.
    private static String decodeString(char k, int loc, int len) {
        int i = stateStep + 117;
        stateCounter = i % 128;
        int i2 = i % 2;
        int i3 = 0;
        char[] ch;
        if (i2 != 0) {
            ch = new char[len];
        } else {
            ch = new char[len];
            i3 = 1;
        }
        while (i3 < len) {
            int i4 = stateStep + 105;
            stateCounter = i4 % 128;
            if (i4 % 2 == 0) {
                ch[i3] = (char) ((charTable[loc & i3] | i3 + charKey) ^ k);
                i3 += 103;
                continue;
            }
            // Character i comes from charTable[loc + i] XORed with i times charKey, truncated to a
            // char, and with k, so charTable must hold at least loc + len entries.
            ch[i3] = (char) (charTable[loc + i3] ^ i3 * charKey ^ k);
            i3++;
        }
        return new String(ch);
    }

    /**
     * Exposes Object's hashCode for this instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
