/*
 * Marker interface that declares no members for implementers to provide.
 */
package app.order.binder

interface ItemClickMarker
