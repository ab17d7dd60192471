/*
 * A Runnable that clears Glide's whole disk cache, which Glide requires to happen off the main
 * thread.
 */
package app.imageengine.glide

import com.bumptech.glide.Glide
import com.cytalor.base.base.BaseApplication

object CacheInitializer : Runnable {
    override fun run() {
        Glide.get(BaseApplication.sApp).clearDiskCache()
    }
}
