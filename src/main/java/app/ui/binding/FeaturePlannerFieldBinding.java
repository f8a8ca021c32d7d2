package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * All five views of feature_planner_field are required. bind fails on the first one missing.
 */
public final class FeaturePlannerFieldBinding implements androidx.viewbinding.ViewBinding
{
	private final View rootView;
	public final ImageView clearFieldImageView;
	public final ImageView iconImageView;
	public final EditText plannerFieldEditText;
	public final TextView plannerFieldEditTextLabel;
	public final ProgressBar plannerFieldProgressBar;

	private FeaturePlannerFieldBinding( View paramView, ImageView paramImageView, ImageView paramImageView2, EditText paramEditText, TextView paramTextView, ProgressBar paramProgressBar )
	{
		this.rootView = paramView;
		this.clearFieldImageView = paramImageView;
		this.iconImageView = paramImageView2;
		this.plannerFieldEditText = paramEditText;
		this.plannerFieldEditTextLabel = paramTextView;
		this.plannerFieldProgressBar = paramProgressBar;
	}

	public static FeaturePlannerFieldBinding bind( View paramView )
	{
		// i is set before each lookup so the error names the first missing view. Each assignment
		// must stay ahead of its lookup.
		int i = cgc.saudi.R.id.clearFieldImageView;
		ImageView imageView2 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.clearFieldImageView );
		if( imageView2 != null )
		{
			i = cgc.saudi.R.id.icon;
			ImageView imageView1 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.icon );
			if( imageView1 != null )
			{
				i = cgc.saudi.R.id.plannerFieldEditText;
				EditText editText = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.plannerFieldEditText );
				if( editText != null )
				{
					i = cgc.saudi.R.id.plannerFieldEditTextLabel;
					TextView textView = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.plannerFieldEditTextLabel );
					if( textView != null )
					{
						i = cgc.saudi.R.id.plannerFieldProgressBar;
						ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.plannerFieldProgressBar );
						if( progressBar != null )
						{
							return new FeaturePlannerFieldBinding( paramView, imageView2, imageView1, editText, textView, progressBar );
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null. i still holds that view's ID.
		String s = paramView.getResources().getResourceName( i );
		throw new NullPointerException( "Missing required view with ID: ".concat( s ) );
	}

	/**
	 * Unlike the other bindings here, the layout is attached straight into the parent and the
	 * binding is built from the parent. So the parent cannot be null, and getRoot returns the
	 * parent, not the inflated layout.
	 */
	public static FeaturePlannerFieldBinding inflate( LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup )
	{
		if( paramViewGroup == null )
		{
			throw new NullPointerException( "parent" );
		}
		// With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
		// the parent.
		paramLayoutInflater.inflate( cgc.saudi.R.layout.feature_planner_field, paramViewGroup );
		return bind( paramViewGroup );
	}

		@Override
		public View getRoot()
	{
		return rootView;
	}
}
