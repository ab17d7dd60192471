package com.cytalor.car.bean

/**
 * Only plate_no, gabarite and inspection_record are non-null; every other field may be null.
 */
class VehicleLicenseBackData(
    /// 整备质量
    var curb_weight: String?,
    /// 车牌号
    var plate_no: String,
    /// 准牵引总质量
    var traction_weight: String?,
    /// 核定载人数
    var approved_passengers_capacity: String?,
    /// 外廓尺寸
    var gabarite: String,
    /// 总质量
    var total_mass: String?,
    /// 档案编号
    var archives_no: String?,
    /// 检验记录
    var inspection_record: String,
    /// 燃料种类
    var fuel_type: String?,
    /// 核定载质量
    var approved_load_capacity: String?,
    /// 备注
    var remark: String?,
    var length: String?,
    var weight: String?
)
