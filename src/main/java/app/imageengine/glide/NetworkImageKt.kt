/*
 * Loads images as Drawables into an ImageView and offers helpers that clear Glide's caches.
 * loadNetworkImage follows the same pattern as the bitmap helpers: it builds one request from its
 * options, with -1 meaning unset, then chooses either a dp size or the original size and attaches
 * a view target. Unlike loadBitmap, it also puts the placeholder on the view at once. loadInto
 * skips all options and lets Glide size the image to the view, and the extension functions only
 * forward their receiver.
 */
package app.imageengine.glide

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.module.base.util.AppExecutors
import app.ui.util.dpToPx
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.cytalor.base.base.BaseApplication

/**
 * Clears the disk cache, since CacheInitializer does the clearing, and runs it on the diskIO
 * executor rather than the caller's thread.
 */
fun initCache() {
    AppExecutors.getInstance().diskIO.execute(CacheInitializer)
}

@SuppressLint("CheckResult")
fun loadNetworkImage(
    view: ImageView,
    url: Any?,
    placeHolder: Int = -1,
    errorPlaceHolder: Int = -1,
    crossFade: Boolean = true, //是否开启淡入淡出
    cacheWidth: Int = -1,
    cacheHeight: Int = -1,
    isDiskCache: Boolean = true, //是否开启硬盘缓存
    isMemoryCache: Boolean = true//是否开启内存缓存
) {
    val request = Glide.with(view).asDrawable()
    request.load(url)
    if (crossFade) {
        request.transition(DrawableTransitionOptions.withCrossFade())
    }
    if (placeHolder != -1) {
        request.placeholder(placeHolder)
        // Puts the placeholder on the view immediately, before into runs; onResourceLoading sets
        // it again once Glide starts.
        view.setImageResource(placeHolder)
    }
    if (errorPlaceHolder != -1) {
        request.error(errorPlaceHolder)
    }
    if (!isDiskCache) {
        request.diskCacheStrategy(DiskCacheStrategy.NONE)//禁用硬盘缓存
    }
    if (!isMemoryCache) {
        request.skipMemoryCache(true)//禁止内存缓存
    }
    // A size is applied only when neither side is -1 or 0; for example, a width of 45 with a
    // height of -1 goes to the original-size branch.
    if (cacheWidth != -1 && cacheHeight != -1 && cacheWidth != 0 && cacheHeight != 0) {
        request.override(
            cacheWidth.dpToPx(),
            cacheHeight.dpToPx()
        )//设置图片大小（不一定是ImageView的大小），根据具体情况来定。
          .into(object : CustomViewTarget<ImageView, Drawable>(view) {
              override fun onResourceCleared(placeholder: Drawable?) {
                  view.setImageDrawable(placeholder)
              }

              override fun onLoadFailed(errorDrawable: Drawable?) {
                  view.setImageDrawable(errorDrawable)
              }

              override fun onResourceLoading(placeholder: Drawable?) {
                  super.onResourceLoading(placeholder)
                  view.setImageDrawable(placeholder)
              }

              override fun onResourceReady(
                  resource: Drawable,
                  transition: Transition<in Drawable>?
              ) {
                  view.setImageDrawable(resource)
              }
          })
    } else {//不限制图片大小
        // With no size, the request asks for Target.SIZE_ORIGINAL, so the full image is decoded.
        request.override(Target.SIZE_ORIGINAL).into(object : CustomViewTarget<ImageView, Drawable>(view) {
            override fun onResourceCleared(placeholder: Drawable?) {
                view.setImageDrawable(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                view.setImageDrawable(errorDrawable)
            }

            override fun onResourceLoading(placeholder: Drawable?) {
                super.onResourceLoading(placeholder)
                view.setImageDrawable(placeholder)
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                view.setImageDrawable(resource)
            }

        })
    }
}

/**
 * Lets Glide's own ImageView target size the decode to the view and show the result with a
 * cross-fade, with no placeholder, error or cache options.
 */
fun loadInto(view: ImageView, url: Any?) {
    val request = Glide.with(view).load(url)
    request.transition(DrawableTransitionOptions.withCrossFade())
    request.into(view)
}

/**
 * Clears only the memory cache, and Glide requires this call on the main thread, unlike the disk
 * clearing done by initCache.
 */
fun clearCache() {
    Glide.get(BaseApplication.sApp).clearMemory()
}

/** The extension form callers use: `iv.loadNetworkImage(url, placeholder = …, width = 45, height = 45)` (sizes in dp). */
fun ImageView.loadNetworkImage(url: Any?, placeholder: Int = -1, error: Int = -1, width: Int = -1, height: Int = -1) =
    loadNetworkImage(this, url, placeholder, error, cacheWidth = width, cacheHeight = height)

/**
 * The JvmName stops this extension from compiling to the same static signature as
 * loadInto(ImageView, Any?) above, which would clash on the JVM.
 */
@JvmName("loadIntoView")
fun ImageView.loadInto(url: Any?) = loadInto(this, url)
