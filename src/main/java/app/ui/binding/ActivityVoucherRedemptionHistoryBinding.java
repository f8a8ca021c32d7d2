package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Abstract: instances come from a subclass that supplies the views through the protected
 * constructor.
 */
public abstract class ActivityVoucherRedemptionHistoryBinding extends ViewDataBinding
{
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
		super( paramObject, paramView, paramInt );
		this.backIcon = paramImageView;
		this.containerLayout = paramLinearLayout;
		this.shimmerView = paramShimmerFrameLayout;
		this.includedToolbar = paramToolbarBinding;
		this.historyRecyclerView = paramRecyclerView;
	}

	public static ActivityVoucherRedemptionHistoryBinding inflate( LayoutInflater paramLayoutInflater )
	{
		// Both overloads inflate with no parent and without attaching.
		return inflate( paramLayoutInflater, androidx.databinding.f_2.d() );
	}

	@Deprecated
	public static ActivityVoucherRedemptionHistoryBinding inflate( LayoutInflater paramLayoutInflater, Object paramObject )
	{
		// The cast assumes this layout always yields this binding type.
		return ( ActivityVoucherRedemptionHistoryBinding ) ViewDataBinding.l( paramLayoutInflater, cgc.saudi.R.layout.activity_voucher_redemption_history, null, false, paramObject );
	}
}
