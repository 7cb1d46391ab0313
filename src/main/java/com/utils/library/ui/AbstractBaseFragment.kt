/*
 * A base fragment that builds its view binding in onCreateView and gets its view model lazily from
 * ViewModelProvider. Subclasses supply the binding, the view model class and a setup step. That
 * step runs from onViewCreated, after the binding exists.
 */
package com.utils.library.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.utils.library.viewmodel.AbstractViewModel

abstract class AbstractBaseFragment<VB : ViewBinding, VM : AbstractViewModel> : Fragment() {

    private var viewBinding: VB? = null

    /**
     * Throws if read before onCreateView or when getBinding returned null.
     */
    val binding: VB get() = viewBinding!!

    /**
     * The view model is scoped to this fragment and created on first read, so the same instance
     * lasts as long as the fragment's ViewModelStore.
     */
    val mViewmodel by lazy { ViewModelProvider(this).get(getViewModel()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = getBinding(inflater, container)
        // A null binding gives a null view, so the fragment shows no UI.
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentViewCreated(view, savedInstanceState)
    }

    protected abstract fun getBinding(inflater: LayoutInflater, container: ViewGroup?): VB?

    protected abstract fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?)

    protected abstract fun getViewModel(): Class<VM>
}
