/*
 * Wraps the views of the activity_external_auth layout in one object with typed public fields.
 * bind looks up three plain views and three included sub-layouts by ID in a fixed order and stops
 * at the first one not found. Each included view is passed to that layout's own bind, so a view
 * missing inside an include fails there instead. Both inflate methods build the view tree and then
 * go through bind, so every instance passes the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.dortatia.connect.utils.ui.SlidingAnimationButton;

public final class ActivityExternalAuthBinding implements androidx.viewbinding.ViewBinding
{
	/**
	 * Private and exposed through getRoot. The public fields are final and set once by the
	 * constructor.
	 */
	private final ConstraintLayout rootView;
	public final SlidingAnimationButton externalAuthActionButton;
	public final ImageButton externalAuthBackButton;
	public final TextView externalAuthSkipButton;
	/**
	 * This field and the next two hold bindings of included layouts, not views. Their own fields
	 * reach the nested views.
	 */
	public final ExternalWelcomeBinding externalWelcome;
	public final FormAddYourCodeBinding formAddYourCode;
	public final TermsAndConditionBinding termsAndCondition;

	/**
	 * Private, so instances come only from bind, which passes a non-null value for every argument.
	 */
	private ActivityExternalAuthBinding( ConstraintLayout rootView, SlidingAnimationButton externalAuthActionButton, ImageButton externalAuthBackButton, TextView externalAuthSkipButton, ExternalWelcomeBinding externalWelcome, FormAddYourCodeBinding formAddYourCode, TermsAndConditionBinding termsAndCondition )
	{
		this.rootView = rootView;
		this.externalAuthActionButton = externalAuthActionButton;
		this.externalAuthBackButton = externalAuthBackButton;
		this.externalAuthSkipButton = externalAuthSkipButton;
		this.externalWelcome = externalWelcome;
		this.formAddYourCode = formAddYourCode;
		this.termsAndCondition = termsAndCondition;
	}

	public static ActivityExternalAuthBinding bind( View rootView )
	{
		// id is updated before every lookup, including the includes, so the error names the first
		// ID not found.
		int id = cgc.saudi.R.id.externalAuthActionButton;
		SlidingAnimationButton slidingAnimationButton = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.externalAuthActionButton );
		if( slidingAnimationButton != null )
		{
			id = cgc.saudi.R.id.externalAuthBackButton;
			ImageButton imageButton = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.externalAuthBackButton );
			if( imageButton != null )
			{
				id = cgc.saudi.R.id.externalAuthSkipButton;
				TextView textView = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.externalAuthSkipButton );
				if( textView != null )
				{
					id = cgc.saudi.R.id.externalWelcome;
					View view1 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.externalWelcome );
					if( view1 != null )
					{
						// The sub-binding is built before the next lookup. If its bind throws,
						// that exception carries the nested ID, not the one in id.
						ExternalWelcomeBinding externalWelcomeBinding = ExternalWelcomeBinding.bind( view1 );
						id = cgc.saudi.R.id.formAddYourCode;
						View view2 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.formAddYourCode );
						if( view2 != null )
						{
							FormAddYourCodeBinding formAddYourCodeBinding = FormAddYourCodeBinding.bind( view2 );
							id = cgc.saudi.R.id.termsAndCondition;
							View view3 = androidx.viewbinding.ViewBindings.findChildViewById( rootView, cgc.saudi.R.id.termsAndCondition );
							if( view3 != null )
							{
								TermsAndConditionBinding termsAndConditionBinding = TermsAndConditionBinding.bind( view3 );
								// The cast runs only after all six lookups succeed. A root that is
								// not a ConstraintLayout throws ClassCastException, not the
								// missing-view error.
								return new ActivityExternalAuthBinding( ( ConstraintLayout ) rootView, slidingAnimationButton, imageButton, textView, externalWelcomeBinding, formAddYourCodeBinding, termsAndConditionBinding );
							}
						}
					}
				}
			}
		}
		// getResourceName turns the numeric ID into its resource name so the message is readable.
		String missingId = rootView.getResources().getResourceName( id );
		throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
	}

	public static ActivityExternalAuthBinding inflate( LayoutInflater inflater )
	{
		// With no parent, the view is left unattached and no parent layout params apply.
		return inflate( inflater, null, false );
	}

	public static ActivityExternalAuthBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent )
	{
		// attachToRoot is always false here, because inflating with true would return the parent
		// rather than the new view. Attaching is done by addView below, so bind still receives the
		// inflated root. If attachToParent is true and parent is null, addView throws
		// NullPointerException.
		View view = inflater.inflate( cgc.saudi.R.layout.activity_external_auth, parent, false );
		if( attachToParent )
		{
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
