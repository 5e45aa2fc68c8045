/*
 * Draws one colour image, scaled into a given rectangle, on the canvas and paint supplied at
 * construction. The image is decoded at a sample size fitted to the rectangle and kept in the
 * colours field until recycle frees its pixels.
 */
package de.elrelia.stefan.lukas.online.watten.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import de.elrelia.stefan.lukas.online.watten.R;

public class ColourButtons {
	private Canvas canvas;
	private Paint paint;
	private Resources res;
	private Bitmap colours;

	public ColourButtons(Resources res, Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
		this.res = res;
	}

	public void drawButtons(Rect full) {
		// Decodes the resource for the current rectangle size. The result is kept in colours and
		// drawn below.
		if (colours != shrinkBitmap(R.drawable.colour, full.right - full.left,
				full.bottom - full.top)) {
			colours = shrinkBitmap(R.drawable.colour, full.right - full.left,
					full.bottom - full.top);
		}
		// With a null source rectangle, the whole bitmap is stretched into full, so the sampled
		// size does not need to match it exactly.
		canvas.drawBitmap(colours, null, full, paint);

	}

	/**
	 * Frees the bitmap's pixel memory. The field still refers to the recycled bitmap afterwards.
	 */
	public void recycle() {
		if (colours != null) {
			colours.recycle();
			System.gc();
		}
	}

	/**
	 * Same two-pass scheme as in Cards: bounds first, then pixels at the larger of the two
	 * rounded-up size ratios.
	 */
	private Bitmap shrinkBitmap(int file, int width, int height) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		// only reads the image size into the options
		BitmapFactory.decodeResource(res, file, bmpFactoryOptions);

		int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight
				/ (float) height);
		int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth
				/ (float) width);

		if (heightRatio > 1 || widthRatio > 1) {
			if (heightRatio > widthRatio) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}
		// Turned back off so that the second decode returns the pixels and not just the size.
		bmpFactoryOptions.inJustDecodeBounds = false;
		return BitmapFactory
				.decodeResource(res, file, bmpFactoryOptions);
	}
}
