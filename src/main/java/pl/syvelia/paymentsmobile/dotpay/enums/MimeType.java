package pl.syvelia.paymentsmobile.dotpay.enums;

/**
 * Kinds of instruction resource: a PDF to download, a page to open, a number to dial.
 */
public enum MimeType {
    /**
     * The resource is a downloadable PDF.
     */
    APPLICATION_PDF,
    TEXT_HTML,
    /**
     * The resource is a number to dial.
     */
    TEL
}
