/*
 * Checks whether the GPS and Bluetooth that a request needs are switched on and, if any needed one
 * is off, has ConnectionUtils show a dialog that points the user to connectivity settings. execute
 * builds a list of the missing services and passes it, or the caller's own message, to
 * showDialogWithConnectivityPrompt.
 */
package pl.raldeza.androidmobill.main.use_cases;

import android.app.Activity;
import android.support.annotation.Nullable;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.util.ConnectionUtils;
import pl.raldeza.androidmobill.util.models.ConnectionRequestInfo;

public class CheckConectivityAndShowDialog {

  private Activity activity;

  public CheckConectivityAndShowDialog(Activity activity){
    this.activity = activity;
  }

  public void execute(ConnectionRequestInfo connectionRequestInfo, @Nullable String customDialogMessage){
    // The dialog appears only when at least one needed service is off; if both are on, or neither
    // is needed, execute returns without showing anything.
    boolean showDialog = false;
    // Example: GPS needed and off, Bluetooth needed but on, gives the turn_on text, a colon and
    // newline, then "- GPS" and a newline.
    String message = activity.getString(R.string.turn_on) + ":\n";
    if (!ConnectionUtils.isGPSEnabled(activity) && connectionRequestInfo.isGPSNeeded()) {
      message += "- GPS\n";
      showDialog = true;
    }

    if(!ConnectionUtils.isBlueToothEnabled() && connectionRequestInfo.isBluetoothNeeded()){
      message += "- Bluetooth\n";
      showDialog = true;
    }

    if(showDialog){
      // A non-null custom message replaces the built list, although the list checks still decide
      // whether the dialog is shown at all.
      if(customDialogMessage == null){
        showDialogWithConnectivityPrompt(message, connectionRequestInfo);
      }else{
        showDialogWithConnectivityPrompt(customDialogMessage, connectionRequestInfo);
      }

    }
  }

  private void showDialogWithConnectivityPrompt(final String message, ConnectionRequestInfo connectionRequestInfo){
    ConnectionUtils.dialogFragmentPromptUserToConnectivitySettings(activity,
            connectionRequestInfo,
            activity.getString(R.string.bluetooth_and_gps_settings),
      message,
            activity.getString(R.string.turn_on),
            activity.getString(R.string.skip));
  }

}
