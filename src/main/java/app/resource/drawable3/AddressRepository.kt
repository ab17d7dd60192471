/*
 * Returns the permission arrays the screens request, building a new array on each call;
 * getPermissions gives the same two location permissions as locationPermissions.
 */
package app.resource.drawable3

import android.Manifest

/** The permission groups the screens ask for before locating, taking photos or saving files. */
object AddressRepository {
    fun locationPermissions() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun getPermissions() = locationPermissions()

    fun cameraPermissions() = arrayOf(Manifest.permission.CAMERA)

    fun storagePermissions() = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
