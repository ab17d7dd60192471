/*
 * Declares an empty interface with no members; CargoListBase implements it.
 */
package app.order.cargo.view

interface CargoMarker
