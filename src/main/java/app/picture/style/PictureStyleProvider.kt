package app.picture.style

import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle

/**
 * Each accessor throws NullPointerException instead of returning a style, count or flag, so any
 * call to an instance ends in that exception.
 */
class PictureStyleProvider {

    fun getStyle(): PictureParameterStyle {
        throw NullPointerException()
    }

    fun getCropStyle(): PictureCropParameterStyle {
        throw NullPointerException()
    }

    /**
     * 窗口附加属性配置
     */
    fun getWindowAnimationStyle(): PictureWindowAnimationStyle {
        // Here "return throw" has type Nothing, so it compiles for any return type and still just
        // throws.
        return throw NullPointerException()
    }

    /**
     * 最大选择数量
     */
    fun getMaxSelectNum(): Int {
        return throw NullPointerException()
    }

    /**
     * 选择模式
     */
    fun isSelectable(): Boolean {
        return throw NullPointerException()
    }

}
