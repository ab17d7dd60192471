package app.car.adapter

/** [CarSourceActionHandler] 实现的标记接口 */
interface CarSourceActionContract
