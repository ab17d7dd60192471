/*
 * Runs image compression off the calling thread and hands results back through LiveData. compress
 * creates a fresh MutableLiveData, queues a CompressTask holding it on the disk IO executor, and
 * returns it at once, so the caller can observe before any value arrives. The task posts one
 * success result per output file, or one failure result carrying the source path; if the engine
 * returns no files, nothing is posted.
 */
package app.imagecompress

import com.cytalor.common.utils.StorageUtils
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import compress.engine.CompressEngine
import app.module.base.util.AppExecutors

/**
 * 图片压缩对外入口。
 *
 * 在 AppExecutors 的 disk IO 线程池中执行压缩，
 * 通过 LiveData 推送结果。
 */
object ImageCompressor {

    /**
     * 压缩单张图片，通过 LiveData 返回压缩结果。
     * 调用方负责在 UI 线程观察 LiveData 并做 UI 更新。
     *
     * @param context 上下文，用于压缩器构建和输出目录获取
     * @param imgPath 原图文件路径
     * @return LiveData<CompressResult>，observe 后接收压缩结果
     */
    fun compress(context: Context, imgPath: String): LiveData<CompressResult> {
        val liveData = MutableLiveData<CompressResult>()
        AppExecutors.getInstance().diskIO.execute(CompressTask(context, imgPath, liveData))
        return liveData
    }

    private class CompressTask(
        private val context: Context,
        private val imgPath: String,
        private val data: MutableLiveData<CompressResult>
    ) : Runnable {
        override fun run() {
            try {
                val builder = CompressEngine.create(context)
                builder.setOutputDir(StorageUtils.getOutputDir(context))
                builder.setSourcePath(imgPath)
                val results = builder.compress()

                for (file in results) {
                    // postValue is called from the worker thread; if several results are posted
                    // before the main thread dispatches, LiveData delivers only the latest to
                    // observers.
                    data.postValue(CompressResult(1, "压缩成功", file.absolutePath))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                data.postValue(CompressResult(0, "图片压缩失败" + e.message, imgPath))
            }
        }
    }
}
