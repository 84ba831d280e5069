/*
 * Keeps the app's payment settings in one private SharedPreferences file: saved card details,
 * one-click flags, favourite channel ids, language, contact fields, status colours and version
 * strings. Each accessor reads or writes one value under a fixed string key, and a missing key
 * returns the default given at the read. Most setters write synchronously with commit, while
 * removals and a few setters use apply. The stored security code is RSA-encrypted with a key pair
 * kept in the same file, and the favourite ids are one JSON array string that the list helpers
 * rewrite whole.
 */
package pl.syvelia.paymentsmobile.dotpay.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Brand;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

public class PreferencesManager {


	private static PreferencesManager preferencesManagerInstance;

	/**
	 * Used only to resolve the fallback colour strings in the getColorStatus accessors.
	 */
	Context context;
	/**
	 * Every accessor goes through this one instance, opened in the constructor under
	 * SHARED_PREFS_SETTINGS in private mode.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * A single slot: at most one listener is held, and null means setApplicationLanguage notifies
	 * nobody.
	 */
	private LanguageListener languageListener;

	/**
	 * Replaces any listener already held rather than adding to a list, so only the most recent
	 * registration receives callbacks.
	 */
	public void addLanguageListener(LanguageListener languageListener) {
		this.languageListener = languageListener;
	}

	/**
	 * Clears the single slot, whichever listener was last added.
	 */
	public void removeLanguageListeners() {
        this.languageListener = null;
    }


	/**
	 * Called by setApplicationLanguage after the new key has been committed.
	 */
	public interface LanguageListener {
		void onSelectLanguage(String language);
	}

	public static final String PREFERENCES_NAME = "myPreferences";


	// payMasters
	public static final String PREFERENCES_MASTERPASS_REFRESH_TOKEN = "refreshToken";
	/**
	 * These constants hold the same strings that the refresh-token and action-type accessors use
	 * as literal keys, so renaming one without the other would split reads from writes.
	 */
	public static final String PREFERENCES_MASTERPASS_ACTION_TYPE = "actionType";

	public PreferencesManager(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences(SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE);
	}

	private static final String SHARED_PREFS_SETTINGS = "SHARED_PREFS_SETTINGS";

	/**
	 * Builds a fresh object on every call from six separate keys; an absent key comes back as ""
	 * rather than null, so a removed card id and an empty one look the same to the caller.
	 */
	public CreditCardInfo getCreditCardInfo() {

		CreditCardInfo creditCard = new CreditCardInfo();

		Brand brand = new Brand();
		brand.setCodename(getCodeName());
		brand.setLogo(getLogo());
		brand.setName(getCardName());

		creditCard.setBrand(brand);
		creditCard.setCreditCardId(getCreditCardId());
		creditCard.setMaskedNumber(getMaskedNumber());
		creditCard.setUnregisterUrl(getUnregister_url());

		return creditCard;
	}

