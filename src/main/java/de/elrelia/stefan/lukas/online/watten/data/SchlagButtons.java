/*
 * Draws the schlag image resource scaled into a rectangle given by the caller on the shared
 * canvas. shrinkBitmap decodes the resource with a sample size chosen from the target size,
 * drawButtons keeps the result in schlag, and recycle frees it.
 */
package de.elrelia.stefan.lukas.online.watten.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import de.elrelia.stefan.lukas.online.watten.R;

public class SchlagButtons {

	private Canvas canvas;
	private Paint paint;

	private Bitmap schlag;
	
	private Resources res;
	
	private Rect rect = new Rect();
	
	public SchlagButtons (Resources res, Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
		this.res = res;
	}
	
	public void drawButtons(Rect full) {
		// Decodes the resource once to compare it with the cached bitmap and, when the two objects
		// differ, decodes it again to replace the cached one.
		if (schlag != shrinkBitmap(R.drawable.schlag, full.right - full.left, full.bottom - full.top)) {
			schlag = shrinkBitmap(R.drawable.schlag, (full.right - full.left), (full.bottom - full.top));
		}
		canvas.drawBitmap(schlag, null, full, paint);
	}
	
	/**
	 * Calls the garbage collector only when a bitmap was actually recycled.
	 */
	public void recycle() {
		if (schlag != null) {
			schlag.recycle();
			System.gc();
		}
	}
	
	private Bitmap shrinkBitmap(int file, int width, int height){
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		// Only reads the image size into outWidth/outHeight
		BitmapFactory.decodeResource(res, file, bmpFactoryOptions);

		// The sample size is the larger ratio, rounded up, and is applied only when above 1: an
		// 800x600 image into 200x200 gives ratios 4 and 3, so 4, which the decoder may round down
		// to a power of two. A zero target width or height makes that ratio infinite, and the cast
		// turns it into Integer.MAX_VALUE.
		int heightRatio = (int)Math.ceil(bmpFactoryOptions.outHeight/(float)height);
		int widthRatio = (int)Math.ceil(bmpFactoryOptions.outWidth/(float)width);

		if (heightRatio > 1 || widthRatio > 1){
			if (heightRatio > widthRatio){
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}
		bmpFactoryOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, file, bmpFactoryOptions);
	}
}
