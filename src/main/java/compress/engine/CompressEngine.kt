/*
 * Compresses one image with Luban: create, optional setters, then compress runs the work
 * synchronously and returns the output files.
 */
package compress.engine

import android.content.Context
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/**
 * 图片压缩器（Luban 算法，用 PictureSelector 里的 Luban 实现）：
 * create → setOutputDir / setSourcePath → compress 返回压缩后的文件。
 */
class CompressEngine private constructor(private val context: Context) {
    private var outputDir: String? = null
    private var sourcePath: String? = null

    fun setOutputDir(dir: String) = apply { outputDir = dir }

    fun setSourcePath(path: String) = apply { sourcePath = path }

    /** Compresses the source image on the calling thread; no source gives an empty list. */
    fun compress(): List<File> {
        // Without a source path nothing is compressed and the list is empty.
        val path = sourcePath ?: return emptyList()
        // Luban takes the picture's type from its LocalMedia (a bare path gives none and fails).
        val media = LocalMedia().apply { this.path = path; realPath = path; mimeType = PictureMimeType.getImageMimeType(path) }
        // A single LocalMedia is passed in, so the result holds at most one file.
        val builder = Luban.with(context).loadMediaData<LocalMedia>(listOf(media))
        // Without an output directory, Luban picks its own target directory.
        outputDir?.let { builder.setTargetDir(it) }
        // An image Luban leaves uncompressed returns its original path.
        return builder.get().map { File(if (it.isCompressed) it.compressPath else it.path) }
    }

    companion object {
        /**
         * The only way to build an engine; the constructor is private.
         */
        fun create(context: Context) = CompressEngine(context)
    }
}
