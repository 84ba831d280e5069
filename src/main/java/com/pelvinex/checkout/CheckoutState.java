package com.pelvinex.checkout;

import java.io.Serializable;
import java.util.EnumSet;

final class CheckoutState implements Serializable {
   private Serializable data;
   private String name;
   private String value;
   private EnumSet<PaymentFlag> flags;

   public final void setData(Serializable data) {
      this.data = data;
   }

   public final void setFlags(EnumSet<PaymentFlag> flags) {
      this.flags = flags;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setValue(String value) {
      this.value = value;
   }

   public final Serializable getData() {
      return this.data;
   }

   public final EnumSet<PaymentFlag> getFlags() {
      return this.flags;
   }

   public final String getName() {
      return this.name;
   }

   public final String getValue() {
      return this.value;
   }
}
