/*
 * A callback interface with a single no-argument method, onRefresh.
 */
package com.utils.library.refresh.listener

interface OnCRefreshListener {
    fun onRefresh()
}
