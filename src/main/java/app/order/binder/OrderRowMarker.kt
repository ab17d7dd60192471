/*
 * Marker interface with no members, so implementers need no methods.
 */
package app.order.binder

interface OrderRowMarker
