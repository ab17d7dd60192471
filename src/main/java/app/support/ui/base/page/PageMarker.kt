package app.support.ui.base.page

/**
 * Marks an activity as a page of its own (no members).
 */
interface PageMarker
