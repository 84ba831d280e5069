/*
 * onCreateDialog reads the content and title from the arguments and encodes the content with
 * ZXing's QRCodeWriter into a square bit matrix of the screen-scaled size. encode then turns that
 * matrix into a black-and-white bitmap, which is shown in an ImageView with an OK button; when
 * encoding throws, the raw content is shown as the message instead.
 */
package pl.selritia.androidmobill.dialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows a ticket's content as a QR code for the inspector to scan, under the ticket's title.
 */
public class QRCodeDialogFragment extends DialogFragment {

    private static final String BUNDLE_CONTENT = "content";
    private static final String BUNDLE_TITLE = "title";

    /**
     * Side of the code in dp.
     */
    private static final int QR_CODE_SIZE_DP = 260;

    public static QRCodeDialogFragment newInstance(String content, String title) {
        QRCodeDialogFragment fragment = new QRCodeDialogFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_CONTENT, content);
        args.putString(BUNDLE_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Content that cannot be encoded (e.g. empty) is shown as text instead.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String content = getArguments().getString(BUNDLE_CONTENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(BUNDLE_TITLE))
                .setPositiveButton(android.R.string.ok, null);
        // Converts dp to pixels and truncates, for example 260 × 1.5 = 390 px, or 520 px at
        // density 2.0.
        int size = (int) (QR_CODE_SIZE_DP * getResources().getDisplayMetrics().density);
        try {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageBitmap(encode(content, size));
            builder.setView(imageView);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e(getClass().getSimpleName(), "cannot encode the QR code", e);
            builder.setMessage(content);
        }
        return builder.create();
    }

    private static Bitmap encode(String content, int size) throws WriterException {
        // The matrix includes a white margin and can be larger than requested when the code needs
        // more modules, so the real width and height are read back from it.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major layout: pixel (x, y) sits at y * width + x, for example (3, 2) at width 520 is
        // index 1043.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become black and all other cells, including the margin, become
                // white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
