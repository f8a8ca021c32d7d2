package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.dortatia.connect.utils.ui.SlidingAnimationButton;

/**
 * Binds activity_external_auth. Three included layouts are wrapped in their own binding classes,
 * and all six entries are required.
 */
public final class ActivityExternalAuthBinding implements androidx.viewbinding.ViewBinding
{
	private final ConstraintLayout rootView;
	public final SlidingAnimationButton externalAuthActionButton;
	public final ImageButton externalAuthBackButton;
	public final TextView externalAuthSkipButton;
	public final ExternalWelcomeBinding externalWelcome;
	public final FormAddYourCodeBinding formAddYourCode;
	public final TermsAndConditionBinding termsAndCondition;

	private ActivityExternalAuthBinding( ConstraintLayout paramConstraintLayout, SlidingAnimationButton paramSlidingAnimationButton, ImageButton paramImageButton, TextView paramTextView, ExternalWelcomeBinding paramExternalWelcomeBinding, FormAddYourCodeBinding paramFormAddYourCodeBinding, TermsAndConditionBinding paramTermsAndConditionBinding )
	{
		this.rootView = paramConstraintLayout;
		this.externalAuthActionButton = paramSlidingAnimationButton;
		this.externalAuthBackButton = paramImageButton;
		this.externalAuthSkipButton = paramTextView;
		this.externalWelcome = paramExternalWelcomeBinding;
		this.formAddYourCode = paramFormAddYourCodeBinding;
		this.termsAndCondition = paramTermsAndConditionBinding;
	}

	public static ActivityExternalAuthBinding bind( View paramView )
	{
		// i is updated before every lookup, including the includes, so the error names the first
		// ID not found.
		int i = cgc.saudi.R.id.externalAuthActionButton;
		SlidingAnimationButton slidingAnimationButton = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.externalAuthActionButton );
		if( slidingAnimationButton != null )
		{
			i = cgc.saudi.R.id.externalAuthBackButton;
			ImageButton imageButton = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.externalAuthBackButton );
			if( imageButton != null )
			{
				i = cgc.saudi.R.id.externalAuthSkipButton;
				TextView textView = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.externalAuthSkipButton );
				if( textView != null )
				{
					i = cgc.saudi.R.id.externalWelcome;
					// An include is looked up as a plain View under its own ID, then handed to the
					// nested binding's bind.
					View view1 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.externalWelcome );
					if( view1 != null )
					{
						// The nested bind runs before the next lookup, so bindings already built
						// are dropped if a later view is missing.
						ExternalWelcomeBinding externalWelcomeBinding = ExternalWelcomeBinding.bind( view1 );
						i = cgc.saudi.R.id.formAddYourCode;
						View view2 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.formAddYourCode );
						if( view2 != null )
						{
							FormAddYourCodeBinding formAddYourCodeBinding = FormAddYourCodeBinding.bind( view2 );
							i = cgc.saudi.R.id.termsAndCondition;
							View view3 = androidx.viewbinding.ViewBindings.findChildViewById( paramView, cgc.saudi.R.id.termsAndCondition );
							if( view3 != null )
							{
								TermsAndConditionBinding termsAndConditionBinding = TermsAndConditionBinding.bind( view3 );
								// The root is cast to ConstraintLayout only after all six lookups
								// succeed.
								return new ActivityExternalAuthBinding( ( ConstraintLayout ) paramView, slidingAnimationButton, imageButton, textView, externalWelcomeBinding, formAddYourCodeBinding, termsAndConditionBinding );
							}
						}
					}
				}
			}
		}
		// Reached on the first null lookup. Later views are not checked.
		String s = paramView.getResources().getResourceName( i );
		throw new NullPointerException( "Missing required view with ID: ".concat( s ) );
	}

	public static ActivityExternalAuthBinding inflate( LayoutInflater paramLayoutInflater )
	{
		// No parent: the view is inflated detached and not added anywhere.
		return inflate( paramLayoutInflater, null, false );
	}

	public static ActivityExternalAuthBinding inflate( LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean )
	{
		// Unattached inflation. addView does the attaching when asked, and then requires a
		// non-null parent.
		View view = paramLayoutInflater.inflate( cgc.saudi.R.layout.activity_external_auth, paramViewGroup, false );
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
