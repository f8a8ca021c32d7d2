/*
 * Binds a user details form whose root is a UserAccountFormLayout, with name, surname and
 * nationality EditTexts, age and gender dropdown fields, their input layouts and a country
 * container. There is no inflate method here; callers must already have the view tree, for example
 * from an include or a parent layout, and pass it to bind. bind checks all nine children in order
 * and builds the binding only when every one is present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import cgc.saudi.R;

import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout;
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserDetailsFormBinding implements ViewBinding {

  /**
   * The root's type is UserAccountFormLayout, so getRoot returns it with that type and callers can
   * use its methods without casting.
   */
  private final UserAccountFormLayout rootView;

  /**
   * Age and gender are AutoCompleteTextViews rather than plain EditTexts, so they can show a list
   * of choices; name, surname and nationality are plain EditTexts.
   */
  public final AutoCompleteTextView ageEditText;

  public final UserAccountFormTextInputLayout ageLayout;

  public final ConstraintLayout countryLayout;

  public final AutoCompleteTextView genderEditText;

  public final UserAccountFormTextInputLayout genderLayout;

  public final EditText nameEditText;

  public final EditText nationalityEditText;

  public final UserAccountFormTextInputLayout nationalityLayout;

  public final EditText surnameEditText;

  private UserDetailsFormBinding(
      UserAccountFormLayout rootView,
      AutoCompleteTextView ageEditText,
      UserAccountFormTextInputLayout ageLayout,
      ConstraintLayout countryLayout,
      AutoCompleteTextView genderEditText,
      UserAccountFormTextInputLayout genderLayout,
      EditText nameEditText,
      EditText nationalityEditText,
      UserAccountFormTextInputLayout nationalityLayout,
      EditText surnameEditText) {
    this.rootView = rootView;
    this.ageEditText = ageEditText;
    this.ageLayout = ageLayout;
    this.countryLayout = countryLayout;
    this.genderEditText = genderEditText;
    this.genderLayout = genderLayout;
    this.nameEditText = nameEditText;
    this.nationalityEditText = nationalityEditText;
    this.nationalityLayout = nationalityLayout;
    this.surnameEditText = surnameEditText;
  }

  @Override
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  /**
   * Because this is the only entry point, rootView must be a UserAccountFormLayout that already
   * holds all nine children.
   */
  public static UserDetailsFormBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The ids use the spellings ageEdittext and genderEdittext, unlike nameEditText; the lookup
      // must match the layout's ids exactly.
      id = R.id.ageEdittext;
      AutoCompleteTextView ageEditText = ViewBindings.findChildViewById(rootView, id);
      if (ageEditText == null) {
        break missingId;
      }

      id = R.id.ageLayout;
      UserAccountFormTextInputLayout ageLayout = ViewBindings.findChildViewById(rootView, id);
      if (ageLayout == null) {
        break missingId;
      }

      // countryLayout is a plain ConstraintLayout, not a UserAccountFormTextInputLayout like the
      // age, gender and nationality containers.
      id = R.id.countryLayout;
      ConstraintLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.genderEdittext;
      AutoCompleteTextView genderEditText = ViewBindings.findChildViewById(rootView, id);
      if (genderEditText == null) {
        break missingId;
      }

      id = R.id.genderLayout;
      UserAccountFormTextInputLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nationalityEditText;
      EditText nationalityEditText = ViewBindings.findChildViewById(rootView, id);
      if (nationalityEditText == null) {
        break missingId;
      }

      id = R.id.nationalityLayout;
      UserAccountFormTextInputLayout nationalityLayout = ViewBindings.findChildViewById(rootView, id);
      if (nationalityLayout == null) {
        break missingId;
      }

      id = R.id.surnameEditText;
      EditText surnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (surnameEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is any other type, even when all the
      // children were found.
      return new UserDetailsFormBinding((UserAccountFormLayout) rootView, ageEditText, ageLayout,
          countryLayout, genderEditText, genderLayout, nameEditText, nationalityEditText,
          nationalityLayout, surnameEditText);
    }
    // Reached only when a lookup returned null; the resource name of that id goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
