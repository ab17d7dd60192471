/*
 * Shows a row of star images for a rating read from XML attributes or set in code, and optionally
 * lets a tap on a star set the rating. Construction reads the attributes and calls rebuildStars,
 * which adds one tagged ImageView per star and paints each one from the integer and fractional
 * parts of rating. onClick matches a star's tag "Star$i" to turn a tap into rating i + 1 and then
 * tells the optional clickListener. setQuantity rebuilds the children, while setRating only
 * repaints them.
 */
package com.cytalor.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.cytalor.zyb.R.drawable as DrawableResources
import com.cytalor.zyb.R.styleable as StorageUtils

class RatingStarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // x个星星
    private var quantity: Int

    //  评分
    private var rating: Float

    //  星星大小
    val starSize: Float

    //  可选
    private var selectable: Boolean

    //  距离
    val starDistance: Float
    /**
     * Called with the tapped star after a selectable tap has already updated the rating.
     */
    private var clickListener: OnClickListener ?=null

    /**
     * Integer part taken from the decimal text of rating: 3.5f prints as "3.5", splits into "3"
     * and "5", and yields 3, the count of fully filled stars.
     */
    private fun getRatingInteger(): Int {
        val rating = rating.toString()
        return if (rating.contains(".")) {
            val strings = rating.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            strings[0].toInt()
        } else {
            rating.toInt()
        }
    }

    /**
     * The fraction is rebuilt from the digits after the point: 3.5f gives "5", which is formatted
     * as "0.5" and parsed to 0.5f; 3.0f gives "0.0" and so an empty star.
     */
    private fun getRatingRemainder(): Float {
        val rating = rating.toString()
        return if (rating.contains(".")) {
            val strings = rating.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            String.format("0.%1\$s", strings[1]).toFloat()
        } else {
            return 0.0f;
        }
    }

    /**
     * getDimension returns pixels, so the 14f fallback size is 14 px, not dp.
     */
    init {
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, StorageUtils.common_rating_star_view , defStyleAttr, 0)
        quantity = obtainStyledAttributes.getInt(StorageUtils.common_rating_star_view_common_rsv_quantity, 1)
        rating = obtainStyledAttributes.getFloat(StorageUtils.common_rating_star_view_common_rsv_rating, 0f)
        starSize = obtainStyledAttributes.getDimension(StorageUtils.common_rating_star_view_common_rsv_size, 14f)
        selectable = obtainStyledAttributes.getBoolean(StorageUtils.common_rating_star_view_common_rsv_select, false)
        starDistance = obtainStyledAttributes.getDimension(StorageUtils.common_rating_star_view_common_rsv_distance, 0f)
        obtainStyledAttributes.recycle()
        rebuildStars()
    }

    /**
     * Appends quantity new stars without removing existing ones, which is why setQuantity clears
     * the children first; each star gets the gap as its right margin and sends its clicks to this
     * view.
     */
    fun rebuildStars() {
        for (i in 0 until quantity) {
            val imageView = ImageView(context)
            imageView.tag = "Star$i"
            imageView.setImageResource(DrawableResources.common_icon_rating_star10)
            val layoutParams = FrameLayout.LayoutParams(starSize.toInt(), starSize.toInt())
            layoutParams.rightMargin = starDistance.toInt()
            addView(imageView, layoutParams)
            imageView.setOnClickListener(this)
        }
        for (k in 0 until childCount) {
            val view = getChildAt(k) as ImageView
            // Stars before the integer part are full, and the star at that index gets the
            // fraction; with rating 3.5 on five stars, indexes 0 to 2 are full, 3 is half and 4 is
            // empty.
            if (k < getRatingInteger()) {
                setStarImage(view,1.0f)
            } else if (k == getRatingInteger()) {
                setStarImage(view,getRatingRemainder())
            } else {
                setStarImage(view,0.0f)
            }
        }
        updateStarImages()
    }

    fun updateStarImages() {
        for (i in 0 until childCount) {
            val imageview = getChildAt(i) as ImageView
            if (i < getRatingInteger()) {
                setStarImage(imageview,1.0f)
            } else if (i == getRatingInteger()) {
                setStarImage(imageview,getRatingRemainder())
            } else {
                setStarImage(imageview,0.0f)
            }
        }
    }

    fun getRating(): Float {
        return rating
    }

    /**
     * Taps are ignored unless selectable is set; tapping the third star (tag "Star2") sets the
     * rating to 3.
     */
    override fun onClick(v: View) {
        if (selectable) {
            for (i in 0 until quantity) {
                if (v.tag == "Star$i") {
                    setRating(i + 1f)
                    if(clickListener!=null) clickListener!!.onClick(v)
                    break
                }
            }
        }
    }

    fun setListener(listener: OnClickListener) {
        this@RatingStarView.clickListener = listener;
    }

    /**
     * Only the star count changes here; the current rating is kept and not clamped to the new
     * count.
     */
    fun setQuantity(quantity: Int) {
        this.quantity = quantity
        removeAllViews()
        rebuildStars()
    }

    /**
     * Ratings above the star count are clamped to it, so 7 on five stars becomes 5; nothing limits
     * the lower end.
     */
    fun setRating(rating: Float) {
        this.rating = rating
        if (this.rating > quantity) {
            this.rating = quantity.toFloat()
        }
        updateStarImages()
    }

    fun setSelect(select: Boolean) {
        selectable = select
    }

    /**
     * Only exact tenths from 0.0 to 1.0 pick an image; a value such as 0.25 matches no branch, so
     * the star keeps the image it already had.
     */
    fun setStarImage(imageView: ImageView?,rating : Float){
        if(imageView==null) return;
        if(rating==0.0f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star);
        }
        if(rating==0.1f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star1);
        }
        if(rating==0.2f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star2);
        }
        if(rating==0.3f){
        imageView.setImageResource(DrawableResources.common_icon_rating_star3);
        }
        if(rating==0.4f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star4);
        }
        if(rating==0.5f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star5);
        }
        if(rating==0.6f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star6);
        }
        if(rating==0.7f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star7);
        }
        if(rating==0.8f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star8);
        }
        if(rating==0.9f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star9);
        }
        if(rating==1.0f){
            imageView.setImageResource(DrawableResources.common_icon_rating_star10);
        }
    }
}
