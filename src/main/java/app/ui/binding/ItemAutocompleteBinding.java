package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * All four views of item_autocomplete are required, and the root must be a ConstraintLayout.
 */
public final class ItemAutocompleteBinding implements androidx.viewbinding.ViewBinding
{
	private final ConstraintLayout rootView;
	public final ImageView arrowImageView;
	public final TextView subTitleTextView;
	public final TextView titleTextView;
	public final ImageView typeIcon;

	private ItemAutocompleteBinding( ConstraintLayout paramConstraintLayout, ImageView paramImageView, TextView paramTextView1, TextView paramTextView2, ImageView paramImageView2 )
	{
		this.rootView = paramConstraintLayout;
		this.arrowImageView = paramImageView;
		this.subTitleTextView = paramTextView1;
		this.titleTextView = paramTextView2;
		this.typeIcon = paramImageView2;
	}

	public static ItemAutocompleteBinding bind( View paramView )
	{
		// i follows each lookup so the error names the first missing ID.
		int i = cgc.saudi.R.id.arrowImageView;
		ImageView imageView1 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.arrowImageView );
		if( imageView1 != null )
		{
			i = cgc.saudi.R.id.subTitleTextView;
			TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.subTitleTextView );
			if( textView1 != null )
			{
				i = cgc.saudi.R.id.titleTextView;
				TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.titleTextView );
				if( textView2 != null )
				{
					i = cgc.saudi.R.id.typeIcon;
					ImageView imageView2 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.typeIcon );
					if( imageView2 != null )
					{
						// The root cast runs only after all four lookups succeed. A root of
						// another type then throws ClassCastException instead of the missing-view
						// error.
						return new ItemAutocompleteBinding( ( ConstraintLayout ) paramView, imageView1, textView1, textView2, imageView2 );
					}
				}
			}
		}
		String s = paramView.getResources().getResourceName( i );
		throw new NullPointerException( "Missing required view with ID: ".concat( s ) );
	}

	public static ItemAutocompleteBinding inflate( LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean )
	{
		// Inflated unattached, so the parent only supplies layout params. addView attaches it when
		// asked, and then the parent must be non-null.
		View view = paramLayoutInflater.inflate( cgc.saudi.R.layout.item_autocomplete, paramViewGroup, false );
		if( paramBoolean )
		{
			paramViewGroup.addView( view );
		}
		return bind( view );
	}

		@Override
		public ConstraintLayout getRoot()
	{
		return rootView;
	}
}
