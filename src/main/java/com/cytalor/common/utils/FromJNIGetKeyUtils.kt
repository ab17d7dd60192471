/*
 * Loads the native library "native-lib" when the object is first used, then exposes five external
 * functions that each take a context and return a String from native code.
 */
package com.cytalor.common.utils

/**
 * 获取微信ID，加解密密钥及BeeCloud参数
 */
object FromJNIGetKeyUtils {
    init {
        // This runs before any external function can be called, and a missing library fails here.
        System.loadLibrary("native-lib")
    }

    external fun getWeChatIdFromJNI(context: Any): String
    external fun getEncryptionKeyFromJNI(context: Any): String //加密
    external fun getDecryptionKeyFromJNI(context: Any): String //解密
    external fun getVelsaLinAppIdFromJNI(context: Any): String
    external fun getVelsaLinSecretFromJNI(context: Any): String
}
