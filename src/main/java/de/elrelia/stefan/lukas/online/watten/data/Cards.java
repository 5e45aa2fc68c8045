/*
 * Maps integer indices to drawable images and to card names, decoding each image at a reduced
 * resolution for the rectangle it will fill. getCard takes the width and height of the rectangle
 * as the target size and passes them to shrinkBitmap. shrinkBitmap reads the image bounds first,
 * then decodes with a sample size, so large images are not loaded at full size. getCardName covers
 * a smaller index range than getCard. Nothing is cached, so each getCard call decodes the resource
 * again.
 */
package de.elrelia.stefan.lukas.online.watten.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import de.elrelia.stefan.lukas.online.watten.R;

public class Cards {
	/**
	 * Resources used for every decode, held for the object's lifetime.
	 */
	private Resources res;

	public Cards(Resources res) {
		this.res = res;
	}

	/**
	 * Indices 1 to 32 are the playing cards, in the same order as getCardName. 33 to 37 are
	 * deckblatt1 to deckblatt5, 38 to 42 are p1 to p5, 43 to 47 are c1 to c5, 48 to 56 are boller1
	 * to boller9, and 57 is deckblatt. Any other index, including 0 and negatives, returns null,
	 * so callers must handle null. The target size is right minus left by bottom minus top. For
	 * example, Rect(10, 20, 110, 170) asks for 100 by 150 pixels.
	 */
	public Bitmap getCard(int index, Rect card) {
		if (index == 1)
			return shrinkBitmap(R.drawable.maxl, card.right - card.left,
					card.bottom - card.top);
		else if (index == 2)
			return shrinkBitmap(R.drawable.boelle, card.right - card.left,
					card.bottom - card.top);
		else if (index == 3)
			return shrinkBitmap(R.drawable.spitz, card.right - card.left,
					card.bottom - card.top);
		else if (index == 4)
			return shrinkBitmap(R.drawable.eichelass, card.right - card.left,
					card.bottom - card.top);
		else if (index == 5)
			return shrinkBitmap(R.drawable.grasass, card.right - card.left,
					card.bottom - card.top);
		else if (index == 6)
			return shrinkBitmap(R.drawable.herzass, card.right - card.left,
					card.bottom - card.top);
		else if (index == 7)
			return shrinkBitmap(R.drawable.schellenass, card.right - card.left,
					card.bottom - card.top);
		else if (index == 8)
			return shrinkBitmap(R.drawable.eichelkoenig, card.right
					- card.left, card.bottom - card.top);
		else if (index == 9)
			return shrinkBitmap(R.drawable.graskoenig, card.right - card.left,
					card.bottom - card.top);
		else if (index == 10)
			return shrinkBitmap(R.drawable.schellenkoenig, card.right
					- card.left, card.bottom - card.top);
		else if (index == 11)
			return shrinkBitmap(R.drawable.eichelober, card.right - card.left,
					card.bottom - card.top);
		else if (index == 12)
			return shrinkBitmap(R.drawable.grasober, card.right - card.left,
					card.bottom - card.top);
		else if (index == 13)
			return shrinkBitmap(R.drawable.herzober, card.right - card.left,
					card.bottom - card.top);
		else if (index == 14)
			return shrinkBitmap(R.drawable.schellenober, card.right
					- card.left, card.bottom - card.top);
		else if (index == 15)
			return shrinkBitmap(R.drawable.eichelunter, card.right - card.left,
					card.bottom - card.top);
		else if (index == 16)
			return shrinkBitmap(R.drawable.grasunter, card.right - card.left,
					card.bottom - card.top);
		else if (index == 17)
			return shrinkBitmap(R.drawable.herzunter, card.right - card.left,
					card.bottom - card.top);
		else if (index == 18)
			return shrinkBitmap(R.drawable.schellenunter, card.right
					- card.left, card.bottom - card.top);
		else if (index == 19)
			return shrinkBitmap(R.drawable.eichelzehner, card.right
					- card.left, card.bottom - card.top);
		else if (index == 20)
			return shrinkBitmap(R.drawable.graszehner, card.right - card.left,
					card.bottom - card.top);
		else if (index == 21)
			return shrinkBitmap(R.drawable.herzzehner, card.right - card.left,
					card.bottom - card.top);
		else if (index == 22)
			return shrinkBitmap(R.drawable.schellenzehner, card.right
					- card.left, card.bottom - card.top);
		else if (index == 23)
			return shrinkBitmap(R.drawable.eichelneuner, card.right
					- card.left, card.bottom - card.top);
		else if (index == 24)
			return shrinkBitmap(R.drawable.grasneuner, card.right
					- card.left, card.bottom - card.top);
		else if (index == 25)
			return shrinkBitmap(R.drawable.herzneuner, card.right - card.left,
					card.bottom - card.top);
		else if (index == 26)
			return shrinkBitmap(R.drawable.schellenneuner, card.right
					- card.left, card.bottom - card.top);
		else if (index == 27)
			return shrinkBitmap(R.drawable.eichelachter, card.right
					- card.left, card.bottom - card.top);
		else if (index == 28)
			return shrinkBitmap(R.drawable.grasachter, card.right
					- card.left, card.bottom - card.top);
		else if (index == 29)
			return shrinkBitmap(R.drawable.herzachter, card.right
					- card.left, card.bottom - card.top);
		else if (index == 30)
			return shrinkBitmap(R.drawable.schellenachter, card.right
					- card.left, card.bottom - card.top);
		else if (index == 31)
			return shrinkBitmap(R.drawable.grassiebener, card.right
					- card.left, card.bottom - card.top);
		else if (index == 32)
			return shrinkBitmap(R.drawable.herzsiebener, card.right
					- card.left, card.bottom - card.top);
		else if (index == 33)
			return shrinkBitmap(R.drawable.deckblatt1, card.right - card.left,
					card.bottom - card.top);
		else if (index == 34)
			return shrinkBitmap(R.drawable.deckblatt2, card.right - card.left,
					card.bottom - card.top);
		else if (index == 35)
			return shrinkBitmap(R.drawable.deckblatt3, card.right - card.left,
					card.bottom - card.top);
		else if (index == 36)
			return shrinkBitmap(R.drawable.deckblatt4, card.right - card.left,
					card.bottom - card.top);
		else if (index == 37)
			return shrinkBitmap(R.drawable.deckblatt5, card.right - card.left,
					card.bottom - card.top);
		else if (index == 38)
			return shrinkBitmap(R.drawable.p1, card.right - card.left,
					card.bottom - card.top);
		else if (index == 39)
			return shrinkBitmap(R.drawable.p2, card.right - card.left,
					card.bottom - card.top);
		else if (index == 40)
			return shrinkBitmap(R.drawable.p3, card.right - card.left,
					card.bottom - card.top);
		else if (index == 41)
			return shrinkBitmap(R.drawable.p4, card.right - card.left,
					card.bottom - card.top);
		else if (index == 42)
			return shrinkBitmap(R.drawable.p5, card.right - card.left,
					card.bottom - card.top);
		else if (index == 43)
			return shrinkBitmap(R.drawable.c1, card.right - card.left,
					card.bottom - card.top);
		else if (index == 44)
			return shrinkBitmap(R.drawable.c2, card.right - card.left,
					card.bottom - card.top);
		else if (index == 45)
			return shrinkBitmap(R.drawable.c3, card.right - card.left,
					card.bottom - card.top);
		else if (index == 46)
			return shrinkBitmap(R.drawable.c4, card.right - card.left,
					card.bottom - card.top);
		else if (index == 47)
			return shrinkBitmap(R.drawable.c5, card.right - card.left,
					card.bottom - card.top);
		else if (index == 48)
			return shrinkBitmap(R.drawable.boller1, card.right - card.left,
					card.bottom - card.top);
		else if (index == 49)
			return shrinkBitmap(R.drawable.boller2, card.right - card.left,
					card.bottom - card.top);
		else if (index == 50)
			return shrinkBitmap(R.drawable.boller3, card.right - card.left,
					card.bottom - card.top);
		else if (index == 51)
			return shrinkBitmap(R.drawable.boller4, card.right - card.left,
					card.bottom - card.top);
		else if (index == 52)
			return shrinkBitmap(R.drawable.boller5, card.right - card.left,
					card.bottom - card.top);
		else if (index == 53)
			return shrinkBitmap(R.drawable.boller6, card.right - card.left,
					card.bottom - card.top);
		else if (index == 54)
			return shrinkBitmap(R.drawable.boller7, card.right - card.left,
					card.bottom - card.top);
		else if (index == 55)
			return shrinkBitmap(R.drawable.boller8, card.right - card.left,
					card.bottom - card.top);
		else if (index == 56)
			return shrinkBitmap(R.drawable.boller9, card.right - card.left,
					card.bottom - card.top);
		else if (index == 57)
			return shrinkBitmap(R.drawable.deckblatt, card.right - card.left,
					card.bottom - card.top);

		else
			return null;
	}

