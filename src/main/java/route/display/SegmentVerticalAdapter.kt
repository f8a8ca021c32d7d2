/*
 * Binds each SegmentVerticalAdapter.Holder to one SegmentVerticalModel by position.
 * updateSegmentModels swaps the whole list and redraws every row.
 */
package route.display

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SegmentRouteBinding
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModel

/** The vertical timeline of a journey's segments: one row each with its time, name and detail. */
class SegmentVerticalAdapter : RecyclerView.Adapter<SegmentVerticalAdapter.Holder>() {

    private var segments: List<SegmentVerticalModel> = emptyList()

    class Holder(val binding: SegmentRouteBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateSegmentModels(models: List<SegmentVerticalModel>) {
        // Copies the list, so later changes to the caller's list do not reach the rows until the
        // next update.
        segments = models.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = segments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(SegmentRouteBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val segment = segments[position]
        with(holder.binding) {
            indicatorText.text = segment.time
            tripTitle.text = segment.title
            // Shows the description when there is no subtitle.
            tripSubtitle.text = segment.subTitle ?: segment.description
            tripTime.text = segment.lineInfo
        }
    }
}
