/*
 * Bitmap helpers for photo work. resampleImage loads a file down to a size limit, rotateBitmap and
 * flipVBitmap build a transformed bitmap with a Matrix and Bitmap.createBitmap, and
 * saveBitmapToLocal writes a bitmap as a JPEG.
 */
package epic.vedio.editor.photovideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Decodes the photo at path as a mutable bitmap whose longer side is at most maxSide; null when
     * it can't be read.
     */
    public static Bitmap resampleImage(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height, not the pixels, so the sample size can
        // be chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        // A file that can't be decoded gives no positive size here, so the method returns null
        // without a second decode.
        if (longest <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the power-of-two sample size while one more halving would still leave the image
        // at least maxSide. For example, with longest 4000 and maxSide 200: 2000, 1000, 500 and
        // 250 pass, while 4000/32 = 125 stops the loop, so the sample size is 16 and the decode is
        // about 250 pixels.
        while (longest / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only halves, so the decoded image can still be larger than maxSide; this step
        // scales it exactly, for example from 250 to 200 with a scale of 0.8, keeping each side at
        // least 1 pixel.
        if (longest > maxSide) {
            float scale = (float) maxSide / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // createScaledBitmap may return an immutable bitmap, so a mutable copy is made when needed
        // to keep the result mutable.
        return bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap upside down.
     */
    public static Bitmap flipVBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG at path and returns that path, or null when it can't be written.
     */
    public static String saveBitmapToLocal(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
