/*
 * Holds the views of the promo code screen, looked up once from an inflated LinearLayout root.
 * Either inflate overload parses activity_promo_code and passes the root to bind. bind resolves
 * every child by id and throws on the first one absent, so a constructed binding never holds a
 * null view. The toolbar is wrapped in its own nested binding, and the success ViewStub is kept
 * unexpanded for the caller to inflate later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout;
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;
import io.dortatia.connect.utils.ui.SlidingAnimationButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of activity_promo_code.
 */
public final class PromoCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed root to LinearLayout, so a root of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built from the view with id toolbar; the views of that included layout are
   * reached through it.
   */
  @NonNull
  public final SideToolbarBinding toolbar;

  @NonNull
  public final UserAccountFormTextInputLayout inputLayout;

  @NonNull
  public final EditText promoCodeInput;

  @NonNull
  public final SlidingAnimationButton promoCodeButton;

  @NonNull
  public final UserAccountFormLayout requiredFields;

  /**
   * A ViewStub is only a placeholder. Its layout is created and swapped in when the caller
   * inflates it, and after that this reference is no longer part of the hierarchy.
   */
  @NonNull
  public final ViewStub successStub;

  private PromoCodeBinding(@NonNull LinearLayout rootView, @NonNull SideToolbarBinding toolbar, @NonNull UserAccountFormTextInputLayout inputLayout, @NonNull EditText promoCodeInput, @NonNull SlidingAnimationButton promoCodeButton, @NonNull UserAccountFormLayout requiredFields, @NonNull ViewStub successStub) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.inputLayout = inputLayout;
    this.promoCodeInput = promoCodeInput;
    this.promoCodeButton = promoCodeButton;
    this.requiredFields = requiredFields;
    this.successStub = successStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root's layout parameters be resolved
    // against that parent, while the attach itself, if asked for, happens on the next lines. When
    // attachToParent is true, parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so breaking out of this labeled block
    // leaves id holding the one that was missing. For example, if toolbar is found but inputLayout
    // is not, the error names R.id.inputLayout.
    missingId: {
      id = R.id.toolbar;
      View toolbar_ = ViewBindings.findChildViewById(rootView, id);
      if (toolbar_ == null) {
        break missingId;
      }
      // Binding the toolbar runs that binding's own lookups, which can throw for views inside the
      // included layout.
      SideToolbarBinding toolbar = SideToolbarBinding.bind(toolbar_);

      id = R.id.inputLayout;
      UserAccountFormTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.promoCodeInput;
      EditText promoCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeInput == null) {
        break missingId;
      }

      id = R.id.promoCodeButton;
      SlidingAnimationButton promoCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeButton == null) {
        break missingId;
      }

      id = R.id.requiredFields;
      UserAccountFormLayout requiredFields = ViewBindings.findChildViewById(rootView, id);
      if (requiredFields == null) {
        break missingId;
      }

      id = R.id.successStub;
      ViewStub successStub = ViewBindings.findChildViewById(rootView, id);
      if (successStub == null) {
        break missingId;
      }

      return new PromoCodeBinding((LinearLayout) rootView, toolbar, inputLayout, promoCodeInput, promoCodeButton, requiredFields, successStub);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
