/*
 * Stores order detail view data and request parameters in two lists, with removal by index,
 * setters that store the caller's list and getters that return the live lists. It stays abstract,
 * so subclasses supply the data source methods.
 */
package app.order.detail.view

import com.cytalor.order.bean.InputOrderDetailRequestParams
import com.cytalor.order.bean.InputOrderDetailViewData
import java.util.ArrayList

abstract class InputOrderDetailListBase : InputOrderDetailDataSource {

    @JvmField
    var viewDataList = ArrayList<InputOrderDetailViewData>()
    @JvmField
    var requestParamsList = ArrayList<InputOrderDetailRequestParams>()


    open fun removeViewDataAt(index: Int){
        // Only removes when index is at most size minus one; on an empty list the check is -1 >=
        // index, so index 0 is ignored.
        if (viewDataList.size -1 >= index){
            viewDataList.removeAt(index)
        }
    }
    open fun removeRequestParamsAt(index: Int){
        if (requestParamsList.size -1 >= index){
            requestParamsList.removeAt(index)
        }
    }

    fun getRequestParams2(): ArrayList<InputOrderDetailRequestParams> {
        return requestParamsList;
    }

    fun getViewDataList2(): ArrayList<InputOrderDetailViewData> {
        return viewDataList;
    }

    open fun setRequestParams(requestParams: ArrayList<InputOrderDetailRequestParams>?){
        requestParams?:return
        this.requestParamsList = requestParams;
    }
    open fun setViewDataList(viewDataList: ArrayList<InputOrderDetailViewData>?){
        viewDataList?:return
        this.viewDataList = viewDataList;
    }
}
