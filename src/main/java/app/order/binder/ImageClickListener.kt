/*
 * Callback for a tap on an image, with its string and position.
 */
package app.order.binder

import android.view.View

/**
 * 图片点击事件接口, 由实现者实现不同的逻辑
 */
interface ImageClickListener {
    fun onImageClick(view: View, img: String, position: Int)
}
