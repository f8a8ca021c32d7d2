/*
 * Binds an already inflated form_terms_and_conditions view whose root is a UserAccountFormLayout;
 * there is no inflate method, so the caller supplies the tree. bind fetches the six required
 * children through find, which throws a NullPointerException naming the first absent ID. Only
 * after all six succeed does bind cast the root and build the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;
import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout;

/**
 * Binds form_terms_and_conditions (legal acceptance step).
 */
public final class TermsAndConditionBinding implements ViewBinding {
  @NonNull
  private final UserAccountFormLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView termsLinkTextView;

  @NonNull
  public final TextView privacyLinkTextView;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final CheckBox agreeCheckbox;

  private TermsAndConditionBinding(@NonNull UserAccountFormLayout rootView, @NonNull TextView titleTextView, @NonNull TextView descriptionTextView, @NonNull TextView termsLinkTextView, @NonNull TextView privacyLinkTextView, @NonNull CheckBox termsCheckbox, @NonNull CheckBox agreeCheckbox) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.descriptionTextView = descriptionTextView;
    this.termsLinkTextView = termsLinkTextView;
    this.privacyLinkTextView = privacyLinkTextView;
    this.termsCheckbox = termsCheckbox;
    this.agreeCheckbox = agreeCheckbox;
  }

  @Override
  @NonNull
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndConditionBinding bind(@NonNull View rootView) {
    // Lookups run in field order, so when several views are missing the error names the earliest
    // one here, starting with titleTextView.
    TextView titleTextView = find(rootView, R.id.titleTextView);
    TextView descriptionTextView = find(rootView, R.id.descriptionTextView);
    TextView termsLinkTextView = find(rootView, R.id.termsLinkTextView);
    TextView privacyLinkTextView = find(rootView, R.id.privacyLinkTextView);
    CheckBox termsCheckbox = find(rootView, R.id.termsCheckbox);
    CheckBox agreeCheckbox = find(rootView, R.id.agreeCheckbox);
    return new TermsAndConditionBinding((UserAccountFormLayout) rootView, titleTextView, descriptionTextView, termsLinkTextView, privacyLinkTextView, termsCheckbox, agreeCheckbox);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // The resource name is resolved only on failure, so a successful lookup never touches
      // Resources.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
