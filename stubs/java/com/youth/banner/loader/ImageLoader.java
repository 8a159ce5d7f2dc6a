/*
 * Stand-in for Banner 1.x's ImageLoader (com.youth.banner 1.x is not served; 2.x is another API).
 * The app's subclass draws each banner image into the page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
