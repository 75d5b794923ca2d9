/*
 * Decodes an image file into a Bitmap whose longer side is reduced by a power-of-two sample size,
 * then rotates it by the given angle. The file is opened twice: once to read only the dimensions,
 * and again to decode the pixels at the chosen sample size. It returns null if either open fails.
 */
package com.dorsaRex.iMagic.photoLab.editor.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * To Decode Bitmaps to prevent Out of Memory
 */
public final class BitmapDecoder {

    /**
     * The largest side length in pixels that is allowed before downsampling starts.
     */
    private static int MAX_DIMENSION = 1290;

    public static Bitmap decodeSampledBitmap(String pathName, int orientation) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream( pathName );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // Decode bounds
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In this mode the decoder only fills outWidth and outHeight. Reading the stream consumes
        // it, which is why the file is opened a second time below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);


        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int widthTmp, heightTmp;

        // A quarter-turn rotation swaps the sides, so the measurements are taken as they will
        // appear after rotation.
        if (orientation == 90 || orientation == 270) {
            widthTmp = options.outHeight;
            heightTmp = options.outWidth;
        } else {
            widthTmp = options.outWidth;
            heightTmp = options.outHeight;
        }

        try {
            inputStream = new FileInputStream( pathName );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        int scale = 1;
        if (heightTmp > MAX_DIMENSION || widthTmp > MAX_DIMENSION) {
            // Picks the smallest power of two that brings the longer side to 1290 or less. For a
            // 4000x3000 file, 1290/4000 is 0.3225, and log of that base 0.5 is about 1.63. That
            // rounds up to 2, giving a scale of 4 and a result of about 1000x750.
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(MAX_DIMENSION /
                    (double) Math.max(heightTmp, widthTmp)) / Math.log(0.5)));
        }

        // Decode optimal bitmap size
        final BitmapFactory.Options optionsBitmap = new BitmapFactory.Options();
        optionsBitmap.inSampleSize = scale;
        Bitmap output = BitmapFactory.decodeStream(inputStream, null, optionsBitmap);

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Any positive angle rotates the image. The filter flag smooths the result, and a null
        // decode skips this step.
        if (orientation > 0 && output != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            output = Bitmap.createBitmap(output, 0, 0, output.getWidth(),
                    output.getHeight(), matrix, true);
        }



        return output;


    }
}
