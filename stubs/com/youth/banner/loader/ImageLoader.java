// Stand-in for the youth Banner library's image loader base: the app draws each page's image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Unlike the library's ImageLoader, this one has no createImageView, which there makes the
 * ImageView each page shows.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
