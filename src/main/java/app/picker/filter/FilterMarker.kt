/*
 * Declares FilterMarker, an interface with no members, implementable as a tag.
 */
package app.picker.filter

interface FilterMarker
