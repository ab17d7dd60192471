/*
 * Lists a cargo owner's saved cargo entries and deletes one, reading through SelectCargoRepository
 * and deleting through GoodsRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.GoodsRepository
import app.order.network.SelectCargoRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.InputOrderSelectCargo

/**
 * 录单选择货物列表
 */
class InputOrderSelectCargoViewModel : ViewModel() {

    private val selectCargoRepository = SelectCargoRepository()
    private val cargoOperationRepository = GoodsRepository()


    fun getInputOrderCargoList(
        cargo_owner_id: Int
    ): LiveData<ApiResponse<List<InputOrderSelectCargo>>> {
        return selectCargoRepository.listSelectCargo(cargo_owner_id)
    }

    /**
     * Deletes through the same saveGoods call that AddInputOrderSelectCargoViewModel uses, giving
     * only the operation "delete" and the id.
     */
    fun deleteInputOrderCargo(id:String): LiveData<ApiResponse<Any>> {
        return cargoOperationRepository.saveGoods("delete",id)
    }
}
