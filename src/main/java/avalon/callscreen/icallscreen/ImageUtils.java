/*
 * Image helpers: resolving a Uri to a File, copying unreadable content into the cache, reading and
 * copying the EXIF orientation, and running a task off the UI thread behind a progress dialog.
 * getFilePathFromUri falls back to copyUriToTempFile, which names its target through
 * createTempImageFile and closes its streams through closeQuietly. runWithProgress hands the
 * dialog, task and handler to ProgressTaskRunner, which reports back to the activity.
 */
package avalon.callscreen.icallscreen;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageUtils {

    /**
     * Returns null for a null Uri, a scheme other than file or content, an absent or empty column
     * value, or a SecurityException; file Uris map straight to their path without a query.
     */
    public static File getFilePathFromUri(Context context, ContentResolver cr, Uri u) {
        Cursor c = null;
        try {
            if (u == null) {
                return null;
            }
            if ("file".equals(u.getScheme())) {
                return new File(u.getPath());
            }
            if (!"content".equals(u.getScheme())) {
                return null;
            }
            c = cr.query(u, new String[]{"_data", "_display_name"}, null, null, null);
            if (c != null && c.moveToFirst()) {
                int columnIndex;
                // Uris with the gallery provider prefix checked here are read through the
                // display-name column and all others through the data column; getColumnIndex gives
                // -1 when the column is absent, and the method then returns null.
                if (u.toString().startsWith("content://com.google.android.gallery3d")) {
                    columnIndex = c.getColumnIndex("_display_name");
                } else {
                    columnIndex = c.getColumnIndex("_data");
                }
                if (columnIndex != -1) {
                    String path = c.getString(columnIndex);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (c != null) {
                            c.close();
                        }
                        return file;
                    }
                }
            }
            if (c != null) {
                c.close();
            }
            return null;
        } catch (IllegalArgumentException e) {
            // the columns could not be read, so copy the content into a cache file
            try {
                return copyUriToTempFile(context, cr, u);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (SecurityException e) {
            if (c != null) {
                c.close();
            }
            return null;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }

    /**
     * Copies the Uri's bytes into a new cache file in 4096-byte chunks; returns null for a null
     * Uri or when opening, creating or copying throws an IOException.
     */
    private static File copyUriToTempFile(Context context, ContentResolver cr, Uri u) {
        File copyedFile = null;
        if (u != null) {
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                // Closing this stream also closes the provider's descriptor.
                in = new ParcelFileDescriptor.AutoCloseInputStream(cr.openFileDescriptor(u, "r"));
                String tempFilePath = createTempImageFile(context);
                out = new FileOutputStream(tempFilePath);
                byte[] buffer = new byte[4096];
                while (true) {
                    int n = in.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
                // Set only after the loop reaches end of stream, so a failed copy never yields a
                // File.
                copyedFile = new File(tempFilePath);
            } catch (IOException e) {
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        return copyedFile;
    }

    /**
     * The suffix has no dot, so names come out as image, then digits, then tmp, inside the app
     * cache directory.
     */
    private static String createTempImageFile(Context context) throws IOException {
        return File.createTempFile("image", "tmp", context.getCacheDir()).getAbsolutePath();
    }

    /**
     * ProgressDialog.show runs on the caller's thread and needs the activity's window, so call
     * this from the UI thread; the task then runs on a new thread, and the handler receives the
     * dismiss step when it ends.
     */
    public static void runWithProgress(ProgressActivity activity, String title, String message, Runnable task, Handler handler) {
        new Thread(new ProgressTaskRunner(activity, task, ProgressDialog.show(activity, title, message, true, false), handler)).start();
    }

    /**
     * Swallows every Throwable from close, so cleanup in finally blocks never replaces the real
     * outcome.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Maps the three rotate orientations to degrees; normal, flipped, transposed or undefined
     * values, a null file and an IOException all give 0.
     */
    public static int getExifRotation(File imageFile) {
        if (imageFile != null) {
            try {
                switch (new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt("Orientation", ExifInterface.ORIENTATION_UNDEFINED)) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            } catch (IOException e) {
            }
        }
        return 0;
    }

    /**
     * Copies only the orientation tag and rewrites the target's EXIF; returns false for a null
     * file or an IOException while reading or saving.
     */
    public static boolean copyExifOrientation(File source, File target) {
        if (source == null || target == null) {
            return false;
        }
        try {
            ExifInterface sourceExif = new ExifInterface(source.getAbsolutePath());
            ExifInterface targetExif = new ExifInterface(target.getAbsolutePath());
            targetExif.setAttribute("Orientation", sourceExif.getAttribute("Orientation"));
            targetExif.saveAttributes();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
