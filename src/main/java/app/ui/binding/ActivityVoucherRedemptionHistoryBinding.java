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
	 * Parameter order (image, layout, shimmer, toolbar, recycler) differs from field order.
	 * Callers must follow the parameters.
	 */
	protected ActivityVoucherRedemptionHistoryBinding( Object paramObject, View paramView, int paramInt, ImageView paramImageView, LinearLayout paramLinearLayout, ShimmerFrameLayout paramShimmerFrameLayout, ToolbarBinding paramToolbarBinding, RecyclerView paramRecyclerView )
	{
		this.root = paramView;
		this.backIcon = paramImageView;
		this.containerLayout = paramLinearLayout;
		this.shimmerView = paramShimmerFrameLayout;
		this.includedToolbar = paramToolbarBinding;
		this.historyRecyclerView = paramRecyclerView;
	}

	public static ActivityVoucherRedemptionHistoryBinding inflate( LayoutInflater paramLayoutInflater )
	{
		// Both overloads inflate with no parent and without attaching.
		return inflate(paramLayoutInflater, null);
	}

	@Deprecated
	public static ActivityVoucherRedemptionHistoryBinding inflate( LayoutInflater inflater, Object paramObject )
	{
		View root = inflater.inflate(R.layout.activity_voucher_redemption_history, null, false);
        return new ActivityVoucherRedemptionHistoryBinding(null, root, 0, ViewBindings.findChildViewById(root, R.id.backIcon), ViewBindings.findChildViewById(root, R.id.containerLayout), ViewBindings.findChildViewById(root, R.id.shimmerView), ToolbarBinding.bind(ViewBindings.findChildViewById(root, R.id.includedToolbar)), ViewBindings.findChildViewById(root, R.id.historyRecyclerView));
	}
}
