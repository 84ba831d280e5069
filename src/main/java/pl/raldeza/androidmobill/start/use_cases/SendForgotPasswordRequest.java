/*
 * Declares a class with no fields, methods or behaviour.
 */
package pl.raldeza.androidmobill.start.use_cases;

public class SendForgotPasswordRequest {

}