	/**
	 * Removals use apply: the in-memory map changes at once, so a following read already misses
	 * the key, while the disk write happens in the background.
	 */
	public void removeCreditCardId() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("credit_card_id");
		getEditor.apply();
	}

	public void removeMaskedNumber() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("masked_number");
		getEditor.apply();
	}

	/**
	 * Deletes only the ciphertext; the CVV-available flag stays as it was until removeCCV or
	 * setOneClickCVVDataAvailable changes it.
	 */
	public void removeCreditStoreSecurityCode() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("credit_card_security_code");
		getEditor.apply();
	}

	public void removeCreditCodeName() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("codename");
		getEditor.apply();
	}

	public void removeCreditCardLogo() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("logo");
		getEditor.apply();
	}

	public void removeCreditCardName() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("name");
		getEditor.apply();
	}

	/**
	 * Deletes the availability flag key, so isOneClickCVVDataAvailable falls back to false
	 * afterwards.
	 */
	public void removeCCV() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("OneClickCVVAvailable");
		getEditor.apply();
	}

	/**
	 * Reads the stored list, drops the matching id and rewrites the whole array even when nothing
	 * matched; the log line records whether a match existed. Example: stored ["12","7"] with
	 * channeldId 7 becomes ["12"].
	 */
	public void removeFavoriteChannel(int channeldId) {

		ArrayList<String> channelsId = getFavoriteChannelsIdAsString();
		String element = Integer.toString(channeldId);
        String TAG = "removeFavoriteChannel";

        // The id is a String here, so this is remove(Object) by value; passing the int itself
        // would call remove(int) and delete by index instead.
        boolean removed = channelsId.remove(element);
        saveArray("FAVORITE_PAYMENT_METHODS", channelsId);
        Log.d(TAG, "removeFavoriteChannel: " + removed);
    }

	/**
	 * Appends only when the id is not already present, so the array keeps insertion order and
	 * never holds duplicates added through this method.
	 */
	public void addFavoriteChannel(int channelId) {

		ArrayList<String> newFavoritesChannelsId = getFavoriteChannelsIdAsString();
		String newFavoriteChannelId = Integer.toString(channelId);

		if (filterFavoritesChannels(newFavoriteChannelId, newFavoritesChannelsId)) {
			newFavoritesChannelsId.add(newFavoriteChannelId);

			saveArray("FAVORITE_PAYMENT_METHODS", newFavoritesChannelsId);
		}
	}

	/**
	 * Returns true when no entry equals the id; once a match turns the flag false it stays false
	 * for the rest of the loop. An empty list returns true. Example: "5" against ["3","5","9"] is
	 * false after the second entry.
	 */
	private boolean filterFavoritesChannels(String newFavoriteChannelId, ArrayList<String> newFavoritesChannelsId) {

		boolean isNewFavorite = true;
		for (String initFavoriteChannel : newFavoritesChannelsId) {
			if (isNewFavorite)
				isNewFavorite = !newFavoriteChannelId.equals(initFavoriteChannel);
		}

		return isNewFavorite;
	}

	/**
	 * Serializes the list as one JSON array string and commits synchronously; the remove and put
	 * share one editor, so the put is what ends up stored. Example: ["3","5"] is stored as
	 * ["3","5"] in JSON text.
	 */
	public void saveArray(String name, ArrayList<String> list) {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		JSONArray jsonArray = new JSONArray(list);
		getEditor.remove(name);
		getEditor.putString(name, jsonArray.toString());
		getEditor.commit();
	}

	/**
	 * With nothing stored the default "" is not valid JSON, so the JSONArray constructor throws
	 * and the caught exception leaves an empty list; the same happens for any unparseable stored
	 * value.
	 */
	public ArrayList<String> getFavoriteChannelsIdAsString() {

		ArrayList<String> urls = new ArrayList<String>();
		String jsonFavorites = sharedPreferences.getString("FAVORITE_PAYMENT_METHODS", "");

		try {
			JSONArray favoritesArray = new JSONArray(jsonFavorites);
			for (int i = 0; i < favoritesArray.length(); i++) {
				urls.add(favoritesArray.getString(i));
			}
		} catch (JSONException e) {
		}

		return urls;
	}

	/**
	 * Reads the same array as integers; the ids were saved as strings such as "12", which getInt
	 * converts numerically. A non-numeric entry throws, and the ids read before it are returned.
	 */
	public ArrayList<Integer> getFavoriteChannelsId() {

		ArrayList<Integer> urls = new ArrayList<Integer>();
		String jsonFavorites = sharedPreferences.getString("FAVORITE_PAYMENT_METHODS", "");

		try {
			JSONArray favoritesArray = new JSONArray(jsonFavorites);
			for (int i = 0; i < favoritesArray.length(); i++) {
				urls.add(favoritesArray.getInt(i));
			}
		} catch (JSONException e) {
		}

		return urls;
	}

	public void removeUnregisterCardUrl() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("unregister_url");
		getEditor.apply();
	}

	/**
	 * Only stores the boolean; isRememberLastSelectedChannel reads it back with false as the
	 * default.
	 */
	public void loadLastSelectedChannel(boolean isLoad) {

		sharedPreferences.edit().putBoolean("RememberLastSelectedChannel", isLoad).commit();

	}

	public boolean isRememberLastSelectedChannel() {

		return sharedPreferences.getBoolean("RememberLastSelectedChannel", false);

	}

	/**
	 * Also written by setDefaultPaymentCard (true) and removeDefaultPaymentCard (false).
	 */
	public void setOneClickDataAvailable(boolean isLoad) {

		sharedPreferences.edit().putBoolean("OneClickDataAvailable", isLoad).commit();
	}

	public boolean isOneClickDataAvailable() {

		return sharedPreferences.getBoolean("OneClickDataAvailable", false);
	}

	/**
	 * Set to true by addCreditStoreSecurityCode after a successful store; removeCCV deletes the
	 * key.
	 */
	public void setOneClickCVVDataAvailable(boolean isLoad) {

		sharedPreferences.edit().putBoolean("OneClickCVVAvailable", isLoad).commit();
	}

	public boolean isOneClickCVVDataAvailable() {

		return sharedPreferences.getBoolean("OneClickCVVAvailable", false);
	}

	public boolean isOneClickCVVStoreEnabled() {
		return sharedPreferences.getBoolean("OneClickCVVStoreEnabled", false);

	}

	public void setOneClickCVVStoreEnabled(boolean isLoad) {
		sharedPreferences.edit().putBoolean("OneClickCVVStoreEnabled", isLoad).commit();

	}

	/**
	 * Encrypts the code, commits the Base64 ciphertext, then raises the CVV-available flag. If any
	 * crypto exception is thrown, neither write happens and an earlier ciphertext stays. The first
	 * call may create and store the key pair through getPublicKeyFromPref.
	 */
	public void addCreditStoreSecurityCode(String secure_code) {

		String encodedString;
		try {
			encodedString = RSAEncrypt(secure_code);
            sharedPreferences.edit().putString("credit_card_security_code", encodedString).commit();

			// Reached only after encryption and the put succeeded, so this call never raises the
			// flag for a code it failed to store.
			setOneClickCVVDataAvailable(true);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

	}

	public void addCreditCardId(String credit_card_id) {
		sharedPreferences.edit().putString("credit_card_id", credit_card_id).commit();
	}

	public void addMaskedNumber(String masked_number) {
		sharedPreferences.edit().putString("masked_number", masked_number).commit();
	}

	public void addUnregister_url(String unregister_url) {
		sharedPreferences.edit().putString("unregister_url", unregister_url).commit();
	}

	public String getUnregister_url() {
		return sharedPreferences.getString("unregister_url", "");
	}

	public String getMaskedNumber() {
		return sharedPreferences.getString("masked_number", "");
	}

	public String getCreditCardId() {
		return sharedPreferences.getString("credit_card_id", "");
	}

	public void addCardName(String card_name) {
		sharedPreferences.edit().putString("name", card_name).commit();
	}

	public void addCodeName(String card_codename) {
		sharedPreferences.edit().putString("codename", card_codename).commit();
	}

	public void addLogo(String logo) {
		sharedPreferences.edit().putString("logo", logo).commit();
	}

	public String getCardName() {

		return sharedPreferences.getString("name", "");
	}

	public String getCodeName() {

		return sharedPreferences.getString("codename", "");
	}

	public String getLogo() {

		return sharedPreferences.getString("logo", "");
	}

	/**
	 * Returns null when any listed exception occurs, for example when no private key has been
	 * stored yet, so callers must handle null as well as a decrypted string.
	 */
	public String getCreditStoreSecurityCode() {
		String decodedString = null;
		String encodedString = sharedPreferences.getString("credit_card_security_code", "");
		try {
			decodedString = RSADecrypt(encodedString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}

		return decodedString;

	}

	/**
	 * Output is Base64 with NO_WRAP, ready to store as one line. getBytes uses the platform
	 * default charset, matching the new String in RSADecrypt.
	 */
	public String RSAEncrypt(String plainText) throws NoSuchAlgorithmException, NoSuchPaddingException,

	InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, getPublicKeyFromPref());
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.NO_WRAP);
	}

	/**
	 * Reverses RSAEncrypt: Base64-decodes the stored text and decrypts it with the private key
	 * from preferences. It only works after getPublicKeyFromPref has stored a pair; with none,
	 * getPrivateKeyFromPref throws InvalidKeySpecException.
	 */
	public String RSADecrypt(String cipherText) throws NoSuchAlgorithmException, NoSuchPaddingException,

	InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, getPrivateKeyFromPref());

		// decrypt the string using the private key
		byte[] decryptedBytes = cipher.doFinal(Base64.decode(cipherText.getBytes(), Base64.NO_WRAP));
		String decrypted = new String(decryptedBytes);
		return decrypted;
	}

	/**
	 * Parses the stored X.509 key; when that fails (nothing stored, or bad bytes) the catch
	 * generates a new 1024-bit pair and stores both halves. A new pair replaces the private key,
	 * so ciphertext made with the old pair can no longer be decrypted.
	 */
	public PublicKey getPublicKeyFromPref() throws NoSuchAlgorithmException {
		String publicKeyString = sharedPreferences.getString(PREFERENCES_KEY_PUBLIC_KEY, "");
		byte[] keyBytes;

		// DEFAULT decoding also accepts the NO_WRAP text written below.
		keyBytes = Base64.decode(publicKeyString, Base64.DEFAULT);
		PublicKey publicKey = null;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
		} catch (Exception e) {
			e.printStackTrace();

			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
			keyGen.initialize(1024);
			KeyPair keys = keyGen.genKeyPair();
			publicKey = keys.getPublic();
			PrivateKey privateKey = keys.getPrivate();

			// The two halves are committed in separate edits, public key first.
			sharedPreferences.edit()
					.putString(PREFERENCES_KEY_PUBLIC_KEY, Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP))
					.commit();
			sharedPreferences.edit()
					.putString(PREFERENCES_KEY_PRIVATE_KEY,
							Base64.encodeToString(privateKey.getEncoded(), Base64.NO_WRAP))
					.commit();

		}
		return publicKey;
	}

	/**
	 * No fallback here: an absent or unparseable PKCS#8 key throws instead of generating a pair.
	 */
	public PrivateKey getPrivateKeyFromPref() throws NoSuchAlgorithmException, InvalidKeySpecException {
		String privateKeyString = sharedPreferences.getString(PREFERENCES_KEY_PRIVATE_KEY, "");
		byte[] keyByte;
		keyByte = Base64.decode(privateKeyString, Base64.DEFAULT);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyByte));

		return privateKey;
	}

	public void add_credit_card_customer_id(String credit_card_customer_id) {

		sharedPreferences.edit().putString("credit_card_customer_id", credit_card_customer_id).commit();
	}

	public String get_credit_card_customer_id() {

		// The only string getter whose default is null, so callers see null when this id was never
		// set.
		return sharedPreferences.getString("credit_card_customer_id", null);
	}

	/**
	 * Writes the same "credit_card_id" key as addCreditCardId, so either call overwrites the
	 * other.
	 */
	public void addCreditCarr(String id) {

		sharedPreferences.edit().putString("credit_card_id", id).commit();
	}

	public boolean getOneClickEnabled() {
		// Defaults to true, unlike the other one-click flags, which default to false.
		return sharedPreferences.getBoolean("oneClickEnabled", true);
	}

	public void setOneClickEnabled(boolean enabled) {
		sharedPreferences.edit().putBoolean("oneClickEnabled", enabled).commit();
	}

	public void setOneClickProcess(boolean enabled) {
		sharedPreferences.edit().putBoolean("oneClickProcess", enabled).commit();
	}

	public void setType4Process(boolean enabled) {
		// Uses apply, yet getType4Process sees the new value at once because the in-memory map is
		// updated immediately.
		sharedPreferences.edit().putBoolean("type4Process", enabled).apply();
	}

	public void setRefreshToken(String refreshToken) {
		sharedPreferences.edit().putString("refreshToken", refreshToken).commit();
	}

	public String getRefreshToken() {
		return sharedPreferences.getString("refreshToken", "");
	}

	public void setPreferencesMasterpassActionType(String type) {
		sharedPreferences.edit().putString("actionType", type).commit();
	}

	public String getPreferencesMasterpassActionType() {
		return sharedPreferences.getString("actionType", "");
	}

	public static final String PREFERENCES_KEY_PUBLIC_KEY = "publicKey";
	public static final String PREFERENCES_KEY_PRIVATE_KEY = "privateKey";
	public static final String PREFERENCES_ENCRYPTED_TEXT = "encryptedText";
	private KeyPair keyPair;
	/** Public key default lenght 2048 */
	private static final int DEFAULT_KEY_LENGHT = 2048;

	public boolean getOneClickProcess() {
		return sharedPreferences.getBoolean("oneClickProcess", false);
	}

	public boolean getType4Process() {
		return sharedPreferences.getBoolean("type4Process", false);
	}

	/**
	 * Commits before notifying, so a listener that calls getApplicationLanguage already reads the
	 * new key.
	 */
	public void setApplicationLanguage(String key) {
		sharedPreferences.edit().putString("languageKey", key).commit();
		if (languageListener != null) {
			languageListener.onSelectLanguage(key);
		}
	}

	/**
	 * Both an absent key and a stored empty string return "pl"; any other stored value is returned
	 * as it is.
	 */
	public String getApplicationLanguage() {
		if (sharedPreferences.getString("languageKey", "").equalsIgnoreCase("")) {
			return "pl";
		}
		return sharedPreferences.getString("languageKey", "");

	}

	public void setLastSelectedChannelLanguage(String key) {
		sharedPreferences.edit().putString("channelLanguageIdKey", key).commit();
	}

	public String getLastSelectedChannelLanguage() {
		return sharedPreferences.getString("channelLanguageIdKey", "");

	}

	/**
	 * Shares "versionKey" with setCurrentApplicationVersion, so the two setters overwrite each
	 * other and the two getters return the same value.
	 */
	public void setApplicationVersion(String key) {
		sharedPreferences.edit().putString("versionKey", key).commit();
	}

	public String getApplicationVersion() {
		return sharedPreferences.getString("versionKey", "");

	}

	/**
	 * Uses a separate key from the two application-version setters, so it does not affect them.
	 */
	public void setVersion(String key) {
		sharedPreferences.edit().putString("current_versionKey", key).commit();
	}

	public String getVersion() {
		return sharedPreferences.getString("current_versionKey", "");

	}

	public void setCurrentApplicationVersion(String key) {
		sharedPreferences.edit().putString("versionKey", key).commit();
	}

	public String getCurrentApplicationVersion() {
		return sharedPreferences.getString("versionKey", "");

	}

	public void setCurrency(String key) {
		sharedPreferences.edit().putString("currency", key).commit();
	}

	public String getCurrency() {

		// Defaults to "PLN" when no currency has been stored.
		return sharedPreferences.getString("currency", "PLN");

	}

	/**
	 * Writes only when the id differs from the stored one, and then raises the new-merchant flag.
	 * A repeat of the same id changes nothing, and this method never clears the flag. Example:
	 * stored "" and key "123" stores it and sets the flag; a second "123" leaves both alone.
	 */
	public void setMerchant_Id(String key) {
		if (!getMerchant_Id().equals(key)) {
			sharedPreferences.edit().putString("merchantId", key).commit();
			setNewMerchant(true);
		}
	}

	public String getMerchant_Id() {

		return sharedPreferences.getString("merchantId", "");

	}

	/**
	 * The contact and address setters below each store one string under their own key, and each
	 * getter returns "" when unset.
	 */
	public void setName(String key) {
		sharedPreferences.edit().putString("nameKey", key).commit();
	}

	public String getName() {

		return sharedPreferences.getString("nameKey", "");

	}

	public void setLastName(String key) {
		sharedPreferences.edit().putString("lastNameKey", key).commit();
	}

	public String getLastName() {

		return sharedPreferences.getString("lastNameKey", "");

	}

	public void setEmail(String key) {
		sharedPreferences.edit().putString("emailKey", key).commit();
	}

	public String getEmail() {

		return sharedPreferences.getString("emailKey", "");

	}

	public void setPhone(String key) {
		sharedPreferences.edit().putString("phoneKey", key).commit();
	}

	public String getPhone() {

		return sharedPreferences.getString("phoneKey", "");

	}

	public void setStreet(String key) {
		sharedPreferences.edit().putString("streetKey", key).commit();
	}

	public String getStreet() {

		return sharedPreferences.getString("streetKey", "");

	}

	public void setBuilding(String key) {
		sharedPreferences.edit().putString("buildingKey", key).commit();
	}

	public String getBuilding() {

		return sharedPreferences.getString("buildingKey", "");

	}

	public void setCity(String key) {
		sharedPreferences.edit().putString("cityKey", key).commit();
	}

	public String getCity() {

		return sharedPreferences.getString("cityKey", "");

	}

	public void setLocal(String key) {
		sharedPreferences.edit().putString("localKey", key).commit();
	}

	public String getLocal() {

		return sharedPreferences.getString("localKey", "");

	}

	public void setUkashVoucherValue(String key) {
		sharedPreferences.edit().putString("ukashVoucherValueKey", key).commit();
	}

	public String getUkashVoucherValue() {

		return sharedPreferences.getString("ukashVoucherValueKey", "");

	}

	public void setUkashVoucherNum(String key) {
		sharedPreferences.edit().putString("ukashVoucherNumKey", key).commit();
	}

	public String getUkashVoucherNum() {

		return sharedPreferences.getString("ukashVoucherNumKey", "");

	}

	/**
	 * Stored as a string under "channel_id"; removePaymentMethodId deletes the same key.
	 */
	public void setLastSelectedPaymentMethodId(String key) {
		sharedPreferences.edit().putString("channel_id", key).commit();
	}

	public String getLastSelectedPaymentMethodId() {

		return sharedPreferences.getString("channel_id", "");

	}

	public void removePaymentMethodId() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("channel_id");
		getEditor.apply();
	}

	public PaymentMethod.PaymentMethodType getLastSelectedMethodType() {

		// An absent key yields 0, which is passed to lookupById unchanged.
		int key = sharedPreferences.getInt("LastSelectedMethodType", 0);
		return PaymentMethod.PaymentMethodType.lookupById(key);
	}

	public void setLastSelectedMethodType(PaymentMethod.PaymentMethodType type) {
		// Stores the enum's numeric value, not its name; a null type throws NullPointerException
		// at getValue.
		sharedPreferences.edit().putInt("LastSelectedMethodType", type.getValue()).commit();
	}

	public void removeMethodType() {

		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("LastSelectedMethodType");
		getEditor.apply();
	}

	/**
	 * Pairs the card key with the one-click availability flag; removeDefaultPaymentCard clears
	 * both, while removeDefaultCard on its own leaves the flag as it was.
	 */
	public void setDefaultPaymentCard(String key) {
		setDefaultCard(key);
		setOneClickDataAvailable(true);

	}

	public void removeDefaultPaymentCard() {
		removeDefaultCard();
		setOneClickDataAvailable(false);

	}

	private void setDefaultCard(String key) {
		sharedPreferences.edit().putString("DefaultCard", key).commit();
	}

	public void removeDefaultCard() {
		SharedPreferences.Editor getEditor = sharedPreferences.edit();
		getEditor.remove("DefaultCard");
		getEditor.apply();
	}

	public String getDefaultPaymentCard() {

		return sharedPreferences.getString("DefaultCard", "");

	}

	public void setCurrentLanguage(String key) {
		sharedPreferences.edit().putString("currentLanguageKey", key).commit();
	}

	public String getCurrentLanguage() {

		return sharedPreferences.getString("currentLanguageKey", "");

	}

	public void setNewMerchant(boolean key) {
		sharedPreferences.edit().putBoolean("MerchantKey", key).commit();
	}

	public boolean isNewMerchant() {

		return sharedPreferences.getBoolean("MerchantKey", false);

	}

	public void setUpgradedVersion(boolean version) {
		sharedPreferences.edit().putBoolean("UPGRADED_VERSION", version).commit();
	}

	public boolean isUpgradedVersion() {

		return sharedPreferences.getBoolean("UPGRADED_VERSION", false);

	}

	/**
	 * The status setters store colour strings under status-named keys, and the matching
	 * getColorStatus methods read them back.
	 */
	public void setStatusNew(String new1) {
		sharedPreferences.edit().putString("New", new1).commit();
	}

	public void setStatusCompleted(String completed) {
		sharedPreferences.edit().putString("Completed", completed).commit();
	}

	public void setStatusRejected(String rejected) {
		sharedPreferences.edit().putString("Rejected", rejected).commit();
	}

	public void setStatusProcessingRealisationWaiting(String processingRealisationWaiting) {
		sharedPreferences.edit().putString("Processing_Realisation_Waiting", processingRealisationWaiting).commit();
	}

	public void setStatusProcessRealisation(String processRealisation) {
		sharedPreferences.edit().putString("Processing_Realisation", processRealisation).commit();
	}

	public void setStatusProcessing(String processing) {
		sharedPreferences.edit().putString("Processing", processing).commit();
	}

	public void setLastTimeUpdate(long time) {
		sharedPreferences.edit().putLong("LastUpdateTime", time).commit();
	}

	/**
	 * Returns a boxed Long, which is 0 when no update time was ever stored.
	 */
	public Long getLastTimeUpdate() {

		return sharedPreferences.getLong("LastUpdateTime", 0);

	}

	/**
	 * The resource fallback is looked up on every call, even when a stored value exists, because
	 * Java evaluates the argument before getString runs.
	 */
	public String getColorStatusNew() {

		return sharedPreferences.getString("New",
				context.getResources().getString(R.color.dpsdk_gray));

	}

	public String getColorStatusRejected() {

		return sharedPreferences.getString("Rejected",
				context.getResources().getString(R.color.dpsdk_red));

	}

	public String getColorStatusCompleted() {

		return sharedPreferences.getString("Completed",
                context.getResources().getString(R.color.dpsdk_green));

	}

	/**
	 * Rejected falls back to red and Completed to green; New and the three processing statuses
	 * fall back to gray.
	 */
	public String getColorStatusProcessingRealisationWaiting() {

		return sharedPreferences.getString("Processing_Realisation_Waiting",
                context.getResources().getString(R.color.dpsdk_gray));

	}

	public String getColorStatusProcessRealisation() {

		return sharedPreferences.getString("Processing_Realisation",
                context.getResources().getString(R.color.dpsdk_gray));

	}

	public String getColorStatusProcessing() {

		return sharedPreferences.getString("Processing", context.getResources()
                .getString(R.color.dpsdk_gray));

	}

	/**
	 * Boxed Boolean, false when unset; passing null to setCvvConcealed throws when it is unboxed
	 * for putBoolean.
	 */
	public Boolean getCvvConcealed() {
		return sharedPreferences.getBoolean("isCvvConcealed", false);
	}

	public void setCvvConcealed(Boolean cvvConcealed) {
		sharedPreferences.edit().putBoolean("isCvvConcealed", cvvConcealed).apply();
	}

	/**
	 * Only stores the flag; getSecureFlagOnWindows returns false until it is set.
	 */
	public void setSecureFlagOnWindows(boolean value) {
		sharedPreferences.edit().putBoolean("FLAG_SECURE", value).commit();
	}

	public boolean getSecureFlagOnWindows() {
		return sharedPreferences.getBoolean("FLAG_SECURE", false);
	}
}
