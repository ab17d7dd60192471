/*
 * Shows either one image or a swipeable list of image paths, full screen, as a Builder sets them.
 * Builder.show creates the dialog, hands it the Builder and shows it. initView then reads the
 * Builder and configures either the ViewPager2 with its dots indicator or the PhotoView. In list
 * mode, an optional delete button reports the current path to the listener and removes it from the
 * shared adapter. The dialog closes once no paths are left.
 */
package com.cytalor.common.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.imageengine.glide.loadInto
import app.picker.filter.ItemClickListener
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.ui.binder.PhotoItemBinder
import com.github.chrisbanes.photoview.PhotoView
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.widget.VP2DotsIndicator

class ViewPhotoDialog : BaseDialogFragment() {

    override fun getLayoutRes(): Int = LayoutIds.common_dialog_view_photo

    /**
     * Kept only in this field, not in fragment arguments or saved state.
     */
    private var builder: Builder? = null

    fun setBuilder(builder: Builder) = apply { this.builder = builder }

    /**
     * Backs the pager and is also what the delete button reads from and removes from, so both work
     * on one item list.
     */
    private val adapter = MultiTypeAdapter()

    /**
     * setBuilder must be called before the view is created. A dialog recreated without it (after a
     * configuration change) closes.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        if (builder == null) {
            dismiss()
            return
        }
        view.findViewById<View>(ViewIds.ivClose).setOnClickListener { dismiss() }
        view.findViewById<TextView>(ViewIds.tvDelete).apply {
            // Visible only when the Builder's openDelete is true.
            visibility = if (builder!!.openDelete) View.VISIBLE else View.GONE
            setOnClickListener { v ->
                val listener = builder!!.listener
                // With no imgList, which is single-image mode, a click does nothing and the
                // listener is not called.
                builder!!.imgList?.let { list ->
                    listener?.let {
                        // The path is read from the adapter's items at the pager's position before the adapter
                        // drops that item.
                        val s = adapter.items[view.findViewById<ViewPager2>(ViewIds.viewPager2).currentItem] as String
                        // With three paths and the pager on page 1, the listener gets the path at
                        // index 1 and position 1.
                        listener.onItemClick(v, s, view.findViewById<ViewPager2>(ViewIds.viewPager2).currentItem)
                    }

                    adapter.removeItem(view.findViewById<ViewPager2>(ViewIds.viewPager2).currentItem)
                    // Dots are redrawn so that their count follows the shrunk adapter.
                    view.findViewById<VP2DotsIndicator>(ViewIds.circleIndicator).refreshDots()
                    // Removing the only remaining path leaves 0 items and closes the dialog.
                    if (adapter.itemCount == 0) {
                        dismiss()
                    }
                }
            }
        }

        builder!!.imgList?.let {
            view.findViewById<ViewPager2>(ViewIds.viewPager2).apply {
                visibility = View.VISIBLE
                view.findViewById<PhotoView>(ViewIds.photoView).visibility = View.GONE
                // Paths are the only item type, and PhotoItemBinder binds each one.
                this@ViewPhotoDialog.adapter.register(String::class.java, PhotoItemBinder())//One Type
                orientation = ViewPager2.ORIENTATION_HORIZONTAL //Set Orientation
                this.adapter = this@ViewPhotoDialog.adapter
                view.findViewById<VP2DotsIndicator>(ViewIds.circleIndicator).setViewPager2(view.findViewById<ViewPager2>(ViewIds.viewPager2))
                this@ViewPhotoDialog.adapter.setItems(builder!!.imgList)

                // Passing false jumps straight to the start page without a smooth scroll.
                setCurrentItem(builder!!.currentPosition, false)
            }
        }

        // This runs after the list block and hides the pager, so a non-empty img wins when both
        // img and imgList are set. TextUtils.isEmpty treats null and an empty string alike.
        if (!TextUtils.isEmpty(builder!!.img)) {
            view.findViewById<ViewPager2>(ViewIds.viewPager2).visibility = View.GONE
            view.findViewById<PhotoView>(ViewIds.photoView).apply {
                visibility = View.VISIBLE
                loadInto(this, builder!!.img)
            }
        }
    }

    /**
     * Darkens the screen behind strongly, while the two size overrides below make the dialog fill
     * the window in both directions.
     */
    override fun getDimAmount(): Float = 0.8f

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getAnimStyle(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class Builder(
        val img: String? = null,
        val imgList: List<String>? = null,
        val currentPosition: Int = 0,
        val openDelete: Boolean = false,
        val listener: ItemClickListener? = null
    ) {
        // Other argument names the screens use.
        constructor(bigUrl: String?) : this(img = bigUrl)

        /**
         * Takes the list first and the start position second.
         */
        constructor(items: List<String>, startPosition: Int) : this(imgList = items, currentPosition = startPosition)

        /**
         * Gives the same result as the constructor above, with the position passed first.
         */
        constructor(position: Int, photoList: List<String>) : this(imgList = photoList, currentPosition = position)

        fun show(manager: FragmentManager) = ViewPhotoDialog().setBuilder(this).showSafely(manager)
    }

}
