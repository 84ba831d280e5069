/*
 * Lets an ActivityActions.ActivityAction run as a plain Runnable by binding it to an Activity in
 * advance. If the action throws, the exception is not rethrown; its message goes to the
 * ResponseCallback instead.
 */
package com.pelvinex.checkout;

import android.app.Activity;

final class ActivityActionRunner
  implements Runnable
{
  private ActivityActions.ActivityAction action;
  private Activity activity;
  private JsBridge.ResponseCallback callback;
  
  ActivityActionRunner(ActivityActions.ActivityAction paramActivityAction, Activity paramActivity, JsBridge.ResponseCallback paramResponseCallback)
  {
    this.action = paramActivityAction;
    this.activity = paramActivity;
    this.callback = paramResponseCallback;
  }
  
  @Override
  public final void run()
  {
    try
    {
      this.action.run(this.activity);
    }
    catch (Exception localException)
    {
      // getMessage can return null, and that null is passed to the callback unchanged.
      this.callback.onStringResult(localException.getMessage());
    }
  }
}
