/*
 * Declares ActivityAction, a unit of work that needs an Activity and is allowed to throw any
 * Exception.
 */
package com.pelvinex.checkout;

import android.app.Activity;

final class ActivityActions
{
  static abstract interface ActivityAction
  {
    public abstract void run(Activity paramActivity)
      throws Exception;
  }
}
