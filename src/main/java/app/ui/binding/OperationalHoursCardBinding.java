/*
 * Binds an operational-hours card whose root is itself an OperationalHoursCardView. The root is
 * exposed both through getRoot and as the operationalHoursCard field. bind looks up five child
 * views in a fixed order and casts the root partway through. A missing view throws with its
 * resource name, and a root of the wrong type throws ClassCastException. The inflate methods build
 * the layout_operational_hours_card layout, attach it only when asked, and bind the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dortatia.connect.mainScreen.features.operationalHours.view.OperationalHoursCardView;

public final class OperationalHoursCardBinding implements androidx.viewbinding.ViewBinding
{
	/**
	 * The same object as operationalHoursCard. Both come from one cast in bind.
	 */
	private final OperationalHoursCardView rootView;
	/**
	 * Holds nextDatesTextView. Both are looked up separately, so each must have its own ID.
	 */
	public final FrameLayout nextDatesLayout;
	public final TextView nextDatesTextView;
	public final LinearLayout nextOperationalHoursContainerLayout;
	/**
	 * No lookup fills this field. It is the root view itself, passed twice to the constructor.
	 */
	public final OperationalHoursCardView operationalHoursCard;
	public final TextView serviceStatusIntervalTextView;
	public final TextView serviceStatusTextView;

	private OperationalHoursCardBinding( OperationalHoursCardView rootView, FrameLayout nextDatesLayout, TextView nextDatesTextView, LinearLayout nextOperationalHoursContainerLayout, OperationalHoursCardView operationalHoursCard, TextView serviceStatusIntervalTextView, TextView serviceStatusTextView )
	{
		this.rootView = rootView;
		this.nextDatesLayout = nextDatesLayout;
		this.nextDatesTextView = nextDatesTextView;
		this.nextOperationalHoursContainerLayout = nextOperationalHoursContainerLayout;
		this.operationalHoursCard = operationalHoursCard;
		this.serviceStatusIntervalTextView = serviceStatusIntervalTextView;
		this.serviceStatusTextView = serviceStatusTextView;
	}

	public static OperationalHoursCardBinding bind( View rootView )
	{
		// id is reassigned before each lookup so the error names the first missing ID.
		int id = cgc.saudi.R.id.nextDatesLayout;
		// First in the order, so a card missing every view reports nextDatesLayout.
		FrameLayout frameLayout = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.nextDatesLayout );
		if( frameLayout != null )
		{
			id = cgc.saudi.R.id.nextDatesTextView;
			TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.nextDatesTextView );
			if( textView1 != null )
			{
				id = cgc.saudi.R.id.nextOperationalHoursContainerLayout;
				LinearLayout linearLayout = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.nextOperationalHoursContainerLayout );
				if( linearLayout != null )
				{
					// The cast sits between lookups: it runs only after the first three are found,
					// and does not touch id. A root of another type throws ClassCastException, not
					// the missing-view error.
					OperationalHoursCardView operationalHoursCardView = ( OperationalHoursCardView ) rootView;
					id = cgc.saudi.R.id.serviceStatusIntervalTextView;
					TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.serviceStatusIntervalTextView );
					if( textView2 != null )
					{
						id = cgc.saudi.R.id.serviceStatusTextView;
						TextView textView3 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.serviceStatusTextView );
						if( textView3 != null )
						{
							// operationalHoursCardView is passed twice, once as the root and once
							// as the operationalHoursCard field.
							return new OperationalHoursCardBinding( operationalHoursCardView, frameLayout, textView1, linearLayout, operationalHoursCardView, textView2, textView3 );
						}
					}
				}
			}
		}
		// id holds the ID of the lookup that failed. The cast above never changes it.
		String missingId = rootView.getResources().getResourceName( id );
		throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
	}

	public static OperationalHoursCardBinding inflate( LayoutInflater inflater )
	{
		// With no parent, layout params declared on the card's root are not applied by a parent.
		return inflate( inflater, null, false );
	}

	public static OperationalHoursCardBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent )
	{
		// The layout resource is layout_operational_hours_card. attachToRoot stays false so bind
		// receives the card itself.
		View view = inflater.inflate( cgc.saudi.R.layout.layout_operational_hours_card, parent, false );
		if( attachToParent )
		{
			// Requires a non-null parent whenever attachToParent is true.
			parent.addView( view );
		}
		return bind( view );
	}

		@Override
		public OperationalHoursCardView getRoot()
	{
		return rootView;
	}
}
