/*
 * Supplies a Glide-backed ImageEngine for the picture selector: each method builds one Glide
 * request from a URL and sends the result to an ImageView, either directly or through one of three
 * nested targets. The two long-image targets decode to a Bitmap, ask MediaUtils.isLongImg whether
 * its width and height count as long, and then show exactly one of two views: the zoomable
 * SubsamplingScaleImageView for long images, the plain ImageView otherwise. The callback variant
 * also brackets the load with onShowLoading and onHideLoading. Folder thumbnails pass through a
 * target that rounds the bitmap's corners before display.
 */
package app.imageengine.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.cytalor.zyb.R.drawable as DrawableResources
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

object GlideImageEngine : ImageEngine {
    /**
     * Forces GIF decoding so the view receives an animated drawable rather than a still frame.
     */
    fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .asGif()
            .load(url)
            .into(imageView)
    }

    /**
     * Requests a 180x180 centre-cropped bitmap, and sizeMultiplier(0.5f) halves that to about
     * 90x90 before RoundedDrawableTarget rounds it. The placeholder shows until the bitmap
     * arrives.
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .centerCrop()
            .sizeMultiplier(0.5f)
            .apply(
                RequestOptions()
                    .placeholder(DrawableResources.picture_image_placeholder)
            )
            .into(RoundedDrawableTarget(context, imageView, imageView))
    }

    /**
     * Grid cells load at 200x200 with a centre crop and no rounding. The default Drawable request
     * lets Glide choose the resource type.
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .apply(
                RequestOptions()
                    .placeholder(DrawableResources.picture_image_placeholder)
            )
            .into(imageView)
    }

    /**
     * Loads without size options, so Glide sizes the image to the view.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .into(imageView)
    }

    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView,
        callback: OnImageCompleteCallback?
    ) {
        // The same imageView is both the view Glide tracks for this request and the view that
        // later receives short images.
        Glide.with(context).asBitmap().load(url)
            .into(LongImageCallbackTarget(callback, longImageView, imageView, imageView))
    }

    fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView
    ) {
        // Uses the same routing as the callback overload but reports no loading state.
        Glide.with(context).asBitmap().load(url).into(LongImageTarget(longImageView, imageView, imageView))
    }

    /**
     * Routes a decoded bitmap to either the long-image view or the normal view, and reports
     * loading state through the optional callback.
     */
    class LongImageCallbackTarget(
        private val callback: OnImageCompleteCallback?,
        private val longImageView: SubsamplingScaleImageView,
        private val imageView: ImageView,
        target: ImageView
    ) : ImageViewTarget<Bitmap?>(target) {
        override fun setResource(resource: Bitmap?) {
            // Loading is hidden before the null check, so the indicator also disappears when the
            // resource is null.
            callback?.onHideLoading()
            if (resource != null) {
                val isLongImg = MediaUtils.isLongImg(resource.width, resource.height)
                longImageView.visibility = if (isLongImg) View.VISIBLE else View.GONE
                imageView.visibility = if (isLongImg) View.GONE else View.VISIBLE
                if (isLongImg) {
                    longImageView.isQuickScaleEnabled = true
                    longImageView.isZoomEnabled = true
                    longImageView.isPanEnabled = true
                    longImageView.setDoubleTapZoomDuration(100)
                    longImageView.setMinimumScaleType(2)
                    longImageView.setDoubleTapZoomDpi(2)
                    // Gives an explicit starting state of scale 0, centre (0, 0) and orientation
                    // 0, instead of leaving the view to use its own state.
                    longImageView.setImage(ImageSource.bitmap(resource), ImageViewState(0F, PointF(0F, 0F), 0))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // The super call lets the base target show the error drawable before loading is
            // hidden.
            super.onLoadFailed(errorDrawable)
            callback?.onHideLoading()
        }

        override fun onLoadStarted(placeholderDrawable: Drawable?) {
            super.onLoadStarted(placeholderDrawable)
            // The placeholder is set first, and then the caller is told that loading has begun.
            callback?.onShowLoading()
        }
    }

    /**
     * Applies the same long-versus-normal decision without callbacks. A null bitmap leaves the
     * visibility of both views unchanged.
     */
    class LongImageTarget(
        private val longImageView: SubsamplingScaleImageView,
        private val imageView: ImageView,
        target: ImageView
    ) : ImageViewTarget<Bitmap?>(target) {
        override fun setResource(resource: Bitmap?) {
            if (resource != null) {
                val isLongImg = MediaUtils.isLongImg(resource.width, resource.height)
                longImageView.visibility = if (isLongImg) View.VISIBLE else View.GONE
                imageView.visibility = if (isLongImg) View.GONE else View.VISIBLE
                if (isLongImg) {
                    longImageView.isQuickScaleEnabled = true
                    longImageView.isZoomEnabled = true
                    longImageView.isPanEnabled = true
                    longImageView.setDoubleTapZoomDuration(100)
                    longImageView.setMinimumScaleType(2)
                    longImageView.setDoubleTapZoomDpi(2)
                    longImageView.setImage(ImageSource.bitmap(resource), ImageViewState(0F, PointF(0F, 0F), 0))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }
        }

    }

    class RoundedDrawableTarget(
        private val context: Context,
        private val imageView: ImageView,
        target: ImageView
    ) : BitmapImageViewTarget(target) {
        override fun setResource(resource: Bitmap?) {
            // Replaces BitmapImageViewTarget's own display with a RoundedBitmapDrawable. The
            // corner radius is 8 raw pixels, not dp, so the visible rounding varies with screen
            // density.
            val roundedDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
            roundedDrawable.cornerRadius = 8f
            imageView.setImageDrawable(roundedDrawable)
        }
    }
}
