package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.GoodsRepository
import com.cytalor.common.api.ApiResponse

/**
 * 添加或选择货物信息
 */
class AddInputOrderSelectCargoViewModel : ViewModel() {

    private val cargoRepository = GoodsRepository()


    /**
     * Arguments must stay in saveGoods' order: every field after operateType is a String?, so
     * swapping two of them still compiles and sends the wrong values.
     */
    fun operateCargo(
        operateType: String, goods_id: String?,
        goods_type_id: String?, goods_cardinality_type: String?,
        goods_cardinality_value: String?, goods_weight: String?,
        goods_volume: String?, piece: String?, is_dangerous: String?, nucleic_acid_code: String?
    ):
            LiveData<ApiResponse<Any>> {
        return cargoRepository.saveGoods(
            operateType,
            goods_id,
            goods_type_id,
            goods_cardinality_type,
            goods_cardinality_value,
            goods_weight,
            goods_volume,
            piece,
            is_dangerous,
            nucleic_acid_code
        )
    }
}