	/**
	 * Only indices 1 to 32 have a name. Indices 33 to 57, which getCard still draws, return null
	 * here, as do all indices outside 1 to 57.
	 */
	public String getCardName(int index) {
		if (index == 1)
			return "maxl";
		else if (index == 2)
			return "boelle";
		else if (index == 3)
			return "spitz";
		else if (index == 4)
			return "eichelass";
		else if (index == 5)
			return "grasass";
		else if (index == 6)
			return "herzass";
		else if (index == 7)
			return "schellenass";
		else if (index == 8)
			return "eichelkoenig";
		else if (index == 9)
			return "graskoenig";
		else if (index == 10)
			return "schellenkoenig";
		else if (index == 11)
			return "eichelober";
		else if (index == 12)
			return "grasober";
		else if (index == 13)
			return "herzober";
		else if (index == 14)
			return "schellenober";
		else if (index == 15)
			return "eichelunter";
		else if (index == 16)
			return "grasunter";
		else if (index == 17)
			return "herzunter";
		else if (index == 18)
			return "schellenunter";
		else if (index == 19)
			return "eichelzehner";
		else if (index == 20)
			return "graszehner";
		else if (index == 21)
			return "herzzehner";
		else if (index == 22)
			return "schellenzehner";
		else if (index == 23)
			return "eichelneuner";
		else if (index == 24)
			return "grasneuner";
		else if (index == 25)
			return "herzneuner";
		else if (index == 26)
			return "schellenneuner";
		else if (index == 27)
			return "eichelachter";
		else if (index == 28)
			return "grasachter";
		else if (index == 29)
			return "herzachter";
		else if (index == 30)
			return "schellenachter";
		else if (index == 31)
			return "siebenergras";
		else if (index == 32)
			return "herzsiebener";
		else
			return null;
	}

