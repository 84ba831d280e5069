/*
 * Declares an empty class with no fields, constructors or methods.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

public class RegistrationCardData {
}
