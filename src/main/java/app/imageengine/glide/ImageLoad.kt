/*
 * Adds an ImageView.src extension that turns a set of optional settings into one Glide request and
 * delivers it through a CustomTarget built by createTarget. The value -1 means "not set" for
 * resource ids, sizes and corner radius. Sizes and radius are given in dp and converted with
 * dpToPx before they reach Glide. The scale type selects a crop or fit transformation, which is
 * combined with RoundedCorners when a radius is given. createTarget then copies the placeholder,
 * error, cleared and loaded images into the view itself.
 */
package app.imageengine.glide

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.ui.util.dpToPx
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import kotlin.reflect.KClass

/**
 * @params imgRes: 加载类型，placeHolderRes：占位符资源id，errorRes：错误资源id，crossFade:是否渐变，size：设置宽高多少，
 * width:设置宽度多少，height:设置高度多少, scaleType:ScaleType类型，cornerRadius：圆角大小，autoDiskCache:为false时磁盘缓存全部
 * useMemoryCache:是否使用内存缓存，resourceClass：加载的资源类型
 */
@SuppressLint("CheckResult")
fun ImageView.src(
    imgRes: Any?,
    placeHolderRes: Int = -1,
    errorRes: Int = -1,
    crossFade: Boolean = false,
    size: Int = -1,
    width: Int = -1,
    height: Int = -1,
    scaleType: ImageView.ScaleType? = null,
    cornerRadius: Int = -1,
    autoDiskCache: Boolean = true,
    useMemoryCache: Boolean = true,
    resourceClass: KClass<*>? = null
) {
    // Binds the request to the view's host lifecycle. onStart resumes that manager's requests
    // before this one is built.
    val requestManager = Glide.with(this)
    requestManager.onStart()
    
    if (resourceClass != null) {
        requestManager.`as`(resourceClass.java)
    }
    
    val requestBuilder: RequestBuilder<Drawable?> = requestManager.load(imgRes)
    val options = RequestOptions()
    
    // false selects DiskCacheStrategy.ALL, while true keeps Glide's default strategy.
    if (!autoDiskCache) {
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
    }
    
    if (!useMemoryCache) {
        options.skipMemoryCache(true)
    }
    
    // Only -1 is treated as absent, so a resource id of 0 would still be passed to Glide.
    if (placeHolderRes != -1) {
        options.placeholder(placeHolderRes)
    }
    
    if (errorRes != -1) {
        options.error(errorRes)
    }
    
    // When width or height is missing, size supplies a square override. For example, size = 40
    // overrides both sides with dpToPx(40).
    if (width == -1 || height == -1) {
        options.override(dpToPx(size))
    }
    
    // Both dimensions given replaces the square override, so width = 100 and height = 50 become
    // dpToPx(100) by dpToPx(50).
    if (width != -1 && height != -1) {
        options.override(dpToPx(width), dpToPx(height))
    }
    
    // Transformations run in order, so the image is cropped or fitted first and then its corners
    // are rounded on the final shape. FIT_XY is treated like CENTER_INSIDE, and CENTER, MATRIX and
    // null apply rounding only.
    if (cornerRadius != -1) {
        when (scaleType) {
            ImageView.ScaleType.CENTER_CROP -> options.transform(
                CenterCrop(),
                RoundedCorners(dpToPx(cornerRadius))
            )
            ImageView.ScaleType.CENTER_INSIDE -> options.transform(
                CenterInside(),
                RoundedCorners(dpToPx(cornerRadius))
            )
            ImageView.ScaleType.FIT_XY -> options.transform(CenterInside(), RoundedCorners(dpToPx(cornerRadius)))
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END -> options.transform(
                FitCenter(),
                RoundedCorners(dpToPx(cornerRadius))
            )
            ImageView.ScaleType.CENTER, ImageView.ScaleType.MATRIX -> options.transform(
                RoundedCorners(
                    dpToPx(
                        cornerRadius
                    )
                )
            )
            else -> {
                options.transform(RoundedCorners(dpToPx(cornerRadius)))
            }
        }
    } else {
        // Without a radius, any scale type not listed adds no Glide transformation, which leaves
        // scaling to the ImageView itself.
        when (scaleType) {
            ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_INSIDE -> options.centerInside()
            ImageView.ScaleType.CENTER_CROP -> options.centerCrop()
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END -> options.fitCenter()
            else -> {
            }
        }
    }
    
    //是否需要淡入淡出动画
    if (crossFade) requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
    
    // The options are applied after any cross-fade transition has been set on the same builder.
    requestBuilder.apply(options)
    
    // An explicit target size needs either a non-zero size or a non-zero width and height, and
    // size takes precedence when both are given. For example, size = 48 with width = 100 gives a
    // dpToPx(48) square. In every other case the target requests the image at its original size.
    if (width != -1 && height != -1 && width != 0 && height != 0 || size != -1 && size != 0){
        if (size != -1) {
            requestBuilder.into(createTarget(this, dpToPx(size), dpToPx(size)))
        } else {
            requestBuilder.into(createTarget(this, dpToPx(width), dpToPx(height)))
        }
    } else {
        requestBuilder.into(createTarget(this))
    }
}

/**
 * Because CustomTarget does not measure the view, its size must be given here, and SIZE_ORIGINAL
 * asks for the image's own dimensions.
 */
fun <T> createTarget(
    imageView: ImageView,
    width: Int = SIZE_ORIGINAL,
    height: Int = SIZE_ORIGINAL
) = object : CustomTarget<T>(width, height) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        imageView.setImageDrawable(errorDrawable)
    }
    
    override fun onLoadStarted(placeholderDrawable: Drawable?) {
        super.onLoadStarted(placeholderDrawable)
        imageView.setImageDrawable(placeholderDrawable)
    }
    
    override fun onLoadCleared(placeholder: Drawable?) {
        // Swaps in the placeholder so the view stops showing a resource that Glide has released.
        imageView.setImageDrawable(placeholder)
    }
    
    override fun onResourceReady(
        resource: T,
        transition: Transition<in T>?
    ) {
        // Drawable results, including GIF drawables, are set directly and Bitmap results use
        // setImageBitmap. Any other type leaves the placeholder in place.
        if (resource is Drawable) {
            imageView.setImageDrawable(resource)
        } else if (resource is Bitmap) {
            imageView.setImageBitmap(resource)
        } else if (resource is GifDrawable) {
            imageView.setImageDrawable(resource)
        }
    }
}
