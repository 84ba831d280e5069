/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package pl.raldeza.androidmobill.util.arrays_and_sets;

public class PseudoHashArrayList {
}
