/*
 * Shows a list of ride categories, each row holding a title and its own nested list of routes
 * drawn by a RouteAdapter. Route clicks from any nested list are cast to NormalRouteModel and
 * passed up through onRouteClick. Diffing compares whole categories by equality, so a category
 * with any changed field counts as a different item: its row is removed and inserted rather than
 * updated in place.
 */
package routes.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.RideCategoryBinding

import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RideCategoryModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel

class RideCategoryAdapter : ListAdapter<RideCategoryModel, RideCategoryAdapter.RideCategoryViewHolder>(RideCategoryDiffCallback()) {

    /**
     * The default does nothing. The nested click lambdas read this property only when a click
     * happens, so assigning it after rows are bound still takes effect.
     */
    var onRouteClick: (RouteModel) -> Unit = {}

    override fun onBindViewHolder(holder: RideCategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RideCategoryViewHolder {
        val binding = RideCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )

        return RideCategoryViewHolder(binding)
    }

    inner class RideCategoryViewHolder(private val binding: RideCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: RideCategoryModel) {
            binding.apply {
                categoryTitle.text = item.categoryName
                // A fresh nested adapter is built on every bind, so its selected position starts
                // again at 0 whenever a category row is bound or recycled.
                val ridesAdapter = RouteAdapter()
                ridesRecyclerView.adapter = ridesAdapter
                val dividerItemDecoration = DividerItemDecoration(ridesRecyclerView.context, DividerItemDecoration.VERTICAL)
                // A recycled row already has its divider, so the new decoration is added only when
                // the view has none; otherwise each rebind would stack another divider.
                if (ridesRecyclerView.itemDecorationCount == 0) ridesRecyclerView.addItemDecoration(dividerItemDecoration)
                ridesAdapter.submitList(item.rides)
                // The route's position in the nested list is ignored; only the route goes up.
                ridesAdapter.onItemClick = { routeModel: RouteModel, _: Int ->
                    onRouteClick((routeModel as NormalRouteModel))
                }
            }
        }
    }

    class RideCategoryDiffCallback : DiffUtil.ItemCallback<RideCategoryModel>() {
        override fun areItemsTheSame(oldItem: RideCategoryModel, newItem: RideCategoryModel): Boolean {
            // Identity and contents both use equality, so both checks always give the same answer
            // for a pair.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: RideCategoryModel, newItem: RideCategoryModel): Boolean {
            return oldItem == newItem
        }
    }
}
