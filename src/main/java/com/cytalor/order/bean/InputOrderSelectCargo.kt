/*
 * Describes one cargo item with size, weight, codes and packing as nullable strings, and is
 * Serializable.
 */
package com.cytalor.order.bean

import java.io.Serializable

/**
 * Only select (false by default) and quantity can change, so a picked state and count can be set
 * later.
 */
data class InputOrderSelectCargo(
        var select: Boolean = false,
        val goodsId: String?,
        val goodsName: String?,
        val unit: String?,          //单位
        val weight: String?,        //重量
        val longSize: String?,        //长
        val wideSize: String?,     //宽
        val heightSize: String?,      //高
        val articleNumber: String?,         //货号
        val type: String?,      //物料类型
        val pack: String?,         //包装
        val companyCode: String?,       //物料公司码
        val specification: String?,       //规格
        var quantity: String?     //货品数量
) : Serializable
