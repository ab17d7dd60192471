/*
 * Three helpers load an image model through Glide as a Bitmap and deliver it either to an
 * ImageView or to a ResultCallback. Each one builds a single RequestBuilder, applies cross-fade,
 * placeholder, error image and cache options from its arguments, then picks a decode size and
 * attaches a target. In the view helpers, a CustomViewTarget copies each placeholder, error
 * drawable and result straight onto the view. The callback helper passes on only successful
 * bitmaps. An Int of -1 means an option was not given, and sizes are taken in dp.
 */
package app.imageengine.glide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.ui.util.dpToPx
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Decodes as a Bitmap at its original size. The placeholder is not set on the view up front; it
 * appears only through onResourceLoading.
 */
@SuppressLint("CheckResult")
fun <T: ImageView> loadBitmap(
    view: T,
    url: Any?,
    placeHolder: Int = -1,
    errorPlaceHolder: Int = -1,
    crossFade: Boolean = true,
    isDiskCache: Boolean = true,
    isMemoryCache: Boolean = true) {
    // Each builder call below changes this request in place, and its return value is dropped,
    // which is why the CheckResult lint is suppressed. Load, options and override must all run
    // before into, because into starts the request.
    val request = Glide.with(view).asBitmap()
    request.load(url)
    if (crossFade) {
        request.transition(BitmapTransitionOptions.withCrossFade())
    }
    if (placeHolder != -1) {
        request.placeholder(placeHolder)
    }
    if (errorPlaceHolder != -1) {
        request.error(errorPlaceHolder)
    }
    // With NONE, nothing from this load is written to or read from the disk cache.
    if (!isDiskCache) {//禁用硬盘缓存
        request.diskCacheStrategy(DiskCacheStrategy.NONE)
    }
    if (!isMemoryCache) {//禁止内存缓存
        request.skipMemoryCache(true)
    }
    // SIZE_ORIGINAL asks Glide to decode at the image's own pixel size instead of the view's
    // measured size, so a large image produces a full-size bitmap.
    request.override(Target.SIZE_ORIGINAL)
    // The target is bound to the view, so Glide cancels this load if another load is later started
    // into the same view.
    request.into(object : CustomViewTarget<T, Bitmap>(view) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.setImageDrawable(errorDrawable)
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            view.setImageDrawable(placeholder)
        }

        override fun onResourceLoading(placeholder: Drawable?) {
            view.setImageDrawable(placeholder)
        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            view.setImageBitmap(resource)
        }

    })
}

/**
 * The width and height are in dp and are turned into pixels for the override.
 */
@SuppressLint("CheckResult")
fun <T: ImageView> loadBitmapWithSize(
    view: T,
    url: Any?,
    cacheWidth: Int,
    cacheHeight: Int,
    placeHolder: Int = -1,
    errorPlaceHolder: Int = -1,
    crossFade: Boolean = true,
    isDiskCache: Boolean = true,
    isMemoryCache: Boolean = true) {
    val request = Glide.with(view).asBitmap()
    request.load(url)
    if (crossFade) {
        request.transition(BitmapTransitionOptions.withCrossFade())
    }
    if (placeHolder != -1) {
        request.placeholder(placeHolder)
    }
    if (errorPlaceHolder != -1) {
        request.error(errorPlaceHolder)
    }
    if (!isDiskCache) {//禁用硬盘缓存
        request.diskCacheStrategy(DiskCacheStrategy.NONE)
    }
    if (!isMemoryCache) {//禁止内存缓存
        request.skipMemoryCache(true)
    }
    // Both dp sizes must be above zero to limit the decode size; for example, 100 by 0 goes to the
    // else branch and decodes at the original size.
    if (cacheWidth > 0 && cacheHeight > 0) {
        request.override(
            cacheWidth.dpToPx(),
            cacheHeight.dpToPx()
        )//设置图片大小（不一定是ImageView的大小），根据具体情况来定。
        .into(object : CustomViewTarget<T, Bitmap>(view) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                view.setImageDrawable(errorDrawable)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                view.setImageDrawable(placeholder)
            }

            override fun onResourceLoading(placeholder: Drawable?) {
                view.setImageDrawable(placeholder)
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                view.setImageBitmap(resource)
            }
        })
    } else {//不限制图片大小
        request.override(Target.SIZE_ORIGINAL)
        request.into(object : CustomViewTarget<T, Bitmap>(view) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                view.setImageDrawable(errorDrawable)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                view.setImageDrawable(placeholder)
            }

            override fun onResourceLoading(placeholder: Drawable?) {
                view.setImageDrawable(placeholder)
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                view.setImageBitmap(resource)
            }
        })
    }
}

/**
 * Loads a bitmap tied to the given context's lifecycle rather than to a view and hands it to
 * target. Only a successful load calls onResult, always with a non-null bitmap; a failed load
 * never calls target, because onLoadFailed is not overridden.
 */
@SuppressLint("CheckResult")
fun loadBitmapCallback(
    context: Context,
    model: Any,
    cacheWidth: Int = -1,
    cacheHeight: Int = -1,
    placeHolder: Int = -1,
    errorPlaceHolder: Int = -1,
    crossFade: Boolean = false,
    isDiskCache: Boolean = true,
    isMemoryCache: Boolean = true,
    target: ResultCallback<Bitmap>
) {
    val request = Glide.with(context).asBitmap()
    request.load(model)
    if (crossFade) {
        request.transition(BitmapTransitionOptions.withCrossFade())
    }
    if (placeHolder != -1) {
        request.placeholder(placeHolder)
    }
    if (errorPlaceHolder != -1) {
        request.error(errorPlaceHolder)
    }
    if (!isDiskCache) {//禁用硬盘缓存
        request.diskCacheStrategy(DiskCacheStrategy.NONE)
    }
    if (!isMemoryCache) {//禁止内存缓存
        request.skipMemoryCache(true)
    }
    // Only -1 and 0 count as no size. If either side is one of them, as in (-1, 50), the
    // no-argument CustomTarget is used, which asks for SIZE_ORIGINAL.
    if (cacheWidth == -1 || cacheWidth == 0 || cacheHeight == -1 || cacheHeight == 0) {
        request.into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                target.onResult(resource)
            }

            // Nothing is released here, and target is not told when Glide clears the bitmap it was
            // given.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    } else {
        // The same pixel size goes to override and to the CustomTarget, so Glide decodes to
        // exactly that size with no view to measure.
        request.override(
            cacheWidth.dpToPx(),
            cacheHeight.dpToPx()
        )//设置图片大小（不一定是ImageView的大小），根据具体情况来定。
            .into(object : CustomTarget<Bitmap>(
                cacheWidth.dpToPx(),
                cacheHeight.dpToPx()
            ) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    target.onResult(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
}
