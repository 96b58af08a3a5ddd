package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving and deleting the app's image files.
 */
public class FileUtils {

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to path, making its folder first.
     */
    public static void savejpge(Context context, Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.i("FileUtils", "cannot save " + path + ": " + e.getMessage());
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
