/*
 * Framed image slot for uploading a certificate, with overlays for a prompt, a failure message and
 * a status icon. The constructor reads the styled attributes and inflates the layout. It then sets
 * the image size, scale type, default picture and texts before adding the layout as the only
 * child. The show* methods then switch which overlay is visible and whether the view is clickable.
 * loadImage and setImage load an image once the view has been laid out, sized to half the view's
 * width and height.
 */
package com.cytalor.common.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.cytalor.zyb.R.drawable as DrawableResources
import com.cytalor.zyb.R.layout as LayoutIds
import com.cytalor.zyb.R.styleable as StyleableIds
import app.imageengine.glide.loadNetworkImage
import app.ui.util.getColor
import app.ui.util.setSize
import kotlinx.android.synthetic.main.common_view_certificate.view.*
import java.util.regex.Pattern

class CertificateView : FrameLayout {

    @LayoutRes
    val layoutId: Int = LayoutIds.common_view_certificate

    private val contentView: View

    /**
     * The common_cv_scaleType attribute value is used as an index into this array, so 6 selects
     * CENTER_CROP.
     */
    val scaleTypes = arrayOf(
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE)

    val defaultBackground: Int
    val defaultText: String?
    val failureText: String?
    val failureHint: String?

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Unset resource and integer attributes default to -1, which later means "keep the
        // layout's own setting".
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.common_certificate_view, defStyleAttr, 0)
        defaultBackground = typedArray.getResourceId(StyleableIds.common_certificate_view_common_cv_default_background, -1)
        val imageWidth = typedArray.getInt(StyleableIds.common_certificate_view_common_cv_imageView_width, -1)
        val imageHeight = typedArray.getInt(StyleableIds.common_certificate_view_common_cv_imageView_height, -1)
        val scaleType = typedArray.getInt(StyleableIds.common_certificate_view_common_cv_scaleType, -1)
        defaultText = typedArray.getString(StyleableIds.common_certificate_view_common_cv_default_text)
        failureText = typedArray.getString(StyleableIds.common_certificate_view_common_cv_failure_text)
        failureHint = typedArray.getString(StyleableIds.common_certificate_view_common_cv_failure_text1)
        typedArray.recycle()
        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(layoutId, null)
        // The numeric width and height attributes are only compared with -1. An unset value gives
        // MATCH_PARENT and any other value gives WRAP_CONTENT.
        contentView.imageView.setSize(
                if (imageWidth == -1) MATCH_PARENT else WRAP_CONTENT,
                if (imageHeight == -1) MATCH_PARENT else WRAP_CONTENT)
        if (defaultBackground != -1) {
            contentView.imageView.setImageResource(defaultBackground)
        }
        // A negative or unset value leaves the layout's scale type unchanged. Values above 7 fall
        // outside scaleTypes.
        if (scaleType >= 0) {
            contentView.imageView.scaleType = scaleTypes[scaleType]
        }

        // Every "*" in the default text is shown in red
        contentView.textView.text = if (defaultText?.contains("*") == true) {
            val spannableString = SpannableString(defaultText)
            // For a text such as "*Name", the match covers index 0 to 1, so only that single
            // character is colored.
            val pattern = Pattern.compile("\\*")
            val matcher = pattern.matcher(spannableString)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                spannableString.setSpan(ForegroundColorSpan(getColor(android.R.color.holo_red_light)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spannableString
        } else {
            defaultText
        }

        // A null or empty attribute falls back to a built-in default title and hint.
        contentView.failureTextView.text = if (TextUtils.isEmpty(failureText)) "认证失败" else failureText
        contentView.failureTextView1.text = if (TextUtils.isEmpty(failureHint)) "请重新上传" else failureHint
        addView(contentView)
    }

    /**
     * The argument only sets clickability. The prompt text and state icon are hidden, and the
     * failure layout is shown.
     */
    fun showFailureLayout(show: Boolean = true) {
        isClickable = show
        contentView.textView.visibility = View.GONE
        contentView.ivState.visibility = View.GONE
        contentView.linearLayoutFailure.visibility = View.VISIBLE
    }

    /**
     * Only updates the two failure texts, using the same empty fallbacks as the constructor, and
     * leaves visibility untouched, so pair it with showFailureLayout.
     */
    fun showFailure(failureText:String,failureHint:String){
        contentView.failureTextView.text = if (TextUtils.isEmpty(failureText)) "认证失败" else failureText
        contentView.failureTextView1.text = if (TextUtils.isEmpty(failureHint)) "请重新上传" else failureHint
    }

    /**
     * The default false makes the view non-clickable while the success icon is shown.
     */
    fun showAuthSucceed(show: Boolean = false) {
        isClickable = show
        contentView.textView.visibility = View.GONE
        contentView.ivState.visibility = View.VISIBLE
        contentView.linearLayoutFailure.visibility = View.GONE
        contentView.ivState.setImageResource(DrawableResources.common_icon_auth_succeed)
    }

    fun showCertExpired(show: Boolean) {
        isClickable = show
        contentView.textView.visibility = View.GONE
        contentView.ivState.visibility = View.VISIBLE
        contentView.linearLayoutFailure.visibility = View.GONE
        contentView.ivState.setImageResource(DrawableResources.common_icon_certification_expire)
    }

    /**
     * Shows the review icon in the same slot as the success and expired icons. Whichever show*
     * call comes last decides what is displayed.
     */
    fun showUnderReview(show: Boolean = false) {
        isClickable = show
        contentView.textView.visibility = View.GONE
        contentView.ivState.visibility = View.VISIBLE
        contentView.linearLayoutFailure.visibility = View.GONE
        contentView.ivState.setImageResource(DrawableResources.common_icon_auth_under_review)
    }

    var imageUrl:String? = null
        private set
    /**
     * Records the URL and defers loading with post so that width and height are measured. For a
     * 400x300 view, the request is 200x150. Overlays and clickability are not changed.
     */
    fun setImage(url:String?){
        imageUrl = url
        post {
            contentView.imageView.loadNetworkImage(url,width = width / 2,height = height /2 )
        }
    }

    /**
     * Like setImage, but also hides every overlay and makes the view clickable.
     */
    fun loadImage(url: String?) {
        imageUrl = url
        post {
            contentView.imageView.loadNetworkImage(url,width = width / 2,height = height /2 )
        }
        isClickable = true
        contentView.textView.visibility = View.GONE
        contentView.ivState.visibility = View.GONE
        contentView.linearLayoutFailure.visibility = View.GONE
    }

    /**
     * Accepts any source that loadNetworkImage takes but does not update imageUrl. Calls made with
     * a String argument resolve to the String overload above.
     */
    fun loadImage(resId: Any?) {
        post {
            contentView.imageView.loadNetworkImage(resId,width = width /2 ,height = height /2)
        }
        isClickable = true
        contentView.textView.visibility = View.GONE
        contentView.ivState.visibility = View.GONE
        contentView.linearLayoutFailure.visibility = View.GONE
    }

}
