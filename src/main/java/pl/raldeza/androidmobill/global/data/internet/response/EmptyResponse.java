/*
 * A class with no fields, usable as a response type whose content is ignored.
 */
package pl.raldeza.androidmobill.global.data.internet.response;

public class EmptyResponse {
}
