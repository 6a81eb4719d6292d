package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the com.youth.banner library (1.4.x was never published to a registry): the caller
 * loads each banner image into the ImageView the Banner made.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
