/*
 * Holds the URL and the raw mimetype string of a payment instruction resource, and converts that
 * string into a MimeType value on request.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import pl.syvelia.paymentsmobile.dotpay.enums.MimeType;

public class InstructionResource {

    private String url;
    private String mimetype;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public MimeType parseMimeType() {
        // A null or empty mimetype falls back to PDF rather than failing.
        if (mimetype== null || mimetype.isEmpty()){
            return MimeType.APPLICATION_PDF;
        }
        // Matching ignores case, so "TEXT/HTML" yields TEXT_HTML. Any other value, such as
        // "image/png", throws IllegalArgumentException, which callers must catch.
        if (mimetype.equalsIgnoreCase("application/pdf")) {
            return MimeType.APPLICATION_PDF;
        } else if (mimetype.equalsIgnoreCase("text/html")) {
            return MimeType.TEXT_HTML;
        } else if (mimetype.equalsIgnoreCase("tel")) {
            return MimeType.TEL;
        } else {
            throw new IllegalArgumentException("State string has invalid value");
        }
    }

    @Override
    public String toString() {
        return "InstructionResource{" +
                "url='" + url + '\'' +
                ", mimetype='" + mimetype + '\'' +
                '}';
    }
}
