/*
 * Builds table-card bitmaps for one fixed rectangle near the middle of the layout. The constructor
 * computes that rectangle once from the x and y models read from WattenControl. getCard maps an
 * index from 1 to 32 to a drawable resource and decodes it through shrinkBitmap, which subsamples
 * large images toward the rectangle's size to limit memory. Each getCard call decodes the resource
 * again; nothing is cached.
 */
package de.elrelia.stefan.lukas.online.watten.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import de.elrelia.stefan.lukas.online.watten.R;
import de.elrelia.stefan.lukas.online.watten.control.WattenControl;

public class TischCards {
    private Resources res;
    /**
     * Only the rect's width and height are used here, as the target size passed to shrinkBitmap.
     */
    private Rect rect = new Rect();

    /**
     * Reads xModel and yModel once, so they must already be set; later changes do not move the
     * rect. Example with xModel 200 and yModel 400: left = 500 - 250 - 20 = 230, top = 1000 - 200
     * = 800, right = 230 + 475 = 705 and bottom = 800 + 466 = 1266, giving a 475×466 target.
     */
    public TischCards(Resources res, WattenControl wattenControl) {
        this.res = res;

        // Each term multiplies before it divides, so xModel*5/2 keeps more precision than dividing
        // first would.
        rect.left = wattenControl.getxModel() * 5 / 2 - wattenControl.getxModel() * 5 / 4 - wattenControl.getxModel() / 10;
        rect.top = wattenControl.getyModel() * 5 / 2 - wattenControl.getyModel() / 2;
        rect.right = rect.left + wattenControl.getxModel() * 19 / 8;
        rect.bottom = rect.top + wattenControl.getyModel() * 7 / 6;
    }

    /**
     * Each index from 1 to 32 selects one drawable, all scaled toward the same target size. Any
     * other index, including 0, returns null without decoding, so callers must check for null.
     * Every call allocates a new Bitmap.
     */
    public Bitmap getCard(int index) {
        return (index == 1) ? shrinkBitmap(R.drawable.maxltisch, rect.right - rect.left, rect.bottom - rect.top) :
                (index == 2) ? shrinkBitmap(R.drawable.boelletisch, rect.right - rect.left, rect.bottom - rect.top) :
                        (index == 3) ? shrinkBitmap(R.drawable.spitztisch, rect.right - rect.left, rect.bottom - rect.top) :
                                (index == 4) ? shrinkBitmap(R.drawable.eichelasstisch, rect.right - rect.left, rect.bottom - rect.top) :
                                        (index == 5) ? shrinkBitmap(R.drawable.grasasstisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                (index == 6) ? shrinkBitmap(R.drawable.herzasstisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                        (index == 7) ? shrinkBitmap(R.drawable.schellenasstisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                (index == 8) ? shrinkBitmap(R.drawable.eichelkoenigtisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                        (index == 9) ? shrinkBitmap(R.drawable.graskoenigtisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                (index == 10) ? shrinkBitmap(R.drawable.schellenkoenigtisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                        (index == 11) ? shrinkBitmap(R.drawable.eichelobertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                (index == 12) ? shrinkBitmap(R.drawable.grasobertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                        (index == 13) ? shrinkBitmap(R.drawable.herzobertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                (index == 14) ? shrinkBitmap(R.drawable.schellenobertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                        (index == 15) ? shrinkBitmap(R.drawable.eicheluntertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                (index == 16) ? shrinkBitmap(R.drawable.grasuntertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                        (index == 17) ? shrinkBitmap(R.drawable.herzuntertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                (index == 18) ? shrinkBitmap(R.drawable.schellenuntertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                        (index == 19) ? shrinkBitmap(R.drawable.eichelzehnertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                (index == 20) ? shrinkBitmap(R.drawable.graszehnertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                        (index == 21) ? shrinkBitmap(R.drawable.herzzehnertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                (index == 22) ? shrinkBitmap(R.drawable.schellenzehnertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                        (index == 23) ? shrinkBitmap(R.drawable.eichelneunertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                                (index == 24) ? shrinkBitmap(R.drawable.grasneunertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                                        (index == 25) ? shrinkBitmap(R.drawable.herzneunertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                                                (index == 26) ? shrinkBitmap(R.drawable.schellenneunertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                                                        (index == 27) ? shrinkBitmap(R.drawable.eichelachtertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                                                                (index == 28) ? shrinkBitmap(R.drawable.grasachtertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                                                                        (index == 29) ? shrinkBitmap(R.drawable.herzachtertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                                                                                (index == 30) ? shrinkBitmap(R.drawable.schellenachtertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                                                                                        (index == 31) ? shrinkBitmap(R.drawable.grassiebenertisch, rect.right - rect.left, rect.bottom - rect.top) :
                                                                                                                                                                                                                                                                (index == 32) ? shrinkBitmap(R.drawable.herzsiebenertisch, rect.right - rect.left, rect.bottom - rect.top) : null;
    }


    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, returns no bitmap and only
     * fills outWidth and outHeight; the second decodes the pixels with the chosen inSampleSize.
     */
    private Bitmap shrinkBitmap(int file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        // Only reads the image size into outWidth/outHeight
        BitmapFactory.decodeResource(res, file, bmpFactoryOptions);
        // Example: a 950×1400 source for a 475×466 target gives heightRatio ceil(3.004) = 4 and
        // widthRatio ceil(2.0) = 2. A zero target width or height makes the float division
        // infinite, and the cast then yields Integer.MAX_VALUE.
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        // When neither ratio exceeds 1, inSampleSize keeps its default and the image is not
        // subsampled. Otherwise the larger ratio is used, 4 in the example, so the axis that
        // exceeds the target most is reduced enough. The decoder rounds sample sizes that are not
        // powers of two down, so 3 acts as 2.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        // Must be reset to false; otherwise the second call would again return null instead of a
        // bitmap.
        bmpFactoryOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, file, bmpFactoryOptions);
    }
}
