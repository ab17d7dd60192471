/*
 * Checks whether the GPS or network location provider is enabled. If neither is, it shows a dialog
 * whose confirm button opens the system location settings. The settings screen is started for a
 * result, so the activity receives its return in onActivityResult under request code 887.
 */
package app.imagecompress

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cytalor.common.dialog.CommonUseDialog

object LocationUtils {
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsProviderEnabled =
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkProviderEnabled =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider on its own counts as location being enabled.
        return gpsProviderEnabled || networkProviderEnabled
    }

    fun showLocationDialog(activity: AppCompatActivity) {
        val isEnabled = isLocationEnabled(activity)
        // No dialog is shown when location is already on.
        if (isEnabled) {
            return
        }
        val dialog = CommonUseDialog.Builder(
            text = "没有开启定位",
            leftBtnText = "取消",
            rightBtnText = "去开启",
            rightBtnClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // The activity must check for 887 to react when the user comes back from
                    // settings.
                    activity.startActivityForResult(intent, 887)
                }
            }
        )
        dialog.show(activity.supportFragmentManager)
    }
}
