/*
 * Robolectric tests of decodeSampledBitmap: the 1290-pixel threshold for halving, the side swap
 * for quarter turns, and a null result for a missing or non-image file.
 */
package com.dorsaRex.iMagic.photoLab.editor.view;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static com.dorsaRex.iMagic.photoLab.editor.TestSupport.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BitmapDecoderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Bitmap decode(int width, int height, int orientation) throws Exception {
        // The JPEG is written without an EXIF tag; the rotation is passed straight to the decoder.
        return BitmapDecoder.decodeSampledBitmap(writeJpeg(folder.newFile(), width, height, 0).getPath(), orientation);
    }

    @Test
    public void longestSideAtTheLimitIsNotSampledAndOnePixelMoreIsHalved() throws Exception {
        // A longest side of 1290 is kept; 1291 is halved, and 1291 / 2 gives 645 in integer
        // pixels.
        assertEquals(1290, decode(1290, 600, 0).getWidth());
        assertEquals(645, decode(600, 1291, 0).getHeight());
    }

    @Test
    public void quarterTurnsSwapTheSidesAndAHalfTurnKeepsThem() throws Exception {
        // 270 degrees turns 400x300 into 300x400; 180 degrees keeps 400x300.
        Bitmap turned = decode(400, 300, 270);
        assertEquals(300, turned.getWidth());
        assertEquals(400, turned.getHeight());
        Bitmap halfTurned = decode(400, 300, 180);
        assertEquals(400, halfTurned.getWidth());
        assertEquals(300, halfTurned.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void missingOrUndecodableFileGivesNoBitmap() throws Exception {
        // Both a missing path and a non-image file give null, even when a rotation is asked.
        assertNull(BitmapDecoder.decodeSampledBitmap(folder.getRoot() + "/missing.jpg", 0));
        File text = folder.newFile("text.jpg");
        Files.write(text.toPath(), "not an image".getBytes());
        assertNull(BitmapDecoder.decodeSampledBitmap(text.getPath(), 90));
    }
}
