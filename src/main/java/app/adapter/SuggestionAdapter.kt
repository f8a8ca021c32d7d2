/*
 * Lists autocomplete suggestions, each row showing a name and a description. A tapped row is
 * reported to the SuggestionClickListener passed to the constructor. setSuggestions swaps the list
 * and redraws every row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemAutocompleteBinding
import io.dortatia.connect.data.autocomplete.Suggestion

class SuggestionAdapter(private var mContext: Context, private var mList: List<Suggestion>, private var listner: SuggestionClickListener) :
        RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder>() {
    inner class SuggestionViewHolder(val binding: ItemAutocompleteBinding) :
            RecyclerView.ViewHolder(binding.root)

    // The ItemAutocompleteBinding ViewHolder is inflated here
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val binding =
            ItemAutocompleteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SuggestionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val binding = holder.binding
        binding.titleTextView.text = mList[position].name
        binding.subTitleTextView.text = mList[position].description
        // Passes both the index from this bind and the item read from mList when the tap happens.
        holder.itemView.setOnClickListener { listner.onSuggestionClicked(position, mList[position]) }
    }

    override fun getItemCount(): Int = mList.size
    /**
     * Implemented by whoever creates the adapter, and called once for each row tap.
     */
    interface SuggestionClickListener{
        fun onSuggestionClicked(position: Int, suggestion: Suggestion)
    }
    /**
     * Replaces the list and rebinds every row; an empty list shows no rows.
     */
    fun setSuggestions(subscriptionList: List<Suggestion>) {
        mList = subscriptionList
        notifyDataSetChanged() // Notify the adapter that the data has changed
    }
}
