/*
 * Two constants naming general or custom settings, with no attached data.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

public enum StepSettings
{
    FRAGMENT_GENERAL_SETTINGS,
    FRAGMENT_CUSTOM_SETTINGS
}
