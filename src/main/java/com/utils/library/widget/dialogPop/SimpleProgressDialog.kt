package com.utils.library.widget.dialogPop

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A plain loading dialog: a spinning progress bar. */
class SimpleProgressDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
