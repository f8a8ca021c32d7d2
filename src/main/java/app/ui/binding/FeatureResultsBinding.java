package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import io.dortatia.connect.utils.ui.SlidingAnimationButton;

/**
 * All six views of feature_results are required, and the root must be a RelativeLayout.
 */
public final class FeatureResultsBinding implements androidx.viewbinding.ViewBinding
{
	private final RelativeLayout rootView;
	public final SlidingAnimationButton deepLinkButton;
	public final RecyclerViewPager resultsRecyclerViewPager;
	public final TextView routesErrorDescriptionTextView;
	public final ImageView routesErrorImage;
	public final LinearLayout routesErrorLayout;
	public final TextView routesErrorTitleTextView;

	private FeatureResultsBinding( RelativeLayout paramRelativeLayout, SlidingAnimationButton paramSlidingAnimationButton, RecyclerViewPager paramRecyclerViewPager, TextView paramTextView1, ImageView paramImageView, LinearLayout paramLinearLayout, TextView paramTextView2 )
	{
		this.rootView = paramRelativeLayout;
		this.deepLinkButton = paramSlidingAnimationButton;
		this.resultsRecyclerViewPager = paramRecyclerViewPager;
		this.routesErrorDescriptionTextView = paramTextView1;
		this.routesErrorImage = paramImageView;
		this.routesErrorLayout = paramLinearLayout;
		this.routesErrorTitleTextView = paramTextView2;
	}

	public static FeatureResultsBinding bind( View paramView )
	{
		// i is set before each lookup so that, on failure, the message names the view that was
		// missing, not the last one found.
		int i = cgc.saudi.R.id.deepLinkButton;
		SlidingAnimationButton slidingAnimationButton = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.deepLinkButton );
		if( slidingAnimationButton != null )
		{
			i = cgc.saudi.R.id.resultsRecyclerViewPager;
			RecyclerViewPager recyclerViewPager = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.resultsRecyclerViewPager );
			if( recyclerViewPager != null )
			{
				i = cgc.saudi.R.id.routesErrorDescriptionTextView;
				TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.routesErrorDescriptionTextView );
				if( textView1 != null )
				{
					i = cgc.saudi.R.id.routesErrorImage;
					ImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.routesErrorImage );
					if( imageView != null )
					{
						i = cgc.saudi.R.id.routesErrorLayout;
						LinearLayout linearLayout = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.routesErrorLayout );
						if( linearLayout != null )
						{
							i = cgc.saudi.R.id.routesErrorTitleTextView;
							TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.routesErrorTitleTextView );
							if( textView2 != null )
							{
								// The root cast happens only after every lookup succeeds. A root
								// of the wrong type then throws ClassCastException, not the
								// missing-view error.
								return new FeatureResultsBinding( ( RelativeLayout ) paramView, slidingAnimationButton, recyclerViewPager, textView1, imageView, linearLayout, textView2 );
							}
						}
					}
				}
			}
		}
		// Only the first missing view is reported. Views after it are never looked up.
		String s = paramView.getResources().getResourceName( i );
		throw new NullPointerException( "Missing required view with ID: ".concat( s ) );
	}

	public static FeatureResultsBinding inflate( LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean )
	{
		// Inflated unattached, so the parent only supplies layout params. When the flag is true,
		// addView attaches it, and the parent must not be null.
		View view = paramLayoutInflater.inflate( cgc.saudi.R.layout.feature_results, paramViewGroup, false );
		if( paramBoolean )
		{
			paramViewGroup.addView( view );
		}
		return bind( view );
	}

		@Override
		public RelativeLayout getRoot()
	{
		return rootView;
	}
}
