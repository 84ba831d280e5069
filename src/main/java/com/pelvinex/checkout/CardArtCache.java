/*
 * Stores one card art bitmap as a PNG file in an app-private directory and reads it back as a
 * Drawable. When the file can't be opened or decoded, the bundled default card art drawable is
 * returned instead. loadCardArt, saveCardArt and deleteCardArt each build the directory and file
 * name by calling decodeString with the same arguments, so all three address the same file. Saving
 * and deleting call notifyCustomButtonUpdated only when the write or the deletion reports success,
 * so listeners refresh only after a real change.
 */
package com.pelvinex.checkout;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Manages caching of card art images.
 */
final class CardArtCache {
    private static int branchSeed = 0;
    private static int branchState = 1;
    /**
     * decodeString subtracts this from every character after adding its shift argument, so the net
     * change per character is shift minus 20; with shift 125 that is 105.
     */
    private static int charOffset = 20;

    /**
     * Falls back to the default drawable in two cases: FileInputStream throws
     * FileNotFoundException because the file is missing or can't be opened, or BitmapFactory
     * returns null because the bytes are not an image it can decode.
     */
    static Drawable loadCardArt(Context context) {
        try {
            ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
            // getDir with mode 0 (MODE_PRIVATE) creates the directory when it doesn't exist yet,
            // so the first load after install reaches the missing-file fallback rather than
            // failing on the directory.
            File cardArtDir = contextWrapper.getDir(decodeString(6, 125, false, "", 6).intern(), 0);
            String artPath = cardArtDir.getAbsolutePath();
            File cardArtImage = new File(artPath, decodeString(5, 120, false, "", 12).intern());
            FileInputStream fis = new FileInputStream(cardArtImage);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            // decodeStream returns null rather than throwing for unreadable content, so that case
            // is handled here and not by the catch.
            if ((bitmap != null)) {
                int i = branchSeed + 61;
                branchState = i % 128;
                return (new BitmapDrawable(context.getResources(), bitmap));
            }
            else {
                int i = branchSeed + 23;
                branchState = i % 128;
            }
        } catch (FileNotFoundException e) {
            return context.getResources().getDrawable(com.pelvinex.checkout.R.drawable.com_pelvinex_checkout_card_art_default);
        }
        return context.getResources().getDrawable(com.pelvinex.checkout.R.drawable.com_pelvinex_checkout_card_art_default);
    }

    /**
     * Writes with FileOutputStream, which truncates any earlier image, so the file always holds
     * only the latest bitmap; PNG is lossless, so the quality value 100 has no effect.
     */
    static void saveCardArt(Context context, Bitmap bitmap) {
        ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
        File cardArtDir = contextWrapper.getDir(decodeString(6, 125, false, "", 6).intern(), 0);
        File mycardsPath = new File(cardArtDir, decodeString(5, 120, false, "", 12).intern());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mycardsPath);
            boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // compress returns false when it could not write the image; listeners are notified
            // only on success.
            if ((result)) {
                int i = branchSeed + 9;
                branchState = i % 128;
                VisaCheckoutSdk.notifyCustomButtonUpdated();
            }
        } catch (Exception e) {
            if ((fos != null)) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    return;
                }
            }
            int i = branchSeed + 49;
            branchState = i % 128;
            if (i % 2 == 0) {
                Object none = null;
                none.hashCode();
            }
            return;
        } catch (Throwable e) {
            if ((fos != null)) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    throw e;
                }
                int i = branchState + 75;
                branchSeed = i % 128;
            }
            throw e;
        }
        // On the normal path the stream is closed here; a failure to close is ignored.
        try {
            fos.close();
        } catch (IOException e) {
            return;
        }
        int i = branchState + 49;
        branchSeed = i % 128;
    }

    static void deleteCardArt(Context context) {
        ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
        File cardArtDir = contextWrapper.getDir(decodeString(6, 125, false, "", 6).intern(), 0);
        // delete returns false when the file is absent, so deleting twice notifies only once.
        if (new File(cardArtDir, decodeString(5, 120, false, "", 12).intern()).delete()) {
            int i = branchState + 21;
            branchSeed = i % 128;
            VisaCheckoutSdk.notifyCustomButtonUpdated();
        }
        int i = branchSeed + 17;
        branchState = i % 128;
        if (i % 2 == 0) {
            Object none = null;
            none.hashCode();
        }
    }


    /**
     * Builds each character as encoded[pos] + shift - charOffset, then, when rotation is positive,
     * rotates the array left by rotation places, and reverses it when reverse is true; length must
     * not exceed encoded's length.
     */
    private static String decodeString(int rotation, int shift, boolean reverse, String encoded, int length) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] decoded = new char[length];
        for (int pos = 0; pos < length; pos++) {
            decoded[pos] = (char) (source[pos] + shift);
            decoded[pos] -= charOffset;
            int i = branchState + 19;
            branchSeed = i % 128;
        }
        if (rotation > 0) {
            int i = branchSeed + 47;
            branchState = i % 128;
            if (i % 2 == 0) {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 1, length);
                System.arraycopy(copy, 0, decoded, length / rotation, rotation);
                System.arraycopy(copy, rotation, decoded, 1, length % rotation);
            } else {
                // Left rotation: with length 5 and rotation 2, "abcde" is copied, "ab" moves to
                // the tail at index 3 and "cde" to the front, giving "cdeab"; rotation equal to
                // length leaves the array unchanged.
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                int tail = length - rotation;
                System.arraycopy(copy, 0, decoded, tail, rotation);
                System.arraycopy(copy, rotation, decoded, 0, tail);
            }
        }
        char[] result;
        // Reversal runs after rotation, so the two steps do not commute: rotating "abcde" by 2 and
        // then reversing gives "baedc".
        if (reverse) {
            result = new char[length];
            for (int pos = 0; pos < length; pos++) {
                result[pos] = decoded[length - pos - 1];
            }
        } else {
            result = decoded;
        }
        return new String(result);
    }
}
