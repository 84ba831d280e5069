package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Wallet session: the session token for calls, the refresh token to renew it, and whether the
 * phone number already belongs to a logged-in wallet user. Also sent as the body of a refresh.
 */
public class Token {

    private String sessionToken;
    private String refreshToken;
    private boolean loggedIn;

    /**
     * Used for a reply, which fills all three fields.
     */
    public Token() {
    }

    /**
     * Used for a refresh body: sessionToken is null and loggedIn is false.
     */
    public Token(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
