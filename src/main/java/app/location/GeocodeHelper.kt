/*
 * Wraps AMap forward geocoding behind a simple callback and formats distances for display. geocode
 * attaches a search listener and then starts the asynchronous lookup. The listener turns the
 * result into either the first matching address or a failure message, and describeError supplies
 * the text for non-success codes. formatDistance stands apart from this and turns a metre count
 * into a rounded label in metres or kilometres.
 */
package app.location

import com.amap.api.services.core.AMapException
import com.amap.api.services.geocoder.GeocodeAddress
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import java.text.DecimalFormat

object GeocodeHelper {

    /**
     * Each forward geocode callback ends in exactly one call to one of these methods.
     */
    interface GeocodeListener {
        fun onAddressFound(address: GeocodeAddress)
        fun onGeocodeFailed(error: String)
    }

    /**
     * Maps an AMap status code to a message by throwing an exception that carries it, then
     * printing the stack trace and returning the caught message. Codes outside the list give a
     * generic text with the number, so 9999 yields "查询失败：9999". A null message yields an empty
     * string.
     */
    private fun describeError(errcode:Int):String{
        return try {
            when(errcode){
                2100 -> throw AMapException("找不到对应的userid信息,请检查您提供的userid是否存在")
                2101 -> throw AMapException("App key未开通“附近”功能,请注册附近KEY")
                4000 -> throw AMapException("短串分享认证失败")
                4001 -> throw AMapException("短串请求失败")
                1001 -> throw AMapException("用户签名未通过")
                1002 -> throw AMapException("用户key不正确或过期")
                1003 -> throw AMapException("请求服务不存在")
                1004 -> throw AMapException("访问已超出日访问量")
                1005 -> throw AMapException("用户访问过于频繁")
                1006 -> throw AMapException("用户IP无效")
                1007 -> throw AMapException("用户域名无效")
                1008 -> throw AMapException("用户MD5安全码未通过")
                1009 -> throw AMapException("请求key与绑定平台不符")
                1010 -> throw AMapException("IP访问超限")
                1011 -> throw AMapException("服务不支持https请求")
                1012 -> throw AMapException("权限不足，服务请求被拒绝")
                1013 -> throw AMapException("开发者删除了key，key被删除后无法正常使用")
                1806 -> throw AMapException("http或socket连接失败 - ConnectionException")
                1100 -> throw AMapException("请求服务响应错误")
                1101 -> throw AMapException("引擎返回数据异常")
                1102 -> throw AMapException("服务端请求链接超时")
                1103 -> throw AMapException("读取服务结果超时")
                1200 -> throw AMapException("请求参数非法")
                1201 -> throw AMapException("缺少必填参数")
                1202 -> throw AMapException("请求协议非法")
                1203 -> throw AMapException("其他未知错误")
                1800 -> throw AMapException("没有对应的错误")
                1801 -> throw AMapException("协议解析错误 - ProtocolException")
                1802 -> throw AMapException("socket 连接超时 - SocketTimeoutException")
                1803 -> throw AMapException("url异常 - MalformedURLException")
                1804 -> throw AMapException("未知主机 - UnKnowHostException")
                1900 -> throw AMapException("未知错误")
                1901 -> throw AMapException("无效的参数 - IllegalArgumentException")
                1902 -> throw AMapException("IO 操作异常 - IOException")
                1903 -> throw AMapException("空指针异常 - NullPointException")
                2000 -> throw AMapException("tableID格式不正确不存在")
                2001 -> throw AMapException("ID不存在")
                2002 -> throw AMapException("服务器维护中")
                2003 -> throw AMapException("key对应的tableID不存在")
                2200 -> throw AMapException("已开启自动上传")
                2201 -> throw AMapException("USERID非法")
                2202 -> throw AMapException("NearbyInfo对象为空")
                2203 -> throw AMapException("两次单次上传的间隔低于7秒")
                2204 -> throw AMapException("Point为空，或与前次上传的相同")
                3000 -> throw AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内")
                3001 -> throw AMapException("规划点（起点、终点、途经点）附近搜不到路")
                3002 -> throw AMapException("路线计算失败，通常是由于道路连通关系导致")
                3003 -> throw AMapException("起点终点距离过长")
                else -> throw Exception("查询失败：$errcode")
            }
        }catch (e:Exception){
            e.printStackTrace()
            e.message?:""
        }

    }

    /**
     * Takes a distance in metres. Above 10000 the kilometres are truncated to a whole number, so
     * 12345 gives "12公里". Above 1000 one decimal is kept, so 1500 gives "1.5公里" and 10000 gives
     * "10.0公里". Above 100 it rounds down to a multiple of 50, so 237 gives "200米". Otherwise it
     * rounds down to a multiple of 10, and a result of zero, as for 7, is shown as "10米".
     */
    fun formatDistance(distance: Int): String{
        return when{
            distance > 10000 -> "${distance / 1000}公里"
            distance > 1000 -> "${DecimalFormat("##0.0").format(distance.toFloat() / 1000)}公里"
            distance > 100 -> "${(distance / 50) * 50}米"
            else -> {
                if(distance / 10 * 10 == 0)  "10米" else "${distance / 10 * 10}米"
            }
        }
    }

    /**
     * Does nothing when geocodeSearch is null, so the listener is never called in that case. The
     * search listener is registered before the asynchronous query starts so that the result
     * reaches it.
     */
    fun geocode(geocodeSearch: GeocodeSearch?, address:String, listener: GeocodeListener): Unit {

        geocodeSearch?.setOnGeocodeSearchListener(object: GeocodeSearch.OnGeocodeSearchListener{
            // Reverse geocode results are ignored; only forward searches are handled.
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, i: Int) {

            }

            override fun onGeocodeSearched(result: GeocodeResult?, i: Int) {
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    // Only the first address in the list is reported; a null or empty list counts
                    // as no data.
                    if (result != null && result.geocodeAddressList != null
                        && result.geocodeAddressList.size > 0) {
                        val address = result.geocodeAddressList[0]
                        when(address) {
                            null -> {
                                listener.onGeocodeFailed("对不起，没有搜索到相关数据！")
                            }
                            else -> {
                                listener.onAddressFound(address)
                            }
                        }

                    } else {
                        listener.onGeocodeFailed("对不起，没有搜索到相关数据！")
                    }
                } else {
                    listener.onGeocodeFailed(describeError(i))
                }
            }
        })

        geocodeSearch?.getFromLocationNameAsyn(GeocodeQuery(address, ""))
    }

}
