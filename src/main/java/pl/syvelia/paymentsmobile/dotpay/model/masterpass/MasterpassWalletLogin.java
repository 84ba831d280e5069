/*
 * Carries the values for a wallet login request: merchant name, request token, password and type.
 * Four constructors each set a different subset of these values, and the others stay null until a
 * setter fills them.
 */
package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

public class MasterpassWalletLogin {

    private String merchantName;
    private String requestToken;
    private String password;
    private String type;

    /**
     * Sets all four values, and is the only constructor that sets type.
     */
    public MasterpassWalletLogin(String merchantName, String requestToken, String password, String type) {
        this.merchantName = merchantName;
        this.requestToken = requestToken;
        this.password = password;
        this.type = type;
    }


    /**
     * Leaves type null.
     */
    public MasterpassWalletLogin(String merchantName, String requestToken, String password) {
        this.merchantName = merchantName;
        this.requestToken = requestToken;
        this.password = password;
    }

    /**
     * Leaves merchantName and type null, so getMerchantName returns null unless setMerchantName is
     * called.
     */
    public MasterpassWalletLogin(String requestToken, String password) {
        this.requestToken = requestToken;
        this.password = password;
    }

    /**
     * Puts the literal text "merchantName" into merchantName rather than a caller value, and
     * leaves password and type null.
     */
    public MasterpassWalletLogin(String requestToken) {
        this.merchantName = "merchantName";
        this.requestToken = requestToken;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
