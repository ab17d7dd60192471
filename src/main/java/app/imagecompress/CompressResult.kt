package app.imagecompress

/**
 * 单张图片的压缩结果。
 * - 压缩成功：status = 1，msg = "压缩成功"，imgPath = 压缩后文件路径
 * - 压缩失败：status 非1，msg = 错误描述，imgPath = 原图路径
 */
data class CompressResult(
    val status: Int,
    val msg: String?,
    val imgPath: String,
) {
    /**
     * Only status 1 means success; 0 and any other value mean failure.
     */
    val isSuccess: Boolean get() = status == 1
}
