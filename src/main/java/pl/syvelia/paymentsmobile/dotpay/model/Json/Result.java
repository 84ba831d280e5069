/*
 * Empty abstract base type with no state or behaviour.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

public abstract class Result
{
}
