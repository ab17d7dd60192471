/*
 * Declares a marker interface with no members, which UrlFileNamer implements.
 */
package app.filenames

interface UrlNameSource
