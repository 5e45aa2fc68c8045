// Stand-in for Google Play services' ImageManager: loads the picture at a URI through the
// ContentResolver and hands it to the listener on the main thread; the default drawable if it
// can't be read.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.games.GamesHost;

import java.io.InputStream;

public final class ImageManager {

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri, int defaultResId) {
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        }
        final boolean loaded = bitmap != null;
        final Drawable drawable = loaded ? new BitmapDrawable(context.getResources(), bitmap)
                : context.getResources().getDrawable(defaultResId, null);
        GamesHost.post(new Runnable() {
            public void run() {
                listener.onImageLoaded(uri, drawable, loaded);
            }
        });
    }
}
