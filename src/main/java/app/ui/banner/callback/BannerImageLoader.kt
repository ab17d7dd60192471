/*
 * An ImageLoader for banners that loads each non-null path into the ImageView with loadInto. A
 * null path leaves the view untouched.
 */
package app.ui.banner.callback

import android.content.Context
import android.widget.ImageView
import app.imageengine.glide.loadInto
import com.youth.banner.loader.ImageLoader

/**
 * banner 图片加载类
 */
class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {

        if (path == null) return

        imageView.loadInto(path)
    }

}
