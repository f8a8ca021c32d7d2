package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.dortatia.connect.utils.ui.SnappingNestedScrollView;

/**
 * There is no inflate here, so callers bind an existing view. The root SnappingNestedScrollView is
 * exposed as both rootView and resultCardScrollView.
 */
public final class ResultCardErrorBinding implements androidx.viewbinding.ViewBinding
{
	private final SnappingNestedScrollView rootView;
	public final SnappingNestedScrollView resultCardScrollView;
	public final ConstraintLayout resultCardErrorLayout;
	public final Button routeErrorButton;
	public final TextView routeErrorDescriptionTextView;
	public final Button routeErrorSecondButton;
	public final TextView routeErrorSubtitleTextView;
	public final TextView routeErrorTitleTextView;

	private ResultCardErrorBinding( SnappingNestedScrollView paramSnappingNestedScrollView, SnappingNestedScrollView paramSnappingNestedScrollView2, ConstraintLayout paramConstraintLayout, Button paramButton1, TextView paramTextView1, Button paramButton2, TextView paramTextView2, TextView paramTextView3 )
	{
		this.rootView = paramSnappingNestedScrollView;
		this.resultCardScrollView = paramSnappingNestedScrollView2;
		this.resultCardErrorLayout = paramConstraintLayout;
		this.routeErrorButton = paramButton1;
		this.routeErrorDescriptionTextView = paramTextView1;
		this.routeErrorSecondButton = paramButton2;
		this.routeErrorSubtitleTextView = paramTextView2;
		this.routeErrorTitleTextView = paramTextView3;
	}

	public static ResultCardErrorBinding bind( View paramView )
	{
		// The root is cast before any lookup, so a root of the wrong type throws
		// ClassCastException before any missing-view check can run.
		SnappingNestedScrollView paramSnappingNestedScrollView = ( SnappingNestedScrollView ) paramView;
		// i tracks the current lookup so the error names the first ID not found.
		int i = cgc.saudi.R.id.resultCardErrorLayout;
		ConstraintLayout constraintLayout = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.resultCardErrorLayout );
		if( constraintLayout != null )
		{
			i = cgc.saudi.R.id.routeErrorButton;
			Button button1 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.routeErrorButton );
			if( button1 != null )
			{
				i = cgc.saudi.R.id.routeErrorDescriptionTextView;
				TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.routeErrorDescriptionTextView );
				if( textView1 != null )
				{
					i = cgc.saudi.R.id.routeErrorSecondButton;
					Button button2 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.routeErrorSecondButton );
					if( button2 != null )
					{
						i = cgc.saudi.R.id.routeErrorSubtitleTextView;
						TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.routeErrorSubtitleTextView );
						if( textView2 != null )
						{
							i = cgc.saudi.R.id.routeErrorTitleTextView;
							TextView textView3 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.routeErrorTitleTextView );
							if( textView3 != null )
							{
								// The same scroll view instance fills both the root and
								// resultCardScrollView.
								return new ResultCardErrorBinding( paramSnappingNestedScrollView, paramSnappingNestedScrollView, constraintLayout, button1, textView1, button2, textView2, textView3 );
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null. The message carries that view's resource name.
		String s = paramView.getResources().getResourceName( i );
		throw new NullPointerException( "Missing required view with ID: ".concat( s ) );
	}

		@Override
		public SnappingNestedScrollView getRoot()
	{
		return rootView;
	}
}
