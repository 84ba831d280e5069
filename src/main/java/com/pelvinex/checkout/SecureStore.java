/*
 * Keeps a string-keyed map of CheckoutState records. The map is loaded from an app-private file
 * when the store is built and rewritten in full on a background AsyncTask after every put. Entries
 * flagged ENCRYPTED or FINGERPRINT hold their payload serialized, encrypted by CryptoHelper and
 * Base64-encoded, with the second encryption output kept as the label; get reverses these steps.
 * For FINGERPRINT entries, get also needs an activity supplied through onActivityResumed, so it
 * can show a fingerprint dialog before handing back the value. Results come back through a
 * ResultCallback, and one reserved key returns a JSON description of the device instead of a
 * stored entry.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.EnumSet;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements FingerprintDialogFragment.FingerprintCallback so the store can pass itself to
 * FingerprintAuthenticator in get.
 */
final class SecureStore
        implements FingerprintDialogFragment.FingerprintCallback {
    /**
     * Non-null only between onActivityResumed and onActivityPaused; get treats null as a cancelled
     * fingerprint prompt.
     */
    private Activity activity;
    private CryptoHelper crypto;
    private String fileName;
    /**
     * The whole map is the unit of persistence, so each write serializes every entry, not only the
     * one that changed.
     */
    private HashMap<String, CheckoutState> entries;
    private Context context;


    /**
     * Receives the outcome of get: the stored value, a JSONObject for the reserved key, or null on
     * a miss, a failure, a cancelled prompt or unavailable fingerprint hardware.
     */
    interface ResultCallback {
        void onResult(Object payload);
    }
    public SecureStore(Context paramContext, String paramString)
            throws Exception {
        this.context = paramContext;
        this.crypto = new CryptoHelper(this.context);
        this.fileName = paramString;
        // Any failure here, including a file that does not exist yet or one that does not
        // deserialize, leaves the store starting empty instead of throwing.
        try {
            FileInputStream localFileInputStream = paramContext.openFileInput(paramString);
            ObjectInputStream localObjectInputStream = new ObjectInputStream(localFileInputStream);

            // The cast assumes the file holds the HashMap that FileWriteTask wrote. Any other
            // object type raises ClassCastException, which the catch turns into an empty map.
            this.entries = ((HashMap)localObjectInputStream.readObject());
            localObjectInputStream.close();
        }
        catch (Exception localException) {
            this.entries = new HashMap();
        }
    }

    /**
     * True only on API 23 or later when a permission named by a decoded string is granted (0 is
     * PERMISSION_GRANTED), a FingerprintManager exists, its hardware is detected and at least one
     * fingerprint is enrolled.
     */
    private boolean isFingerprintAvailable() {
        FingerprintManager fm = null;
        // FingerprintManager and getSystemService(Class) exist only from API 23, so below that
        // level fm stays null.
        if (Build.VERSION.SDK_INT >= 23) {
             fm =
                    this.context.getSystemService(FingerprintManager.class);
        }
         return ((Build.VERSION.SDK_INT >= 23)
                && (this.context.checkSelfPermission(
                decodeString(0, '\0', 34).intern()) == 0))
                && (fm != null) && (fm.isHardwareDetected())
                && (fm.hasEnrolledFingerprints() == true);

    }

    /**
     * Stores the value under paramString1 with the given flags and name, or removes the key when
     * the value is null. Either way, a snapshot of the map is then written to fileName
     * asynchronously. The flags must be non-null whenever a value is given, because contains is
     * called on them.
     */
    public final void put(String paramString1,
                          Serializable paramSerializable,
                          EnumSet<CheckoutOption> paramEnumSet, String paramString2)
            throws Exception
    {
        if (paramSerializable == null)
        {
            this.entries.remove(paramString1);
            // Copying the map gives the background task its own snapshot, so later puts on this
            // thread do not change the map while it is being serialized.
            new FileWriteTask().execute(new Object[] { new HashMap<>(this.entries), this.fileName });
        }
        else
        {
            CheckoutState val = new CheckoutState();

            val.setName(paramString2);
            val.setFlags(paramEnumSet);
            val.setPayload(paramSerializable);
            boolean encrypted = (true);
            boolean fingreprint = true;

            // Both comparisons are against true, so this reduces to the flags containing ENCRYPTED
            // or FINGERPRINT. For example, {FINGERPRINT} takes the encrypted path, while an empty
            // set stores the payload as is.
            if ((paramEnumSet.contains(CheckoutOption.ENCRYPTED)==encrypted) ||
                    (paramEnumSet.contains(CheckoutOption.FINGERPRINT)==fingreprint))
            {
                // Serializing to bytes lets any Serializable be encrypted; the flush before
                // toByteArray makes sure buffered object data is included.
                ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(localByteArrayOutputStream);
                localObjectOutputStream.writeObject(paramSerializable);


                    localObjectOutputStream.flush();
                byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();

                localObjectOutputStream.close();
                Pair localPair = this.crypto.encrypt(arrayOfByte);
                // Flag 2 is Base64.NO_WRAP, which gives single-line strings, and get decodes with
                // the same flag. The first part of the encryption result becomes the payload and
                // the second the label, and get passes them to decrypt in that order.
                Pair<String, String> encrypted_pair = Pair.create(Base64.encodeToString((byte[])localPair.first, 2),
                        Base64.encodeToString((byte[])localPair.second, 2));

                paramSerializable = (Serializable)encrypted_pair.first;
                val.setPayload((Serializable)paramSerializable);
                val.setLabel((String) encrypted_pair.second);
            }
            this.entries.put(paramString1, val);
            new FileWriteTask().execute(new Object[] { new HashMap<>(this.entries), this.fileName });
        }
    }
    /**
     * Looks up paramString and answers only through the callback. Any exception during lookup,
     * decryption or deserialization reaches the outer catch and yields null.
     */
    public final void get(String paramString, ResultCallback paramResultCallback)
    {
        try
        {
            // A reserved key, compared case-insensitively, bypasses the map and returns device
            // information instead of a stored entry.
            if (paramString.equalsIgnoreCase(decodeString(34, '\0', 10).intern()))
            {
                JSONObject locJSONObject1 = new JSONObject();
                JSONObject localJSONObject2 = new JSONObject();
                localJSONObject2.put(decodeString(72, '\u8ecd', 3).intern(), decodeString(75, '\uc575', 6).intern());
                localJSONObject2.put(decodeString(81, '\u8d0f', 5).intern(), Build.SERIAL);
                JSONObject localJSONObject3 = new JSONObject();
                localJSONObject3.put(decodeString(72, '\u8ecd', 3).intern(), decodeString( 86, '\u4495', 9).intern());
                localJSONObject3.put(decodeString( 81, '\u8d0f', 5).intern(), Settings.Secure.getString(this.context.getContentResolver(),
                        decodeString( 95, '\0', 10).intern()));
                JSONObject localJSONObject4 = new JSONObject();
                localJSONObject4.put(decodeString( 72, '\u8ecd', 3).intern(), decodeString(105, '\0', 4).intern());
                // The device ID is added only when this permission check returns 0 (granted);
                // otherwise that third object carries only its first field.
                if (ContextCompat.checkSelfPermission(this.context, decodeString(109, '\u4074', 35).intern()) == 0)
                {
                    localJSONObject4.put(decodeString( 81, '\u8d0f', 5).intern(), ((TelephonyManager)this.context
                            .getSystemService(decodeString(144, '\u0969', 5).intern())).getDeviceId());
                }
                // The array holds three objects built with the same two field names: one for
                // Build.SERIAL, one for a Settings.Secure value and one for the telephony device
                // ID.
                JSONArray localJSONArray = new JSONArray();
                localJSONArray.put(localJSONObject2);
                localJSONArray.put(localJSONObject3);
                localJSONArray.put(localJSONObject4);
                locJSONObject1.put(decodeString(149, '\uf6e6', 7).intern(), decodeString( 156, '\0', 7).intern());
                locJSONObject1.put(decodeString( 163, '\u83e8', 19).intern(), Build.MANUFACTURER);
                locJSONObject1.put(decodeString(182, '\ubfdb', 11).intern(), Build.VERSION.CODENAME);
                locJSONObject1.put( decodeString(193, '\0', 14).intern(), Build.VERSION.SDK_INT);
                locJSONObject1.put(decodeString( 207, '\0', 7).intern(), this.context.getApplicationContext().getPackageName());
                locJSONObject1.put(decodeString( 214, '\0', 10).intern(), 21);
                locJSONObject1.put(decodeString( 224, '\0', 14).intern(), decodeString( 238, '\u6ce8', 5).intern());
                locJSONObject1.put( decodeString(243, '\u05ba', 10).intern(), localJSONArray);
                locJSONObject1.put(decodeString(253, '\u4696', 15).intern(), Build.MODEL);
                // Reports the same test that get uses below, so a caller can tell whether
                // FINGERPRINT entries will come back as values or as null.
                locJSONObject1.put(decodeString(268, '\0', 16).intern(), isFingerprintAvailable());
                paramResultCallback.onResult(locJSONObject1);
                return;
            }
            CheckoutState localStoredEntry = this.entries.get(paramString);
            if (localStoredEntry == null)
            {
                paramResultCallback.onResult(null);
                return;
            }
            // flag1 records whether the entry needs fingerprint confirmation, and the delivery
            // branches below reuse it.
            AbstractCollection localEnumSet = localStoredEntry.getFlags();
            boolean flag1 = localEnumSet.contains(CheckoutOption.FINGERPRINT);
            Object localObject;
            if ((localEnumSet.contains(CheckoutOption.ENCRYPTED)) || (flag1))
            {
                // Reverses put: Base64-decode the payload and the label, decrypt them, then
                // deserialize the original object.
                byte[] arrayOfByte1 = Base64.decode((String)localStoredEntry.getPayload(), 2);
                byte[] arrayOfByte2 = Base64.decode(localStoredEntry.getLabel(), 2);
                byte[] arrayOfByte3 = this.crypto.decrypt(arrayOfByte1, arrayOfByte2);
                ObjectInputStream localObjectInputStream = new ObjectInputStream(new ByteArrayInputStream(arrayOfByte3));
                localObject = localObjectInputStream.readObject();
            }
            else
            {
                localObject = localStoredEntry.getPayload();
            }
            // The value is released only after the prompt succeeds. When fingerprint use is
            // unavailable, the else-if below sends null for FINGERPRINT entries. For example, a
            // {FINGERPRINT} entry on a device with no enrolled fingerprints gets null, while an
            // {ENCRYPTED}-only entry is returned directly.
            if ((flag1) && (isFingerprintAvailable()) && (Build.VERSION.SDK_INT >= 23))
            {
                // The dialog label is the entry's stored name, or a decoded default when that name
                // is null or empty.
                String keyName = (TextUtils.isEmpty(localStoredEntry.getName())) ? decodeString(44, '\0', 28).intern() : localStoredEntry.getName();
                FingerprintAuthenticator.AuthListener listener = new FingerprintAuthenticator.AuthListener()
                {
                    @Override
                    public final void onSuccess()
                    {
                        try
                        {
                            paramResultCallback.onResult(localObject);
                            return;
                        }
                        catch (Exception localException)
                        {
                            // If the callback itself throws, it is called a second time with null.
                            paramResultCallback.onResult(null);
                        }
                    }

                    @Override
                    public final void onCancel()
                    {
                        paramResultCallback.onResult(null);
                    }
                };
                // Without a resumed activity no dialog can be shown, so the request is answered as
                // cancelled, which sends null.
                if (this.activity == null)
                {
                    listener.onCancel();
                }
                else
                {
                    FingerprintManager localFingerprintManager = (FingerprintManager)this.activity.getSystemService(FingerprintManager.class);
                    // The store passes itself as the FingerprintCallback, alongside the listener
                    // that delivers the result.
                    FingerprintAuthenticator localFingerprintAuthenticator = new FingerprintAuthenticator(this.activity, localFingerprintManager, listener, this);
                    localFingerprintAuthenticator.showDialog(keyName);
                }
            }
            else if ((!flag1) || (isFingerprintAvailable()))
            {
                paramResultCallback.onResult(localObject);
            }
            else
            {
                paramResultCallback.onResult(null);
            }
        }
        catch (Exception localException)
        {
            paramResultCallback.onResult(null);
        }
    }

    /**
     * Supplies the activity that get uses to show the fingerprint dialog; onActivityPaused clears
     * it, and after that, fingerprint gets return null.
     */
    public final void onActivityResumed(Activity paramActivity) {
        this.activity = paramActivity;
    }

    public final void onActivityPaused() {
        this.activity = null;
    }

    final class FileWriteTask extends AsyncTask {
        private SecureStore owner;

        private FileWriteTask() {
            this.owner = SecureStore.this;
        }

        @Override
        protected final Object doInBackground(Object[] paramArrayOfObject) {
            Object localVoid = null;
            try {
                Serializable localSerializable = (Serializable)paramArrayOfObject[0];
                // Mode 0 is Context.MODE_PRIVATE, which truncates the file and rewrites it so that
                // only this app can read it.
                FileOutputStream localFileOutputStream = this.owner.context.openFileOutput((String)paramArrayOfObject[1], 0);
                ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(localFileOutputStream);
                localObjectOutputStream.writeObject(localSerializable);
                localObjectOutputStream.flush();
                localObjectOutputStream.close();
            }
            catch (IOException localIOException) {
            }
            return localVoid;
        }
    }

    /**
     * Wraps a JSONArray, which is not Serializable, by writing its JSON text after the default
     * fields and parsing it back on read.
     */
    static final class SerializableJsonArray
            implements Serializable
    {
        private transient JSONArray array;

        public final JSONArray getArray()
        {
            return this.array;
        }

        public SerializableJsonArray(JSONArray paramJSONArray) {
            this.array = paramJSONArray;
        }

        private void writeObject(ObjectOutputStream paramObjectOutputStream) throws IOException {
            paramObjectOutputStream.defaultWriteObject();
            // writeUTF accepts at most 65535 encoded bytes, so longer JSON text makes
            // serialization throw UTFDataFormatException.
            paramObjectOutputStream.writeUTF(this.array.toString());
        }

        private void readObject(ObjectInputStream paramObjectInputStream)
                throws IOException, ClassNotFoundException
        {
            paramObjectInputStream.defaultReadObject();
            // If the string is missing or unparsable, array is left null and deserialization does
            // not fail.
            try {
                String str = paramObjectInputStream.readUTF();
                this.array = new JSONArray(str);
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Uses the same scheme as SerializableJsonArray, applied to a JSONObject.
     */
    static final class SerializableJsonObject
            implements Serializable {
        private transient JSONObject object;

        public final JSONObject getObject()
        {
            return this.object;
        }

        public SerializableJsonObject(JSONObject paramJSONObject) {
            this.object = paramJSONObject;
        }

        private void writeObject(ObjectOutputStream paramObjectOutputStream) throws IOException {
            paramObjectOutputStream.defaultWriteObject();
            paramObjectOutputStream.writeUTF(this.object.toString());
        }

        private void readObject(ObjectInputStream paramObjectInputStream)
                throws IOException, ClassNotFoundException
        {
            paramObjectInputStream.defaultReadObject();
            try {
                String str = paramObjectInputStream.readUTF();
                this.object = new JSONObject(str);
            } catch (Exception localException) {
            }
        }
    }

    /**
     * A constant mixed into each character that decodeString produces.
     */
    private static long keySalt = 2651644063485282475L;
    private static char[] keyTable = {};
    /**
     * opIndex and opSeed are static and updated without synchronization, so each call's result
     * depends on the counters left by earlier calls.
     */
    private static int opIndex;
    private static int opSeed;
    static  {
        opSeed = 1;
    }

    // Decodes an obfuscated string from the key table; the counters pick the decoding branch.
    private static String decodeString(int paramInt1, char paramChar, int paramInt2)
    {
        // The branch stays fixed for the whole call. step depends only on opSeed, which is set
        // here and not changed inside the loop, so every character of one call uses the same
        // formula.
        int seedStep = opIndex + 57;
        opSeed = seedStep % 128;
        char[] arrayOfChar = new char[paramInt2];
        int index = 0;
        while (index < paramInt2)
        {
            int step = opSeed + 73;
            opIndex = step % 128;
            if (step % 2 == 0) {
                // Character i is the table entry at offset+i, XORed with i times keySalt and with
                // paramChar, then narrowed to a char.
                arrayOfChar[index] = ((char)(int)(keyTable[(paramInt1 + index)] ^ index * keySalt ^ paramChar));
                index += 1;
                continue;
            }
            arrayOfChar[index] = ((char)(int)((keyTable[(paramInt1 >> index)] - (index ^ keySalt)) % paramChar));
            index += 77;
        }
        return new String(arrayOfChar);
    }
}
