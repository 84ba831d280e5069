/*
 * Shows a fingerprint dialog made of an icon, a description line and a status line, and links
 * fingerprint listening to the fragment's lifecycle through the controller. The caller sets the
 * controller, hint text and callback before the dialog is shown. The fragment is its own Runnable:
 * a temporary error posts it on the status view so that the hint returns after 1600 ms. Success
 * and persistent errors cancel any pending reset, so their state stays on screen.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintDialogFragment extends DialogFragment implements View.OnClickListener, Runnable {
    /**
     * Receives startListening, stopListening and cancel; it must be set before the dialog resumes,
     * because those calls have no null check.
     */
    private FingerprintAuthenticator controller;
    private ImageView iconView;
    private TextView descriptionView;
    private TextView statusView;
    private String hintText;
    private FingerprintCallback callback;
    /**
     * The same reference is both posted and removed, so removeCallbacks can cancel a reset that
     * showErrorTemporarily scheduled.
     */
    private Runnable resetStatusTask = this;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so the controller, hint text and
        // callback set by the caller survive re-creation.
        setRetainInstance(true);
        int style = STYLE_NORMAL;
        int theme = android.R.style.Theme_Material_Light_Dialog;
        setStyle(style, theme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container);
        getDialog().setTitle(getString(R.string.vco_fingerprint_sign_in));
        Button cancelButton = (Button) v.findViewById(R.id.cancel_button);
        iconView = (ImageView) v.findViewById(R.id.fingerprint_icon);
        descriptionView = (TextView) v.findViewById(R.id.fingerprint_description);
        // hintText must be set before the view is created; a later setHintText call does not
        // change the shown text.
        descriptionView.setText(hintText);
        statusView = (TextView) v.findViewById(R.id.fingerprint_status);
        cancelButton.setOnClickListener(this);
        return v;
    }

    public final void setController(FingerprintAuthenticator controller) {
        this.controller = controller;
    }

    public final void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public final void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    public final void showHint() {
        statusView.setTextColor(statusView.getResources().getColor(R.color.hint_color, null));
        String hint = statusView.getResources().getString(R.string.vco_fingerprint_hint);
        statusView.setText(hint);
        iconView.setImageResource(R.drawable.ic_fp_40px);
    }

    private void showError(CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(statusView.getResources().getColor(R.color.warning_color, null));
    }

    public final void showSuccess() {
        // Cancels a pending reset so it cannot replace the success state with the hint 1.6 s
        // later.
        statusView.removeCallbacks(resetStatusTask);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(statusView.getResources().getColor(R.color.success_color, null));
        statusView.setText(statusView.getResources().getString(R.string.vco_fingerprint_success));
    }

    public final void showErrorTemporarily(CharSequence error) {
        showError(error);
        // After 1600 ms, run restores the hint text, icon and colour.
        long duration = 1600;
        statusView.postDelayed(resetStatusTask, duration);
    }

    public final void showErrorPersistent(CharSequence error) {
        showError(error);
        // Cancels any pending reset so this error stays on screen.
        statusView.removeCallbacks(resetStatusTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listening follows visibility: it starts on every resume and stops on every pause.
        controller.startListening();
    }

    @Override
    public final void onPause() {
        super.onPause();
        controller.stopListening();
    }

    @Override
    public final void onClick(View v) {
        // Dismisses the dialog first, then tells the controller to cancel.
        dismiss();
        controller.cancel();
    }

    @Override
    public final void run() {
        showHint();
    }

    /**
     * Declares no methods; the callback field only stores the reference.
     */
    interface FingerprintCallback {
    }
}
