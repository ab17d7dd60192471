/*
 * A callback that receives one loaded resource, typed as nullable.
 */
package app.imageengine.glide

interface ResultCallback<T> {
    fun onResult(resource: T?)
}
