/*
 * Binds a results panel made of a deep-link button, a paging list of results and an error block
 * with an image, title and description. bind looks up all six views in a fixed order and throws
 * with the name of the first one missing. inflate builds the layout, attaches it only when asked,
 * and passes the new root to bind. getRoot returns that root as a RelativeLayout.
 */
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

public final class FeatureResultsBinding implements androidx.viewbinding.ViewBinding
{
	/**
	 * The cast to RelativeLayout in bind fixes this type. Public fields give direct access to each
	 * child.
	 */
	private final RelativeLayout rootView;
	public final SlidingAnimationButton deepLinkButton;
	public final RecyclerViewPager resultsRecyclerViewPager;
	public final TextView routesErrorDescriptionTextView;
	public final ImageView routesErrorImage;
	/**
	 * Container for the two error text views and the image. All three are also bound on their own.
	 */
	public final LinearLayout routesErrorLayout;
	public final TextView routesErrorTitleTextView;

	private FeatureResultsBinding( RelativeLayout rootView, SlidingAnimationButton deepLinkButton, RecyclerViewPager resultsRecyclerViewPager, TextView routesErrorDescriptionTextView, ImageView routesErrorImage, LinearLayout routesErrorLayout, TextView routesErrorTitleTextView )
	{
		this.rootView = rootView;
		this.deepLinkButton = deepLinkButton;
		this.resultsRecyclerViewPager = resultsRecyclerViewPager;
		this.routesErrorDescriptionTextView = routesErrorDescriptionTextView;
		this.routesErrorImage = routesErrorImage;
		this.routesErrorLayout = routesErrorLayout;
		this.routesErrorTitleTextView = routesErrorTitleTextView;
	}

	/**
	 * All six views are required, including the error views. A layout that has the results list
	 * but no error block still fails here.
	 */
	public static FeatureResultsBinding bind( View rootView )
	{
		// id is set before each lookup so that, on failure, the message names the view that was
		// missing, not the last one found.
		int id = cgc.saudi.R.id.deepLinkButton;
		SlidingAnimationButton slidingAnimationButton = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.deepLinkButton );
		if( slidingAnimationButton != null )
		{
			id = cgc.saudi.R.id.resultsRecyclerViewPager;
			RecyclerViewPager recyclerViewPager = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.resultsRecyclerViewPager );
			if( recyclerViewPager != null )
			{
				id = cgc.saudi.R.id.routesErrorDescriptionTextView;
				TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.routesErrorDescriptionTextView );
				if( textView1 != null )
				{
					id = cgc.saudi.R.id.routesErrorImage;
					ImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.routesErrorImage );
					if( imageView != null )
					{
						id = cgc.saudi.R.id.routesErrorLayout;
						LinearLayout linearLayout = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.routesErrorLayout );
						if( linearLayout != null )
						{
							id = cgc.saudi.R.id.routesErrorTitleTextView;
							TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.routesErrorTitleTextView );
							if( textView2 != null )
							{
								// The cast happens only after every lookup succeeds. A root of
								// another type throws ClassCastException at this point.
								return new FeatureResultsBinding( ( RelativeLayout ) rootView, slidingAnimationButton, recyclerViewPager, textView1, imageView, linearLayout, textView2 );
							}
						}
					}
				}
			}
		}
		// For example, if routesErrorImage is absent, the first three lookups succeed, id is
		// routesErrorImage when the fourth returns null, and the message names that resource.
		String missingId = rootView.getResources().getResourceName( id );
		throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
	}

	public static FeatureResultsBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent )
	{
		// attachToRoot is false so that the call returns the new view, not the parent. Attaching
		// happens in the next step.
		View view = inflater.inflate( cgc.saudi.R.layout.feature_results, parent, false );
		if( attachToParent )
		{
			// Requires a non-null parent whenever attachToParent is true.
			parent.addView( view );
		}
		return bind( view );
	}

		@Override
		public RelativeLayout getRoot()
	{
		return rootView;
	}
}
