/*
 * Launches driving directions between two named points in one of three external map apps through
 * URI intents. navigate checks that both points and both names are present, then picks the app by
 * a numeric type. The private launchers rely on that check and dereference the points with !!.
 * Baidu Map first gets coordinates shifted by the companion's convert, while the AMap and qqmap
 * URIs use the points as given.
 */
package app.location

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.ui.showToast
import com.amap.api.services.core.LatLonPoint
import java.net.URISyntaxException
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class RouteNavigator(private val context: Context, private val mStartPoint: LatLonPoint?, private val mEndPoint: LatLonPoint?, private val mStartName: String?, private val mEndName: String?) {

    companion object CoordinateConverter {
        // Shifts a coordinate (latitude y, longitude x) into the coordinate system used by Baidu Map.
        fun convert(y: Double, x: Double): CoordPair {
            val PI = 3.14159265358979324
            val x_pi = PI * 3000.0 / 180.0

            var z = sqrt(x * x + y * y) + 0.00002 * sin(y * x_pi)
            var theta = atan2(y, x) + 0.000003 * cos(x * x_pi)
            // The shifted latitude comes from the sine term and the shifted longitude from the
            // cosine term, each with a fixed offset added.
            return CoordPair(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
        }
    }

    class CoordPair(val lat: Double, val lng: Double)

    /**
     * Returns true when the given string equals the package name of an installed package; a null
     * package list is treated as empty.
     */
    fun isAppInstalled(uri: String): Boolean {
        val packageManager = context.packageManager
        val packageInfoList = packageManager.getInstalledPackages(0)

        val name = packageInfoList?.map {
            it.packageName
        } ?: emptyList()
        return name.contains(uri)
    }


    private fun openAmapRoute() {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addCategory("android.intent.category.DEFAULT")
        // After the first !!, the smart cast on the val lets the same point be used again without
        // it.
        val uriString = "amapuri://route/plan/?sid=BGVIS1&slat=" + mStartPoint!!.latitude + "&slon=" + mStartPoint.longitude + "&sname=" + mStartName + "&dlat=" + mEndPoint!!.latitude + "&dlon=" + mEndPoint.longitude + "&dname=" + mEndName.toString() + "&dev=0&t=0"

        intent.data = Uri.parse(uriString.trim())
        context.startActivity(intent)
    }

    private fun openQqMapRoute() {
        try {
            // A URISyntaxException from parsing the URI is printed and otherwise ignored, so no
            // app is launched.
            context.startActivity(Intent.getIntent("qqmap://map/routeplan?type=drive&fromcoord=" + mStartPoint!!.latitude + "," + mStartPoint.longitude + "&from=" + mStartName + "&tocoord=" + mEndPoint!!.latitude + "," + mEndPoint.longitude + "&to=" + mEndName + "&policy=0&referer=myapp"))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

    }

    private fun openBaiduMap() {
        val GT_lon = convert(mStartPoint!!.latitude, mStartPoint.longitude).lng
        val GT_lat = convert(mStartPoint.latitude, mStartPoint.longitude).lat
        val tencent_lon = convert(mEndPoint!!.latitude, mEndPoint.longitude).lng
        val tencent_lat = convert(mEndPoint.latitude, mEndPoint.longitude).lat
        try {
            context.startActivity(Intent.getIntent("intent://map/direction?origin=" + "latlng:" + GT_lat + "," + GT_lon + "|name:" + mStartName
                    + "&destination=latlng:" + tencent_lat + "," + tencent_lon + "|name:" + mEndName
                    + "&mode=driving" + "&src=" + "examplecompany|exampleapp" + "#Intent;" + "scheme=" + "bdapp;package=com.baidu.BaiduMap;" + "end"))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

    }

    /**
     * Type 1 opens Baidu Map, 2 opens AMap and 3 opens the qqmap scheme; any other value does
     * nothing. Missing points or empty names show a toast instead.
     */
    fun navigate(type: Int) {
        if (mStartPoint == null || mEndPoint == null || TextUtils.isEmpty(mStartName) || TextUtils.isEmpty(mEndName)) {
            showToast("地址信息不全")
        } else
            when (type) {
                1 -> {
                    openBaiduMap()
                }
                2 -> {
                    openAmapRoute()
                }
                3 -> {
                    openQqMapRoute()
                }
            }
    }


}
