/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.cytalor.common.bean

class AddImage
