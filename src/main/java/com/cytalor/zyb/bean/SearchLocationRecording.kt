package com.cytalor.zyb.bean

/**
 * 搜索位置过的车牌号实体 moudle
 */
data class SearchLocationRecording(var plate_license: String?){

}
