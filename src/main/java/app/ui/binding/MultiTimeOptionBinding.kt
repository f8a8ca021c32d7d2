/*
 * Binds multi_time_option, a merge layout whose children are inflated straight into the given
 * parent, so the parent is the binding's root. Each property is looked up once with findViewById,
 * in declaration order, when the binding is built. routeError and checkoutComponent wrap their
 * subtrees in nested bindings.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cgc.saudi.R

/** multi_time_option, a merge layout: the parent is the root. */
class MultiTimeOptionBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Unlike ViewBindings.findChildViewById, findViewById also matches the root view itself.
     */
    val comparisonBar: View = rootView.findViewById(R.id.comparisonBar)
    val routesList: RecyclerView = rootView.findViewById(R.id.routesList)
    val bottomSheet: io.dortatia.connect.mainScreen.features.dalroBex.view.SnappingSheet = rootView.findViewById(R.id.bottomSheet)
    val errorContainer: View = rootView.findViewById(R.id.errorContainer)
    val errorImageView: android.widget.ImageView = rootView.findViewById(R.id.errorImageView)
    val errorTitleTextView: TextView = rootView.findViewById(R.id.errorTitleTextView)
    val errorDescriptionTextView: TextView = rootView.findViewById(R.id.errorDescriptionTextView)
    val resultsContainer: View = rootView.findViewById(R.id.resultsContainer)
    val routeError: ResultCardErrorBinding = ResultCardErrorBinding.bind(rootView.findViewById(R.id.routeError))
    val checkoutComponent: CheckoutComponentBinding = CheckoutComponentBinding(rootView.findViewById(R.id.checkoutComponent))
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): MultiTimeOptionBinding {
            inflater.inflate(R.layout.multi_time_option, parent)
            // The binding wraps parent, since the merge leaves no separate root.
            return MultiTimeOptionBinding(parent)
        }
    }
}

/**
 * Wraps the view with ID checkoutComponent and looks up passengerButton in it, including that view
 * itself.
 */
class CheckoutComponentBinding(private val rootView: View) : ViewBinding {
    val passengerButton: Button = rootView.findViewById(R.id.passengerButton)
    override fun getRoot() = rootView
}
