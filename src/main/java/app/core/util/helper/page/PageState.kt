package app.core.util.helper.page

/** Holds a screen's page state; the vehicle certification screen keeps one. */
class PageState
