/*
 * Binds one autocomplete row: an arrow icon, a subtitle, a title and a type icon inside a
 * ConstraintLayout. bind requires all four views and throws with the name of the first one
 * missing. inflate builds a row, optionally attaches it, and binds it. With attachToParent false,
 * the parent still supplies layout params.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemAutocompleteBinding implements androidx.viewbinding.ViewBinding
{
	private final ConstraintLayout rootView;
	public final ImageView arrowImageView;
	public final TextView subTitleTextView;
	public final TextView titleTextView;
	/**
	 * The last of the four lookups in bind. A row without it fails even if the text views exist.
	 */
	public final ImageView typeIcon;

	private ItemAutocompleteBinding( ConstraintLayout rootView, ImageView arrowImageView, TextView subTitleTextView, TextView titleTextView, ImageView typeIcon )
	{
		this.rootView = rootView;
		this.arrowImageView = arrowImageView;
		this.subTitleTextView = subTitleTextView;
		this.titleTextView = titleTextView;
		this.typeIcon = typeIcon;
	}

	public static ItemAutocompleteBinding bind( View rootView )
	{
		// id follows each lookup so the error names the first missing ID.
		int id = cgc.saudi.R.id.arrowImageView;
		// Checked first, so a row that is missing several views reports arrowImageView.
		ImageView imageView1 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.arrowImageView );
		if( imageView1 != null )
		{
			id = cgc.saudi.R.id.subTitleTextView;
			TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.subTitleTextView );
			if( textView1 != null )
			{
				id = cgc.saudi.R.id.titleTextView;
				TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.titleTextView );
				if( textView2 != null )
				{
					id = cgc.saudi.R.id.typeIcon;
					ImageView imageView2 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.typeIcon );
					if( imageView2 != null )
					{
						// The root is cast only after all four lookups pass. Another root type
						// throws ClassCastException instead of the missing-view error.
						return new ItemAutocompleteBinding( ( ConstraintLayout ) rootView, imageView1, textView1, textView2, imageView2 );
					}
				}
			}
		}
		String missingId = rootView.getResources().getResourceName( id );
		throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
	}

	public static ItemAutocompleteBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent )
	{
		// attachToRoot stays false so bind receives the row's root and not the parent.
		View view = inflater.inflate( cgc.saudi.R.layout.item_autocomplete, parent, false );
		if( attachToParent )
		{
			// Throws NullPointerException if attachToParent is true and parent is null.
			parent.addView( view );
		}
		return bind( view );
	}

		@Override
		public ConstraintLayout getRoot()
	{
		return rootView;
	}
}
