/*
 * Writes debug-level logcat messages through one static entry point and splits long messages into
 * several calls. Nothing is written while debugFlag is true, and a null or empty tag or message is
 * also dropped.
 */
package app.imagecompress

import android.util.Log

/**
 * @file DebugLog
 * @describe 调试日志，超长内容分段输出
 */
class DebugLog {
    companion object {
        var debugFlag = true
        fun log(tag: String?, msg: String?) {
            // 开关为 true 时不输出日志
            if (debugFlag) {
                return
            }
            if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
                return
            }
            // Longer messages are chunked because a single logcat entry has a length limit.
            val max_length = 3072
            val msg_length = msg?.length ?: 0 // 输出长度
            if (msg_length > max_length) {
                var divide: String? =
                    msg // 循环注意：不要每次都msg.substring(0, msg_length)，这样长度没变，死循环了。
                while (divide != null) {
                    // Each pass logs the first 3072 characters and shrinks divide, so the loop
                    // ends once the remainder fits in one call.
                    if (divide.length > max_length) {
                        val logContent = divide.substring(0, max_length)
                        divide = divide.replace(logContent, "")
                        Log.d(tag, "" + logContent)
                    } else {
                        Log.d(tag, "" + divide)
                        divide = null
                    }
                }
            } else {
                Log.d(tag, "" + msg)
            }
        }
    }
}
