/*
 * Small file helpers: folder creation, clock-based names with a random suffix, copy and delete,
 * and sharing a file with other apps through a FileProvider content URI.
 */
package com.talsadex.videoeditor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    /**
     * Must equal the authority of the app's FileProvider, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.talsadex.videoeditor.fileprovider";

    /**
     * Creates the folder and any missing parents; true when the folder exists afterwards.
     */
    public static boolean createFolder(String path) {
        File dir = new File(path);
        // True when the folder already exists; false when a plain file sits at that path or
        // creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Time stamp plus a random suffix, e.g. 20240101120000_1234.
     */
    public static String getRandomFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        // The suffix ranges from 1000 to 9999, so it always has four digits.
        return time + "_" + (1000 + new Random().nextInt(9000));
    }

    public static void copyFile(String from, String to) {
        ImageUtils.copyFile(new File(from), new File(to));
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        // False both when the file is missing and when deletion fails.
        return file.exists() && file.delete();
    }

    /**
     * Offers the file to other apps through the share chooser.
     */
    public static void shareFile(Context context, String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type != null ? type : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
