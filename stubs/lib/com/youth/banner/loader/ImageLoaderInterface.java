// Stand-in for Banner 1.4 (com.youth.banner): the image loader the app hands to Banner. Banner
// asks it for a view per page (null means Banner makes an ImageView) and to show a path in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