	/**
	 * Decodes the resource in two passes: first the image size only, then the pixels, using a
	 * sample size taken from how far the image exceeds width and height.
	 */
	private Bitmap shrinkBitmap(int file, int width, int height) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// The bounds pass comes first so the sample size can be chosen before any pixel memory is
		// allocated. In this mode decodeResource returns no bitmap and fills only outWidth and
		// outHeight.
		bmpFactoryOptions.inJustDecodeBounds = true;
		// only reads the image size into the options
		BitmapFactory.decodeResource(res, file, bmpFactoryOptions);

		// Each ratio is rounded up. A 400 by 600 source for a 100 by 150 target gives ratios of 4
		// and 4. A 410-wide source gives a widthRatio of ceil(4.1) = 5. A zero target size divides
		// by 0f, and the int cast turns the resulting Infinity into Integer.MAX_VALUE.
		int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight
				/ (float) height);
		int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth
				/ (float) width);

		// When both ratios are 1 or less, the image already fits. inSampleSize keeps its default
		// and the image decodes at full size, so images are never scaled up.
		if (heightRatio > 1 || widthRatio > 1) {
			// The larger ratio is taken so that both dimensions shrink to the target or below. For
			// example, ratios 3 and 5 pick 5. BitmapFactory divides each side by inSampleSize and
			// may round it down to a power of two, so the result can come out larger than the
			// target.
			if (heightRatio > widthRatio) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}
		// Must be reset, or the second decode would again return no bitmap.
		bmpFactoryOptions.inJustDecodeBounds = false;
		// The returned bitmap is about the source size divided by the sample size, not exactly the
		// requested width and height.
		return BitmapFactory
				.decodeResource(res, file, bmpFactoryOptions);
	}

}
