package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * A channel's "config" object from the channels reply; none of its values is read.
 */
public class ChannelConfig {
}
