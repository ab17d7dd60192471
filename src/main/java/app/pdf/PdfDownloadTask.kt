/*
 * Downloads a file from a URL on a background thread into a pdf folder under the app's storage
 * directory, then reports progress, success or failure to a listener. doInBackground returns an
 * existing file of the same name without downloading; otherwise it streams the response body to
 * disk. onPostExecute then checks the result on the main thread and calls onSuccess or onFailure.
 */
package app.pdf

import android.os.AsyncTask
import android.text.TextUtils
import app.imagecompress.AppStrings
import com.cytalor.base.base.BaseApplication
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class PdfDownloadTask(var fileName: String, loadPDFListener: PdfDownloadListener) : AsyncTask<String, Int, File>() {

    /**
     * pdf文件存储路径
     */
    val pdfDir = AppStrings.getStorageDir(BaseApplication.sApp) + File.separator + "pdf"

    /**
     * The listener is nullable so it can be cleared, and each callback is skipped while it is
     * null.
     */
    var listener: PdfDownloadListener? = loadPDFListener

    interface PdfDownloadListener {
        fun onSuccess(file: File)

        fun onFailure()

        fun onProgress(current: Int?, total: Int?)
    }


    override fun onCancelled(result: File?) {
        super.onCancelled(result)
    }

    override fun onPostExecute(result: File?) {
        super.onPostExecute(result)
        listener?.apply {
            // A non-200 response still returns pdfFile, but that file was never created, so this
            // exists check routes it to onFailure.
            if (result != null && result.exists())
                onSuccess(result)
            else
                onFailure()
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: String?): File? {

        val url = params[0]  //url
        if (TextUtils.isEmpty(url))
            return null

        //创建目录
        val file = File(pdfDir)
        if (!file.exists())
            file.mkdirs()

        val pdfFile = File(pdfDir + File.separator + fileName)
        // An existing file with this name is treated as cached and returned without checking its
        // contents.
        if (pdfFile.exists()) {
            return pdfFile
        }


        var inputStream: InputStream? = null
        var os: FileOutputStream? = null
        try {

            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10 * 1000
            connection.readTimeout = 10 * 1000
            connection.requestMethod = "GET"
            connection.doInput = true
            connection.connect()

            // contentLength is -1 when the server sends no length, and that value is passed to
            // onProgress as the total.
            val length = connection.contentLength
            var current = 0

            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.inputStream
                os = FileOutputStream(pdfFile)
                val content = ByteArray(1024)
                var len: Int
                while (inputStream.read(content).also { len = it } != -1) {
                    current += len
                    os.write(content, 0, len)
                    publishProgress(current, length)
                }
                //关闭链接
                os.close()
                inputStream.close()
                connection.disconnect()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // A failure after the output stream opened leaves a partial file, which is deleted so
            // it is not returned as cached later.
            if (os != null) pdfFile.delete()
            return null
        }
        return pdfFile
    }

    /**
     * AsyncTask's onCancelled(result) also leads here, so any cancellation reports onFailure.
     */
    override fun onCancelled() {
        super.onCancelled()
        listener?.onFailure()
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        listener?.onProgress(values[0],values[1])
    }

}
