/*
 * Shows one check box row for each option. Each box is checked from the model's isSelected flag,
 * and each user toggle goes to one listener as the row's position and new state. The adapter never
 * writes isSelected itself, so the listener's owner must update the models to keep rebinding
 * correct.
 */
package io.dortatia.connect.mainScreen.features.options.view

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import io.dortatia.connect.mainScreen.features.options.model.OptionModel

/** Ride option rows: one check box each; a toggle is reported with the row's position. */
class OptionsAdapter : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    private var options: List<OptionModel> = emptyList()
    /**
     * A no-op until a listener is set, so toggles made before then are dropped.
     */
    private var onOptionToggled: (Int, Boolean) -> Unit = { _, _ -> }

    fun setOptions(options: List<OptionModel>) {
        this.options = options
        // Redraws every row, since the list is replaced wholesale with no diffing.
        notifyDataSetChanged()
    }

    fun setOnOptionToggledListener(listener: (Int, Boolean) -> Unit) {
        onOptionToggled = listener
    }

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(CheckBox(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        with(holder.checkBox) {
            // The old listener is removed first. Otherwise setting the checked state of a recycled
            // box would report a toggle for the row it showed before.
            setOnCheckedChangeListener(null)
            text = option.title
            isChecked = option.isSelected
            // The position is read at click time, so it follows moves after binding. It can be
            // RecyclerView.NO_POSITION for a row that is no longer bound.
            setOnCheckedChangeListener { _, checked -> onOptionToggled(holder.bindingAdapterPosition, checked) }
        }
    }

    class OptionViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)
}
