/*
 * Returns the "page" query parameter of a URL as a string, or null when parsing returns no map or
 * there is no page key.
 */
package pl.raldeza.androidmobill.global.utils.events;

import java.net.URL;
import java.util.Map;

import pl.raldeza.androidmobill.util.MyStringUtils;

public class GetPageNumberFromURL {

    public static String execute(URL nextURL) {
        Map<String, String> parameters = MyStringUtils.getParamsFromURL(nextURL);
        if (parameters == null) {
            return null;
        } else {
            return parameters.get("page");
        }
    }
}
