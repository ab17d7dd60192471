/*
 * Supplies the advertisement from a local cache or from the network. When the caller allows the
 * cache and ObjectPrefs holds an Advertising, that copy is posted at once and no request is made.
 * Otherwise the network LiveData is mapped, so that each successful response is saved before it is
 * passed on.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.api.service.AdvertisingApi
import app.imagecompress.ObjectPrefs
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.Advertising

class AdvertisingRepository {
    fun loadAdvertising(useCache: Boolean): LiveData<ApiResponse<Advertising>> {
        val holder = MutableLiveData<ApiResponse<Advertising>>()
        val local = ObjectPrefs.load(Advertising::class.java)
        if (useCache && local != null) {
            // postValue delivers on the main thread later, so an observer attached right after
            // this returns still receives the cached value.
            holder.postValue(ApiResponse.success("读取缓存成功", local))
            return holder
        }
        val params = ParamMap()
        // A fetched ad is written back to the cache for later cached reads.
        return Transformations.map(HttpManager.createService(AdvertisingApi::class.java)
            .fetchAdvertising(params)) {
            // A failed response or null data leaves the cache untouched. The response is passed on
            // unchanged in every case.
            it.data?.takeIf { _ -> it.isSuccessful }?.let { ad -> ObjectPrefs.save(ad, Advertising::class.java) }
            it
        }
    }
}
