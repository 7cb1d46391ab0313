/*
 * Permission-result callbacks whose empty defaults let implementers override only what they need.
 */
package com.utils.library.ui

interface BaseContract {
    interface BaseView {
        fun onPermissionGranted() {}

        fun onPermissionDenied() {}
    }
}
