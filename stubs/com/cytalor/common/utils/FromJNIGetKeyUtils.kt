package com.cytalor.common.utils

/**
 * Stand-in for src/main/java/com/cytalor/common/utils/FromJNIGetKeyUtils.kt, whose keys come from a
 * native library that is not here: it hands out the keys of the local stand-in server
 * (stubs/standin), a placeholder WeChat app id and the payment stand-in's app id and secret.
 */
object FromJNIGetKeyUtils {
    /** The public half of the stand-in server's RSA pair (stubs/resources/standin/server-key.txt holds the private half). */
    private const val STAND_IN_PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCclfcBzwkTlDwZZE0VLgS877nGX5AvQ3tkppLF8LSLWToMkhmUfPVP+lJX0tOIMLEPRkT60mYZcAcSXCopTWOLdREnu+8uCdb9Abs5t+MvGjdEuYm8wbUVk13WyMVWQocZP42OnORNpKKGem5zq2iV6/O7WLoFBfpZggOqnfHciQIDAQAB"

    fun getWeChatIdFromJNI(context: Any): String = "wx0000000000000000"
    fun getEncryptionKeyFromJNI(context: Any): String = STAND_IN_PUBLIC_KEY //加密
    fun getDecryptionKeyFromJNI(context: Any): String = STAND_IN_PUBLIC_KEY //解密
    fun getVelsaLinAppIdFromJNI(context: Any): String = "standin-app"
    fun getVelsaLinSecretFromJNI(context: Any): String = "standin-secret"
}
