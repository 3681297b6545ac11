package bos.consoar.photoeditor.support.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Offers a saved picture to other apps.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * Opens a chooser of the apps that take an image/* ACTION_SEND of the file; nothing when
     * there is no file.
     */
    public static void shareImage(Context context, String subject, String chooserTitle, String text, String imagePath) {
        if (imagePath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The picture goes as a file URI in EXTRA_STREAM.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        // createChooser shows the app list every time, even when a default app for sending is set.
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
