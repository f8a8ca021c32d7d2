/*
 * Holds typed references to the views of the voucher redemption history layout. inflate builds the
 * layout without a parent, looks each view up by ID and passes the results to the constructor,
 * along with a binding for the included toolbar. Plain views are not null-checked here, so a
 * lookup that finds nothing leaves that field null instead of throwing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import cgc.saudi.R;

/**
 * Binds activity_voucher_redemption_history; inflate looks the views up and passes them through the
 * constructor.
 */
public class ActivityVoucherRedemptionHistoryBinding implements ViewBinding {
    private final View root;

    @Override
    public View getRoot() {
        return root;
    }

	public final ImageView backIcon;
	public final ToolbarBinding includedToolbar;
	public final LinearLayout containerLayout;
	public final RecyclerView historyRecyclerView;
	public final ShimmerFrameLayout shimmerView;

	/**
	 * The parameters come in a different order from the field declarations. inflate passes its
	 * arguments by position: backIcon, containerLayout, shimmerView, includedToolbar,
	 * historyRecyclerView.
	 */
	protected ActivityVoucherRedemptionHistoryBinding( Object bindingComponent, View root, int localFieldCount, ImageView backIcon, LinearLayout containerLayout, ShimmerFrameLayout shimmerView, ToolbarBinding includedToolbar, RecyclerView historyRecyclerView )
	{
		this.root = root;
		this.backIcon = backIcon;
		this.containerLayout = containerLayout;
		this.shimmerView = shimmerView;
		this.includedToolbar = includedToolbar;
		this.historyRecyclerView = historyRecyclerView;
	}

	public static ActivityVoucherRedemptionHistoryBinding inflate( LayoutInflater inflater )
	{
		// Passes a null component to the two-argument form, which does all the work.
		return inflate(inflater, null);
	}

	@Deprecated
	public static ActivityVoucherRedemptionHistoryBinding inflate( LayoutInflater inflater, Object component )
	{
		// Inflated with no parent, so the root starts unattached and has no parent layout params.
		// The caller must add it to the screen.
		View root = inflater.inflate(R.layout.activity_voucher_redemption_history, null, false);
        return new ActivityVoucherRedemptionHistoryBinding(null, root, 0, ViewBindings.findChildViewById(root, R.id.backIcon), ViewBindings.findChildViewById(root, R.id.containerLayout), ViewBindings.findChildViewById(root, R.id.shimmerView), ToolbarBinding.bind(ViewBindings.findChildViewById(root, R.id.includedToolbar)), ViewBindings.findChildViewById(root, R.id.historyRecyclerView));
	}
}
