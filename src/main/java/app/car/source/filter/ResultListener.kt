/*
 * Receives the filters gathered by MoreSearchPopup when confirm is tapped.
 */
package app.car.source.filter

interface ResultListener {
    fun onResult(result: MoreSearchPopup.MoreSearchResult)
}
