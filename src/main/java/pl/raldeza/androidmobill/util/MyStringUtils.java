/*
 * Stateless static helpers for text and numbers: extracting digits or decimals from strings,
 * formatting floats and hundredth-based prices with a comma, decoding URL queries, checking phone
 * numbers, choosing plural forms by the default locale's language and applying signed price tags.
 * currentFloatToString builds on getNumberOfDigitsAfterComaOrDot, both getPluralString overloads
 * on getPluralIndex, and modifyPrice on isPriceDigit.
 */
package pl.raldeza.androidmobill.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class MyStringUtils {

    public static int findSpacePosition(final String input) {
        return getPositionOfString(input, " ");
    }

    public static int findLastSpacePosition(final String input) {
        return getLastPositionOfString(input, " ");
    }

    public static int getPositionOfString(String input, String string){
        return input.indexOf(string);
    }

    public static int getLastPositionOfString(String input, String string){
        return input.lastIndexOf(string);
    }


    /**
     * Every non-digit is removed before parsing, so signs and separators vanish: "-1 2a3" gives
     * 123. Input with no digits, or with more digits than an int holds, makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static int getIntFromString(String input) {
        return Integer.parseInt(input.replaceAll("[\\D]", ""));
    }

    /**
     * Builds kept digits and separators into out and parses it as a float: "12,345" stops at
     * "12.34" and returns 12.34, and "3,999" gives 3.99 because the cut after two fractional
     * digits does not round.
     */
    public static float getNumberFromString(String input, int numberOfIgnoredDigitsAtTheEnd) {
        char[] characters = input.toCharArray();
        String out = "";
        boolean enoughOfFive = false;
        boolean wasCommaOrDot = false;
        int numberOfDigitsAfterCommaOrDot = 0;

        for (char aChar : characters) {
           if (Character.isDigit(aChar)) {
                // Before any separator, digits are taken only until out holds five characters;
                // once a separator is seen, every digit is taken until the two-digit stop below.
                if (!enoughOfFive || wasCommaOrDot) {
                    out = out + aChar;
                }
                if (wasCommaOrDot) {
                    numberOfDigitsAfterCommaOrDot++;
                }
                if (out.length() == 5) {
                    enoughOfFive = true;
                }

           }
            if (aChar == ',' || aChar == '.') {
                out = out + ".";
                wasCommaOrDot = true;
            }
            if (numberOfDigitsAfterCommaOrDot == 2) break;
        }
        // Only when the input has no comma or dot are the last numberOfIgnoredDigitsAtTheEnd kept
        // digits dropped: "1234567" with 2 keeps "12345" under the five-character limit, then
        // trims it to "123". A result no longer than that count stays whole, and text without
        // digits returns 0.
        if (!input.contains(",") && !input.contains(".") && out.length() > numberOfIgnoredDigitsAtTheEnd) {
            out = out.substring(0, out.length() - numberOfIgnoredDigitsAtTheEnd);
        }
        if (out.length() > 0) {
            return Float.valueOf(out);
        } else {
            return 0;
        }
    }

    /**
     * Counts the characters after the separator in Float.toString's form: 12.5 gives 1 and 3.25
     * gives 2. For large or small values that form has an exponent, as in "1.0E10", and those
     * characters are counted too.
     */
    public static int getNumberOfDigitsAfterComaOrDot(float current) {
        if (!("" + current).contains(",") && !("" + current).contains(".")) return 0;
        int index = ("" + current).indexOf(",");
        if (index == -1) index = ("" + current).indexOf(".");
        if (index != -1) {
            String string = ("" + current).substring(index);
            return string.length() - 1;
        }
        return 0;
    }

    /**
     * Pads a single fractional digit to two: 12.5 with commaSeparator gives "12,50" and 7.0 gives
     * "7,00", while 3.25 stays "3,25".
     */
    public static String currentFloatToString(float current, boolean commaSeparator) {
        String out = "" + current;
        if (commaSeparator) {
            out = out.replaceAll("\\.", ",");
        }
        if (getNumberOfDigitsAfterComaOrDot(current) == 1) {
            out = out + "0";
        }
        return out;
    }

 public static Locale getPolishLocale() {
        return new Locale("pl", "PL");
    }
    public static String getCurrencySymbol(Locale locale) {
        Currency currency = Currency.getInstance(locale);
        return currency.getSymbol();
    }

    public static Currency getCurrency(Locale locale) {
        return Currency.getInstance(locale);
    }

    public static boolean isMoreThanOneComma(String input) {
        int firstCommaPosition = getPositionOfString(input, ",");
        int lastCommaPosition = getLastPositionOfString(input, ",");
        return firstCommaPosition != -1 && firstCommaPosition != lastCommaPosition;
    }

    public static String reverseString(String string) {
        StringBuilder builder = new StringBuilder(string);
        return builder.reverse().toString();
    }

    public static String fromHtmlToString(final String currentHtml) {
        String out = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            out = Html.fromHtml(currentHtml, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            out = Html.fromHtml(currentHtml).toString();
        }
        return out;
    }

    /**
     * Removes tab characters and the literal two-character text backslash-t. Each run of newline
     * characters, and each backslash followed by one or more n letters, becomes two newlines, so a
     * single newline turns into a blank line and three in a row become two.
     */
    public static String replaceHTMLToSpaces(String currentHtml) {
        return currentHtml.replaceAll("\\t", "")
                .replaceAll("\\\\t", "")
                .replaceAll("\\n+", "\n\n")
                .replaceAll("\\\\n+", "\n\n")
                .replaceAll("\\n", "\n")
                .replaceAll("\\\\n", "\n");
    }

    /**
     * Splits the query on '&' and each pair at its first '=', then decodes both halves as UTF-8
     * into an insertion-ordered map: "a=1&b=x%20y&c=k=v" gives a=1, b="x y", c="k=v". A malformed
     * % escape makes URLDecoder throw IllegalArgumentException, which is not caught.
     */
    public static Map<String, String> getParamsFromURL(URL url) {
        Map<String, String> urlParameters = new LinkedHashMap<>();
        String query = url.getQuery();
        // getQuery returns null for a URL with no query, which gives an empty map.
        if (query == null) return urlParameters;
        String[] pairs = query.split("&");

        for (String pair : pairs)
        {
            // A pair without '=' is kept with an empty value; a repeated key keeps its last
            // value.
            int idx = pair.indexOf("=");
            try {
                urlParameters.put(URLDecoder.decode(idx == -1 ? pair : pair.substring(0, idx), "UTF-8"), URLDecoder.decode(idx == -1 ? "" : pair.substring(idx + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return urlParameters;
    }

    /**
     * Drops each occurrence of letter and writes a newline for each one that comes after the first
     * other character, so leading ones vanish and repeated ones give blank lines: with '|',
     * "|a||b|" becomes a, two newlines, b, newline. Null input gives an empty string.
     */
    public static String makeNewLines(String input, char letter) {
        StringBuilder builder = new StringBuilder();
        boolean wasLetter = false;
        if (input != null) {
            for (int i = 0; i < input.length(); i++) {
                if (input.charAt(i) == letter) {
                    if (wasLetter) {
                        builder.append("\n");
                    }
                } else {
                    builder.append(input.charAt(i));
                    wasLetter = true;
                }
            }
        }
        return builder.toString();
    }

    /**
     * Treats price as hundredths: 12345 gives "123,45", 5 gives "0,05" and -250 gives "-2,50".
     */
    public static String priceToString(int price) {
        boolean negative = false;
        if (price < 0) {
            price = -price;
            negative = true;
        }
        int zl = price / 100;
        int gr = price % 100;
        StringBuilder builder = new StringBuilder();
        if (negative) {
            builder.append('-');
        }
        builder.append(zl);
        builder.append(',');
        builder.append(String.format("%02d", gr));
        return builder.toString();
    }

    /**
     * The number and suffix together must be 8 to 14 characters long. Only the first character of
     * phoneNumber may be '+', and it counts toward that length. Any other non-digit rejects, so
     * "+48" with "123456" passes.
     */
    public static boolean isPhoneNumberCorrect(String phoneNumber, String phoneNumberSufix) {
        if(phoneNumber == null || phoneNumberSufix == null) return false;
        int length = phoneNumber.length();
        length += phoneNumberSufix.length();
        if (length < 8 | length > 14) {
            return false;
        } else {
            for (int i = 0; i < phoneNumber.length(); i++) {
                if (i == 0 && phoneNumber.charAt(i) == '+') {
                    continue;
                }
                if (phoneNumber.charAt(i) <'0' || phoneNumber.charAt(i) > '9') {
                    return false;
                }
            }
            for (int i = 0; i < phoneNumberSufix.length(); i++) {
                if (phoneNumberSufix.charAt(i) <'0' || phoneNumberSufix.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Keeps only digits. Spaces are skipped when allowSpaces is true, and any other character, '+'
     * included, makes the result null: "12 34" gives "1234" with spaces allowed and null without.
     */
    public static String normalizePhoneNumber(String number, boolean allowSpaces) {
        if( number == null )return null;
        StringBuilder normalized = new StringBuilder();
        for ( int i = 0; i < number.length(); i++ ) {
            char c = number.charAt(i);
            if(c >= '0' && c <= '9')normalized.append(c);
            else if(!(allowSpaces && c == ' ') )return null;
        }
        return normalized.toString();
    }

    /**
     * Ukrainian and Polish use three forms: 22 gives 1, and 12 or 25 give 2. 21 gives 0 in
     * Ukrainian but 2 in Polish, which uses form 0 only for exactly 1. Every other language gets 0
     * for 1 and 1 otherwise.
     */
    public static int getPluralIndex(int count) {
        int pluralIndex = -1;
        final String lang = Locale.getDefault().getLanguage();
        if(lang != null) {
            if(lang.equals("uk")) {
                int mod10 = count % 10;
                if(mod10 == 1 && count % 100 != 11) pluralIndex = 0;
                else if(mod10 >= 2 && mod10 <= 4 && (count % 100 < 10 || count % 100 >= 20)) pluralIndex = 1;
                else pluralIndex = 2;
            } else if(lang.equals("pl")) {
                if( count == 1) pluralIndex = 0;
                else {
                    int mod10 = count % 10;
                    if( mod10 >= 2 && mod10 <= 4 && (count % 100 < 10 || count % 100 >= 20))pluralIndex = 1;
                    else pluralIndex = 2;
                }
            }
        }
        if(pluralIndex == -1) {
            if( count == 1) pluralIndex = 0;
            else pluralIndex = 1;
        }
        return pluralIndex;
    }

    /**
     * A missing resource is logged and gives an empty string, as does an index beyond the array,
     * such as form 2 with a two-item array.
     */
    public static String getPluralString(Context context, int array, int count) {
        String str = "";
        try {
            String[] toPlural = context.getResources().getStringArray(array);
            final int pluralIndex = getPluralIndex(count);
            if(pluralIndex >= 0 && pluralIndex < toPlural.length) str = toPlural[pluralIndex];
        }catch (Resources.NotFoundException e) {
            Log.d("Mobill", "there is no a plural array for resource id: " + array);
        }
        return str;
    }

    public static String getPluralString(String[] toPlural, int count) {
        String str = "";
        final int pluralIndex = getPluralIndex(count);
        if( toPlural != null && pluralIndex >= 0 && pluralIndex < toPlural.length)str = toPlural[pluralIndex];
        return str;
    }

    /**
     * A tag is a sign, digits and an optional '%'. A tag starting with '0', or with any first
     * character other than '+' or '-', leaves price unchanged.
     */
    public static int modifyPrice(int price, String priceTag) {
        if(priceTag != null && !priceTag.isEmpty()) {
            char first = priceTag.charAt(0);
            if(first != '0') {
                int value = 0;
                int i = 1;
                while( i < priceTag.length() && isPriceDigit(priceTag.charAt(i))) {
                    value = value * 10 + (priceTag.charAt(i) - '0');
                    i++;
                }
                // Digits followed by '%' apply a percentage of price, rounded toward zero by
                // integer division: 999 with "-10%" gives 999 - 9990/100 = 900. Any other
                // character after the digits leaves price as it is.
                if( i < priceTag.length()) {
                    if( priceTag.charAt(i) == '%') {
                        if(first == '-') price = price - price * value / 100;
                        if(first == '+') price = price + value * price / 100;
                    }
                } else {
                    // Digits that run to the end are added or subtracted as they are: 1000 with
                    // "+250" gives 1250.
                    if(first == '-') price = price - value;
                    if(first == '+') price = price + value;
                }
            }
        }
        return price;
    }

    public static boolean isPriceDigit(char priceDigit) {
        return priceDigit >= '0' && priceDigit <= '9';
    }
}
