/*
 * Declares an empty public class with no fields or methods.
 */
package pl.raldeza.androidmobill.global.data.messages;

public class Message {

}
