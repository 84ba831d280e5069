/*
 * Generic envelope for every server reply: a numeric status, a payload of type T and an optional
 * message. Callers check isDataCorrect before they use getData, and otherwise show
 * prepareErrorMessage, which prefers the server's message and falls back to a localized text
 * looked up from the status code. The static getStatusErrorMsg does that lookup, and it needs the
 * application object from MyApplication to resolve string resources.
 */
package pl.raldeza.androidmobill.global.data.internet.response.global;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;

public class ResponseContainer<T> {

    /**
     * Only the codes listed here are known; values such as 8, 9 or 22 have no constant and get the
     * generic fallback text.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_NEED_TO_LOGIN = 1;
    public static final int STATUS_INSPECTION_LOCKED = 2;
    public static final int STATUS_INCORRENT_EMAIL = 3;
    public static final int STATUS_PROVIDE_DIFFERENT_LINES = 4;
    public static final int STATUS_POS_NOT_FOUND = 5;
    public static final int STATUS_NO_PRODUCTS_IN_POS = 6;
    public static final int STATUS_POS_IS_LOCKED_TO_OTHER_USER = 7;
    public static final int STATUS_YOU_HAVE_TO_ACCEPT_REGULATIONS = 10;
    public static final int STATUS_EMAIL_EXISTS = 11;
    public static final int STATUS_REGISTRATION_TEMPORARILY_BLOCKED = 12;
    public static final int STATUS_INCORRECT_LOGIN_OR_PASSWORD = 13;
    public static final int STATUS_PHONE_EXISTS = 14;
    public static final int STATUS_INCORRECT_CONFIRMATION_CODE = 15;
    public static final int STATUS_INCORRECT_PHONE_PREFIX = 16;
    public static final int STATUS_INCORRECT_PHONE_NUMBER = 17;
    public static final int STATUS_PASSWORD_IS_TOO_SHORT = 18;
    public static final int STATUS_PASSWORD_IS_TOO_LONG = 19;
    public static final int STATUS_NO_SUCH_EVENT = 20;
    public static final int STATUS_EMAIL_IS_TOO_LONG = 21;
    public static final int STATUS_INCORRECT_REQUEST = 99;
    public static final int STATUS_UNKNOWN_ERROR = 100;
    public static final int STATUS_YOU_ARE_USING_OLD_PROTOCOL = 30;
    public static final int STATUS_THERE_IS_NO_SUCH_CAR = 40;
    public static final int STATUS_THERE_IS_NO_SUCH_REGULATION = 41;

    /**
     * Primitive, so a reply without a status key reads as 0, the same value as STATUS_OK.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("data")
    private T data;

    @Expose
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Both conditions are required. A status of 0 with a null payload, for example an empty data
     * key, returns false, as does any non-zero status.
     */
    public boolean isDataCorrect() {
        return status == 0
                && data != null;
    }

    public T getData() {
        return data;
    }

    /**
     * The server message wins only when it is non-null and non-empty. Status 13 with an empty
     * message falls back to the incorrect-login resource text. Status 0 returns an empty string
     * even if a message is present.
     */
    public String prepareErrorMessage() {
        if (status != STATUS_OK) {
            if (message != null && !message.isEmpty()) {
                return message;
            } else {
                return getStatusErrorMsg();
            }
        }
        return "";
    }

    public String getStatusErrorMsg() {
        return getStatusErrorMsg(status);
    }

    /**
     * Maps a code to a string resource id, using -1 as the marker for codes that have no case.
     */
    public static String getStatusErrorMsg(int errorCode) {
        int errorString;

        switch (errorCode) {

            // STATUS_OK has its own text, so a direct call with 0 returns a string instead of the
            // fallback.
            case STATUS_OK:
                errorString = R.string.response_container_error_ok;
                break;
            case STATUS_NEED_TO_LOGIN:
                errorString = R.string.response_container_need_to_login;
                break;
            case STATUS_INSPECTION_LOCKED:
                errorString = R.string.response_container_inspection_locked;
                break;
            case STATUS_INCORRENT_EMAIL:
                errorString = R.string.response_container_error_incorrect_email;
                break;
            case STATUS_PROVIDE_DIFFERENT_LINES:
                errorString = R.string.response_container_provide_different_lines;
                break;
            case STATUS_POS_NOT_FOUND:
                errorString = R.string.response_container_pos_not_found;
                break;
            case STATUS_NO_PRODUCTS_IN_POS:
                errorString = R.string.response_container_no_products_in_pos;
                break;
            case STATUS_POS_IS_LOCKED_TO_OTHER_USER:
                errorString = R.string.response_container_pos_is_locked_to_other_user;
                break;
            case STATUS_YOU_HAVE_TO_ACCEPT_REGULATIONS:
                errorString = R.string.response_container_you_have_to_accept_regulations;
                break;
            case STATUS_EMAIL_EXISTS:
                errorString = R.string.response_container_error_email_exists;
                break;
            case STATUS_REGISTRATION_TEMPORARILY_BLOCKED:
                errorString = R.string.response_container_registration_temporarily_blocked;
                break;
            case STATUS_INCORRECT_LOGIN_OR_PASSWORD:
                errorString = R.string.response_container_incorrect_login_or_password;
                break;
            case STATUS_PHONE_EXISTS:
                errorString = R.string.response_container_error_phone_exists;
                break;
            case STATUS_INCORRECT_CONFIRMATION_CODE:
                errorString = R.string.response_container_incorrect_confirmation_code;
                break;
            case STATUS_INCORRECT_PHONE_PREFIX:
                errorString = R.string.response_container_incorrect_phone_prefix;
                break;
            case STATUS_INCORRECT_PHONE_NUMBER:
                errorString = R.string.response_container_incorrect_phone_number;
                break;
            case STATUS_PASSWORD_IS_TOO_SHORT:
                errorString = R.string.response_container_password_is_too_short;
                break;
            case STATUS_PASSWORD_IS_TOO_LONG:
                errorString = R.string.response_container_password_is_too_long;
                break;
            case STATUS_NO_SUCH_EVENT:
                errorString = R.string.response_container_no_such_event;
                break;
            case STATUS_EMAIL_IS_TOO_LONG:
                errorString = R.string.response_container_email_too_long;
                break;
            case STATUS_INCORRECT_REQUEST:
                errorString = R.string.response_container_incorrect_request;
                break;
            case STATUS_YOU_ARE_USING_OLD_PROTOCOL:
                errorString = R.string.response_container_you_are_using_old_protocol;
                break;
            case STATUS_THERE_IS_NO_SUCH_CAR:
                errorString = R.string.response_container_there_is_no_such_a_car;
                break;
            case STATUS_THERE_IS_NO_SUCH_REGULATION:
                errorString = R.string.response_container_there_is_no_such_regulation;
                break;
            case STATUS_UNKNOWN_ERROR:
                errorString = R.string.response_container_unknown_error;
                break;
            // Any unlisted code, for example 8 or 25, ends here.
            default:
                errorString = -1;
                break;
        }

        if (errorString == -1) {
            // This fallback text is hard-coded rather than taken from resources, so it is the same
            // on every device locale, and the numeric code is appended to it: code 8 gives the
            // text followed by 8.
            return "Przepraszamy, wystąpił wewnętrzny błąd, kod błędu: " + errorCode;
        } else {
            // The resource is resolved through the context returned by
            // MyApplication.getApplication(), so it follows that context's current locale.
            return MyApplication.getApplication().getString(errorString);
        }
    }
}
