/*
 * Supplies address-picker data as LiveData. Provinces come from a SelectAddress stored in
 * ObjectPrefs when one exists, otherwise from the AppApi request. Distance options are a fixed
 * in-memory list. Callers observe the returned LiveData to get an ApiResponse.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.imagecompress.ObjectPrefs
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Province
import com.cytalor.common.bean.SelectAddress
import com.cytalor.common.bean.SelectAddressDistance
import app.module.base.ui.TitleBarBase

/**
 *  地址选择器的ViewModel
 */
class AddressViewModel : TitleBarBase() {

    /**
     * 获取地址列表
     */
    fun getAddressList(): LiveData<ApiResponse<List<Province>>> {

        val data = MutableLiveData<ApiResponse<List<Province>>>()

        /* 如果缓存地址数据存在到直接获取对象数据*/
        if (ObjectPrefs.exists(SelectAddress::class.java)) {

            // exists does not guarantee that load succeeds. A null load posts nothing, so the
            // returned LiveData never emits.
            val addressList: SelectAddress? = ObjectPrefs.load(SelectAddress::class.java)

            addressList?.run {
                data.postValue(ApiResponse.success("获取缓存成功", addressList.list))
            }

        } else {

            val params = ParamMap().apply {

            }
            // On a cache miss the service's own LiveData is returned, and the local one is
            // dropped.
            return HttpManager.createService(AppApi::class.java).getAddressIos(params)
        }
        return data
    }

    /**
     * 获取距离的options
     */
    fun getDistanceOptions(): LiveData<ApiResponse<List<SelectAddressDistance>>> {

        val data = MutableLiveData<ApiResponse<List<SelectAddressDistance>>>()

        val options = mutableListOf<SelectAddressDistance>()
        options.add(SelectAddressDistance("30", true))
        options.add(SelectAddressDistance("50", false))
        options.add(SelectAddressDistance("80", false))
        options.add(SelectAddressDistance("100", false))
        options.add(SelectAddressDistance("120", false))
        options.add(SelectAddressDistance("150", false))
        options.add(SelectAddressDistance("200", false))
        options.add(SelectAddressDistance("300", false))

        // The value is set synchronously, so this call must run on the main thread. Of the eight
        // options, only "30" is flagged true.
        data.value = ApiResponse.success("获取成功", options)

        return data
    }


}
