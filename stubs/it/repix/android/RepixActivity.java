// Stand-in for the photo editor that the app hands the photo to (a renderer, not to be had here):
// only the two fields through which the start screen hands the photo to the share screen.
package it.repix.android;

import android.graphics.Bitmap;

public class RepixActivity {
    public static Bitmap processedPhoto;
    public static String urlForShareImage;
}
