package app.ui.common.picker

/** The keys of the plate-number keyboard: province abbreviations, then letters and digits. */
object FilterItems {
    fun provinceItems(): List<String> = listOf(
        "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣",
        "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"
    )

    fun plateItems(): List<String> =
        ('0'..'9').map { it.toString() } + ('A'..'Z').filter { it != 'I' && it != 'O' }.map { it.toString() }
}
