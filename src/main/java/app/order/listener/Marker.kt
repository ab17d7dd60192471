package app.order.listener

/**
 * 标记接口
 */
interface Marker {
}
