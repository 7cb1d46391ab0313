package com.utils.library.viewmodel

import androidx.lifecycle.ViewModel

/** Base of the screens' view models; open, so a screen without its own can use it directly. */
open class AbstractViewModel : ViewModel()
