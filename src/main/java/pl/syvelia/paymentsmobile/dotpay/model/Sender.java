package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * A validation field of a channel (Channel.validation_fields); none of its values is read.
 */
public class Sender {
}
