/*
 * Holds a serializable payload, a name, a label and a set of checkout options, each stored and
 * returned through plain setters and getters with no checks or defaults.
 */
package com.pelvinex.checkout;

import java.io.Serializable;
import java.util.EnumSet;

final class CheckoutState implements Serializable {
   private Serializable data;
   private String name;
   private String value;
   /**
    * The set is kept by reference, so changing it after setFlags also changes what getFlags
    * returns.
    */
   private EnumSet<CheckoutOption> flags;

   public final void setPayload(Serializable data) {
      this.data = data;
   }

   public final void setFlags(EnumSet<CheckoutOption> flags) {
      this.flags = flags;
   }

   public final void setName(String name) {
      this.name = name;
   }

   /**
    * The label is kept in the field named value.
    */
   public final void setLabel(String value) {
      this.value = value;
   }

   public final Serializable getPayload() {
      return this.data;
   }

   public final EnumSet<CheckoutOption> getFlags() {
      return this.flags;
   }

   public final String getName() {
      return this.name;
   }

   public final String getLabel() {
      return this.value;
   }
}
