/*
 * Downloads a remote document and shows it in a TbsReaderView. openWebFile picks the type from the
 * URL, builds a unique local name, and returns the reader view at once, before the file arrives.
 * The download callback then opens the file in that view. When the activity is destroyed, the view
 * is stopped and released.
 */
package com.cytalor.common.utils.pdf

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.ui.showToast
import app.imagecompress.AppStrings
import app.filenames.UrlFileNamer
import app.pdf.FileTypes
import app.pdf.PdfDownloadTask
import com.tencent.smtt.sdk.TbsReaderView
import com.cytalor.base.app.LifecycleBoundObserver
import com.cytalor.base.base.BaseApplication
import java.io.File

class WebFileLoader(val fragmentActivity: FragmentActivity) : TbsReaderView.ReaderCallback {
    private val fileNamer = UrlFileNamer()

    private var tbsReaderView: TbsReaderView? = null

    /**
     * A substring match anywhere in the URL, so an extension that appears in the path or query
     * also counts.
     */
    fun isSupportedFile(url: String): Boolean {
        FileTypes.extensions.forEach {
            if (url.contains(it)) {
                return true
            }
        }
        return false
    }

    fun openWebFile(webUrl: String): TbsReaderView? {
        // The first extension in FileTypes.extensions order that the URL contains, or "text" if
        // none matches.
        val fileType = getFileType(webUrl)

        tbsReaderView = TbsReaderView(fragmentActivity, this)

        // The current time is prefixed to the URL, so opening the same URL twice gives two
        // different file names.
        val fileName = fileNamer.hashUrlWithEnding(
            System.currentTimeMillis().toString() + webUrl,
            fileType
        )

        PdfDownloadTask(fileName, object : PdfDownloadTask.PdfDownloadListener {
            override fun onSuccess(file: File) {
                val bundle = Bundle().apply {
                    putString("filePath", file?.absolutePath)
                    putString("tempPath", AppStrings.tempPath(BaseApplication.sApp))
                }

                // If preOpen rejects the type, the downloaded file is left unopened and no message
                // is shown.
                if (tbsReaderView?.preOpen(fileType, false) == true) {
                    tbsReaderView?.openFile(bundle)
                }
            }

            override fun onFailure() {
                showToast("文件下载失败")
            }

            override fun onProgress(progress: Int?, total: Int?) {

            }

        }).execute(webUrl)

        // Each call adds another observer, so calling it several times registers several destroy
        // handlers.
        fragmentActivity.lifecycle.addObserver(object : LifecycleBoundObserver(fragmentActivity) {
            override fun onDestroy() {
                tbsReaderView?.onStop()
                tbsReaderView = null
            }
        })

        return tbsReaderView
    }

    fun getFileType(url: String): String {
        FileTypes.extensions.forEach {
            if (url.contains(it)) {
                return it
            }
        }
        return "text"
    }

    /**
     * Reader callbacks are ignored.
     */
    override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {

    }
}
