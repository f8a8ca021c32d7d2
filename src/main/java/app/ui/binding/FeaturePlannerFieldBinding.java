/*
 * Binds the five views of a planner input field: a clear icon, a type icon, an edit text, its
 * label and a progress bar. bind checks them in a fixed order and throws with the name of the
 * first one not found. inflate adds the layout's views straight into a given parent and then binds
 * against that parent, so the parent becomes the binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class FeaturePlannerFieldBinding implements androidx.viewbinding.ViewBinding
{
	/**
	 * A plain View, so bind stores any root without a cast, including the parent passed by
	 * inflate.
	 */
	private final View rootView;
	public final ImageView clearFieldImageView;
	public final ImageView iconImageView;
	public final EditText plannerFieldEditText;
	public final TextView plannerFieldEditTextLabel;
	public final ProgressBar plannerFieldProgressBar;

	private FeaturePlannerFieldBinding( View rootView, ImageView clearFieldImageView, ImageView iconImageView, EditText plannerFieldEditText, TextView plannerFieldEditTextLabel, ProgressBar plannerFieldProgressBar )
	{
		this.rootView = rootView;
		this.clearFieldImageView = clearFieldImageView;
		this.iconImageView = iconImageView;
		this.plannerFieldEditText = plannerFieldEditText;
		this.plannerFieldEditTextLabel = plannerFieldEditTextLabel;
		this.plannerFieldProgressBar = plannerFieldProgressBar;
	}

	public static FeaturePlannerFieldBinding bind( View rootView )
	{
		// id is set before each lookup so the error names the first missing view. Each assignment
		// must stay ahead of its lookup.
		int id = cgc.saudi.R.id.clearFieldImageView;
		ImageView imageView2 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.clearFieldImageView );
		if( imageView2 != null )
		{
			id = cgc.saudi.R.id.icon;
			// The field this fills is iconImageView, but the ID looked up is icon.
			ImageView imageView1 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.icon );
			if( imageView1 != null )
			{
				id = cgc.saudi.R.id.plannerFieldEditText;
				EditText editText = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.plannerFieldEditText );
				if( editText != null )
				{
					id = cgc.saudi.R.id.plannerFieldEditTextLabel;
					TextView textView = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.plannerFieldEditTextLabel );
					if( textView != null )
					{
						id = cgc.saudi.R.id.plannerFieldProgressBar;
						ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.plannerFieldProgressBar );
						if( progressBar != null )
						{
							// Unlike the other bindings there is no cast; rootView is stored
							// exactly as given.
							return new FeaturePlannerFieldBinding( rootView, imageView2, imageView1, editText, textView, progressBar );
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null. id still holds that view's ID.
		String missingId = rootView.getResources().getResourceName( id );
		throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
	}

	public static FeaturePlannerFieldBinding inflate( LayoutInflater inflater, ViewGroup parent )
	{
		// A parent is required because the layout's views are inflated directly into it.
		if( parent == null )
		{
			throw new NullPointerException( "parent" );
		}
		// The two-argument inflate attaches the new views to parent and returns the parent, so its
		// return value is not needed. bind then searches the parent for the five IDs.
		inflater.inflate( cgc.saudi.R.layout.feature_planner_field, parent );
		return bind( parent );
	}

		@Override
		public View getRoot()
	{
		// When the binding was made by inflate, this returns the parent, not a view from the
		// layout.
		return rootView;
	}
}
