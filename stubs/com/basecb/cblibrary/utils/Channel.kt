// Stand-in for the host SDK's channel filter: no channel is filtered in this build.
package com.basecb.cblibrary.utils

import android.content.Context

fun isFilterChannel(context: Context): Boolean = false
