/*
 * Copies images into a per-app folder under the public DCIM directory, creates empty temporary
 * files in the cache, reads an image's display size, stacks two bitmaps at a target size, and
 * writes bitmaps out as PNG or JPEG. Saving to the album runs createDirIfNotExist, then copyFile,
 * then a media scan, so the gallery indexes the copy. The saveBitmapPNG and saveBitmapJPG
 * overloads fill in a default folder and an "IMG_" name, then all go through saveBitmap. rootPath
 * is built when the class loads, so App.getContext() must already return a context by then.
 */
package com.talsadex.videoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.talsadex.videoeditor.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    // 保存原图到相册
    public static void saveFileToAlbum(Context context, String path) {
        // Empty or null paths and missing sources return silently, so callers get no signal that
        // nothing was copied.
        if (TextUtils.isEmpty(path))
            return;

        File oldFile = new File(path);
        if (!oldFile.exists())
            return;

        createDirIfNotExist();
        // The copy keeps the source file name, so an existing album file with that name is
        // overwritten.
        File f = new File(rootPath + "/" + oldFile.getName());
        copyFile(oldFile, f);
        MediaScannerConnection.scanFile(context, new String[]{f.getPath()}, null, null);
    }

    public static String getTempVideoPath() {
        File tmpFile = App.getContext().getCacheDir();
        try {
            // createTempFile creates an empty file with a unique name, for example "1700000000000"
            // plus random digits plus ".mp4". On IOException the method returns null.
            File file = File.createTempFile(System.currentTimeMillis() + "", ".mp4", tmpFile);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTempImgPath() {
        File tmpFile = App.getContext().getCacheDir();
        try {
            File file = File.createTempFile(System.currentTimeMillis() + "", ".jpg", tmpFile);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)  + "/" + App.getContext().getPackageName();

    public static void createDirIfNotExist() {
        File dir = new File(rootPath);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyFile(File oldFile, File f) {
        String  oldPath = oldFile.getAbsolutePath();
        String  newPath = f.getAbsolutePath();
        // Opening a FileOutputStream on the source itself would truncate it before reading, so a
        // same-path copy is skipped.
        if (oldPath.equals(newPath))
            return;
        try (InputStream inStream = new FileInputStream(oldFile); // 读入原文件
             FileOutputStream fs = new FileOutputStream(f)) {
            int byteread = 0;
            byte[] buffer = new byte[1024];
            // The file is copied in 1024-byte chunks until read returns -1 at end of file.
            while ( (byteread = inStream.read(buffer)) >= 0) {
                fs.write(buffer, 0, byteread);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int[] getImageSize(String path) {
        // The 200x200 default is always overwritten by the decoded bounds below, so it is never
        // returned.
        int[] size = {200, 200};

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded to fill outWidth and outHeight, and no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;

        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Quarter-turn EXIF orientations swap the axes. For example, a 4000x3000 file tagged
        // ROTATE_90 returns {3000, 4000}. If the EXIF read fails, the stored orientation is kept.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            size[0] = options.outHeight;
            size[1] = options.outWidth;
        }

        return size;
    }

    public static Bitmap combineBitmap(Bitmap blank, Bitmap backgroundBitmap, int imageWidth, int imageHeight) {
        if (blank == null) return null;
        if (backgroundBitmap == null) {
            int width = blank.getWidth(); // 得到图片的宽，高
            int height = blank.getHeight();
            if (width != imageWidth || height != imageHeight) {
                Matrix matrix = new Matrix();
                // Each axis scales on its own, so the aspect ratio may change. For example, a
                // 500x250 bitmap with a 1000x1000 target scales by 2.0 and 4.0.
                matrix.postScale((float) imageWidth / width, (float) imageHeight / height); // 长和宽放大缩小的比例
                blank = Bitmap.createBitmap(blank, 0, 0, blank.getWidth(), blank.getHeight(), matrix, true);
            }
            return blank;
        }
        int width = blank.getWidth(); // 得到图片的宽，高
        int height = blank.getHeight();
        if (width != imageWidth || height != imageHeight) {
            Matrix matrix = new Matrix();
            matrix.postScale((float) imageWidth / width, (float) imageHeight / height); // 长和宽放大缩小的比例
            blank = Bitmap.createBitmap(blank, 0, 0, blank.getWidth(), blank.getHeight(), matrix, true);
        }

        int widthB = backgroundBitmap.getWidth(); // 得到图片的宽，高
        int heightB = backgroundBitmap.getHeight();
        if (widthB != imageWidth || heightB != imageHeight) {
            Matrix matrixB = new Matrix();
            matrixB.postScale((float) imageWidth/ widthB, (float) imageHeight / heightB); // 长和宽放大缩小的比例
            backgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), matrixB, true);
        }

        // After scaling, both bitmaps match imageWidth x imageHeight, so the output takes that
        // size.
        Bitmap bmp = Bitmap.createBitmap(blank.getWidth(), blank.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(blank, 0, 0, null);
        // backgroundBitmap is drawn second, so its opaque pixels cover blank and only its
        // transparent areas show blank underneath.
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.save();
        canvas.restore();
        return bmp;
    }

    public static String saveBitmapPNG(Context context, Bitmap bitmap) {
        String path = App.getContext().getImgPath();
        return saveBitmapPNG(context, bitmap, path);
    }

    public static String saveBitmapPNG(Context context, Bitmap bitmap, String path) {
        String name = getPngName();
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.PNG, path, name, 100);
    }

    public static String getPngName() {
        String fileName = FileUtils.getRandomFileName();
        return "IMG_" + fileName + ".png";
    }

    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String path, String fileName, int quality) {
        File file = new File(path, fileName);
        // Try-with-resources closes the stream. Any write failure is only printed, so the path
        // below is still returned and the media refresh still runs.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(format, quality, fos);
            fos.flush();
        }catch (Exception e){
            e.printStackTrace();
        }

        String savePath = file.getAbsolutePath();
        MediaUtils.refreshSystemMedia(context, savePath);
        System.out.println("saveBitmap(context, bitmap, format, fileName, quality): " + savePath);
        return savePath;
    }

    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        String path = App.getContext().getImgPath();
        return saveBitmapJPG(context, bitmap, path);
    }

    public static String saveBitmapJPG(Context context, Bitmap bitmap, String path) {
        String name = getJpgName();
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.JPEG, path, name, 100);
    }

    public static String getJpgName() {
        String fileName = FileUtils.getRandomFileName();
        return "IMG_" + fileName + ".jpg";
    }

}
