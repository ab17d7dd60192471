/*
 * Turns a distance string into display text: blank, "0" or "0km" become a run of spaces, and other
 * values gain a "km" suffix unless they already contain it.
 */
package app.format.distance

import android.text.TextUtils

fun formatDistance(distance: String?): String? {
    var newDistance = distance
    if (TextUtils.isEmpty(distance) || distance == "0" || distance == "0km") {
        newDistance = "        "
    } else {
        if (!newDistance!!.contains("km")) {
            newDistance = String.format("%1\$skm", distance)
        }
    }
    return newDistance
}
