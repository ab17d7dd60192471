/*
 * Concrete listener with load-more off, keeping only the image pause during drags.
 */
package com.cytalor.common.ext.img

class OnImageLoaderRecyclerViewScrollListener : OnRecyclerViewScrollListener()
