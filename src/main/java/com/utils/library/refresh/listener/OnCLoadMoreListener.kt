/*
 * A callback interface with a single no-argument method, onLoadMore.
 */
package com.utils.library.refresh.listener

interface OnCLoadMoreListener {
    fun onLoadMore()
}
