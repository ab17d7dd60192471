package app.common

/**
 *  返回码
 */
object ResultCodes {

    /**
     * 请求失败，后台返回失败
     */
     const val RESULT_ERROR: Int = -1

    /**
     * 请求失败，请求被取消,网络请求请求取消
     */
     const val RESULT_CANCEL : Int = -2

}
