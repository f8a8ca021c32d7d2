package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dortatia.connect.mainScreen.features.operationalHours.view.OperationalHoursCardView;

/**
 * The root OperationalHoursCardView is exposed twice, as rootView and as operationalHoursCard.
 */
public final class OperationalHoursCardBinding implements androidx.viewbinding.ViewBinding
{
	private final OperationalHoursCardView rootView;
	public final FrameLayout nextDatesLayout;
	public final TextView nextDatesTextView;
	public final LinearLayout nextOperationalHoursContainerLayout;
	public final OperationalHoursCardView operationalHoursCard;
	public final TextView serviceStatusIntervalTextView;
	public final TextView serviceStatusTextView;

	private OperationalHoursCardBinding( OperationalHoursCardView paramOperationalHoursCardView, FrameLayout paramFrameLayout, TextView paramTextView1, LinearLayout paramLinearLayout, OperationalHoursCardView paramOperationalHoursCardView2, TextView paramTextView2, TextView paramTextView3 )
	{
		this.rootView = paramOperationalHoursCardView;
		this.nextDatesLayout = paramFrameLayout;
		this.nextDatesTextView = paramTextView1;
		this.nextOperationalHoursContainerLayout = paramLinearLayout;
		this.operationalHoursCard = paramOperationalHoursCardView2;
		this.serviceStatusIntervalTextView = paramTextView2;
		this.serviceStatusTextView = paramTextView3;
	}

	public static OperationalHoursCardBinding bind( View paramView )
	{
		// i is reassigned before each lookup so the error names the first missing ID.
		int i = cgc.saudi.R.id.nextDatesLayout;
		FrameLayout frameLayout = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.nextDatesLayout );
		if( frameLayout != null )
		{
			i = cgc.saudi.R.id.nextDatesTextView;
			TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.nextDatesTextView );
			if( textView1 != null )
			{
				i = cgc.saudi.R.id.nextOperationalHoursContainerLayout;
				LinearLayout linearLayout = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.nextOperationalHoursContainerLayout );
				if( linearLayout != null )
				{
					// The cast sits between lookups: it runs only after the first three are found,
					// and does not touch i. A root of another type throws ClassCastException, not
					// the missing-view error.
					OperationalHoursCardView operationalHoursCardView = ( OperationalHoursCardView ) paramView;
					i = cgc.saudi.R.id.serviceStatusIntervalTextView;
					TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.serviceStatusIntervalTextView );
					if( textView2 != null )
					{
						i = cgc.saudi.R.id.serviceStatusTextView;
						TextView textView3 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.serviceStatusTextView );
						if( textView3 != null )
						{
							// The same object goes in as both root and operationalHoursCard.
							return new OperationalHoursCardBinding( operationalHoursCardView, frameLayout, textView1, linearLayout, operationalHoursCardView, textView2, textView3 );
						}
					}
				}
			}
		}
		// Only the first missing view is reported. Later lookups never run.
		String s = paramView.getResources().getResourceName( i );
		throw new NullPointerException( "Missing required view with ID: ".concat( s ) );
	}

	public static OperationalHoursCardBinding inflate( LayoutInflater paramLayoutInflater )
	{
		// With no parent, nothing is attached and the root's layout_ attributes have no parent to
		// resolve against.
		return inflate( paramLayoutInflater, null, false );
	}

	public static OperationalHoursCardBinding inflate( LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean )
	{
		// attachToRoot is false here. Attaching is left to addView, which needs a non-null parent
		// when the flag is true.
		View view = paramLayoutInflater.inflate( cgc.saudi.R.layout.layout_operational_hours_card, paramViewGroup, false );
		if( paramBoolean )
		{
			paramViewGroup.addView( view );
		}
		return bind( view );
	}

		@Override
		public OperationalHoursCardView getRoot()
	{
		return rootView;
	}
}
