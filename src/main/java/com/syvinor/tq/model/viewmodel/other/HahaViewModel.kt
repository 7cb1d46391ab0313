/*
 * A view model that adds nothing to AbstractViewModel.
 */
package com.syvinor.tq.model.viewmodel.other

import com.utils.library.viewmodel.AbstractViewModel

class HahaViewModel : AbstractViewModel()
