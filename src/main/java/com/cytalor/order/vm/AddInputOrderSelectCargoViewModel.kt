/*
 * Forwards a cargo operation, named by the operation string, together with the cargo fields to
 * GoodsRepository.saveGoods, and returns the repository's LiveData unchanged for the screen to
 * observe.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.GoodsRepository
import com.cytalor.common.api.ApiResponse

/**
 * 添加或选择货物信息
 */
class AddInputOrderSelectCargoViewModel : ViewModel() {

    /**
     * Created together with the ViewModel, so each instance uses its own repository.
     */
    private val cargoRepository = GoodsRepository()


    /**
     * Every field except operation is a nullable String and is passed positionally, so swapping
     * two arguments here would still compile but send the wrong field.
     */
    fun operateCargo(
        operation: String, goodsId: String?,
        goodsName: String?, weight: String?,
        longSize: String?, wideSize: String?,
        heightSize: String?, type: String?, specification: String?, articleNumber: String?
    ):
            LiveData<ApiResponse<Any>> {
        return cargoRepository.saveGoods(
            operation,
            goodsId,
            goodsName,
            weight,
            longSize,
            wideSize,
            heightSize,
            type,
            specification,
            articleNumber
        )
    }
}
