package io.dortatia.connect.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's fragments: inflates the view binding, shows the fragment's title in its
 * activity and disposes the subscriptions added with addToDisposables when the view goes.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    /** Inflates the fragment's binding: (inflater, container, attachToParent). */
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    /** String resource of the title shown while this fragment is on screen; 0 for none. */
    open val toolbarTitle: Int
        get() = 0

    private var currentBinding: VB? = null

    /** Valid between onCreateView and onDestroyView. */
    protected val binding: VB
        get() = checkNotNull(currentBinding) { "The binding is used outside the view's lifetime" }

    private val viewDisposables = CompositeDisposable()

    /** Keeps the subscription until the fragment's view is destroyed. */
    protected fun Disposable.addToDisposables() {
        viewDisposables.add(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = bindingInflater(inflater, container, false)
        currentBinding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (toolbarTitle != 0) {
            activity?.title = getString(toolbarTitle)
        }
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
        currentBinding = null
    }

    /** Lets the fragment handle a back press; true when it did. */
    open fun onBackPressed(): Boolean = false
}
