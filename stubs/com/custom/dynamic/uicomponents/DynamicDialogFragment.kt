// Stand-in for the dynamic UI components library's dialog: a plain DialogFragment.
package com.custom.dynamic.uicomponents

import androidx.fragment.app.DialogFragment

open class DynamicDialogFragment : DialogFragment()
