/*
 * Binds an error card laid out inside a snapping scroll view. The card has a container, a title, a
 * subtitle, a description and two buttons. bind casts the root before any lookup, then requires
 * the six child views in a fixed order and throws with the name of the first one missing. No
 * inflate method is shown here, so callers bind a view they already hold. The root is exposed both
 * through getRoot and as resultCardScrollView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.dortatia.connect.utils.ui.SnappingNestedScrollView;

public final class ResultCardErrorBinding implements androidx.viewbinding.ViewBinding
{
	/**
	 * The same object as resultCardScrollView. Both come from the cast at the start of bind.
	 */
	private final SnappingNestedScrollView rootView;
	/**
	 * No lookup fills this field. It is the root, passed to the constructor twice.
	 */
	public final SnappingNestedScrollView resultCardScrollView;
	public final ConstraintLayout resultCardErrorLayout;
	public final Button routeErrorButton;
	public final TextView routeErrorDescriptionTextView;
	/**
	 * A second button, looked up separately from routeErrorButton. Both must exist.
	 */
	public final Button routeErrorSecondButton;
	public final TextView routeErrorSubtitleTextView;
	public final TextView routeErrorTitleTextView;

	private ResultCardErrorBinding( SnappingNestedScrollView rootView, SnappingNestedScrollView resultCardScrollView, ConstraintLayout resultCardErrorLayout, Button routeErrorButton, TextView routeErrorDescriptionTextView, Button routeErrorSecondButton, TextView routeErrorSubtitleTextView, TextView routeErrorTitleTextView )
	{
		this.rootView = rootView;
		this.resultCardScrollView = resultCardScrollView;
		this.resultCardErrorLayout = resultCardErrorLayout;
		this.routeErrorButton = routeErrorButton;
		this.routeErrorDescriptionTextView = routeErrorDescriptionTextView;
		this.routeErrorSecondButton = routeErrorSecondButton;
		this.routeErrorSubtitleTextView = routeErrorSubtitleTextView;
		this.routeErrorTitleTextView = routeErrorTitleTextView;
	}

	public static ResultCardErrorBinding bind( View rootView )
	{
		// The cast runs before any lookup, so a root of the wrong type throws ClassCastException
		// even when child views are missing.
		SnappingNestedScrollView resultCardScrollView = ( SnappingNestedScrollView ) rootView;
		// id tracks the current lookup so the error names the first ID not found.
		int id = cgc.saudi.R.id.resultCardErrorLayout;
		// The container is checked first. A card missing everything reports resultCardErrorLayout.
		ConstraintLayout constraintLayout = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.resultCardErrorLayout );
		if( constraintLayout != null )
		{
			id = cgc.saudi.R.id.routeErrorButton;
			Button button1 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.routeErrorButton );
			if( button1 != null )
			{
				id = cgc.saudi.R.id.routeErrorDescriptionTextView;
				TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.routeErrorDescriptionTextView );
				if( textView1 != null )
				{
					id = cgc.saudi.R.id.routeErrorSecondButton;
					Button button2 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.routeErrorSecondButton );
					if( button2 != null )
					{
						id = cgc.saudi.R.id.routeErrorSubtitleTextView;
						TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.routeErrorSubtitleTextView );
						if( textView2 != null )
						{
							id = cgc.saudi.R.id.routeErrorTitleTextView;
							TextView textView3 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.routeErrorTitleTextView );
							if( textView3 != null )
							{
								// resultCardScrollView fills both the root and the field of the
								// same name.
								return new ResultCardErrorBinding( resultCardScrollView, resultCardScrollView, constraintLayout, button1, textView1, button2, textView2, textView3 );
							}
						}
					}
				}
			}
		}
		// For example, if only routeErrorSecondButton is absent, the first three lookups succeed,
		// id then holds routeErrorSecondButton, and the message names it.
		String missingId = rootView.getResources().getResourceName( id );
		throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
	}

		@Override
		public SnappingNestedScrollView getRoot()
	{
		return rootView;
	}
}
