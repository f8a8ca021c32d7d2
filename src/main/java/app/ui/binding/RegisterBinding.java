/*
 * Gathers the registration screen under a ConstraintLayout root: back, action and skip buttons,
 * plus one nested binding per form step. inflate parses activity_register and hands the root to
 * bind. bind resolves each id through find in declaration order and passes each included form's
 * root to that form's own bind, which then looks up the form's inner views. The first id missing
 * at either level throws NullPointerException, so no partial binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;
import io.dortatia.connect.utils.ui.SlidingAnimationButton;

/**
 * Binds activity_register: one included form per registration step, all hidden until the presenter shows one.
 */
public final class RegisterBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view, so the layout root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton registerFormBackButton;

  /**
   * This and skipButton are both SlidingAnimationButton views, found under separate ids.
   */
  @NonNull
  public final SlidingAnimationButton registerActionButton;

  @NonNull
  public final SlidingAnimationButton skipButton;

  /**
   * Each form field is a nested binding whose getRoot is the included view found under the
   * matching id in this layout.
   */
  @NonNull
  public final FormAddYourCodeBinding addYourCodeFormLayout;

  @NonNull
  public final UserDetailsFormBinding personalDataFormLayout;

  @NonNull
  public final ReferralCodeFormBinding referralCodeFormLayout;

  @NonNull
  public final PhoneNumberFormBinding phoneNumberFormLayout;

  @NonNull
  public final ConfirmPhoneNumberFormBinding confirmPhoneNumberFormLayout;

  @NonNull
  public final CredentialsFormBinding credentialsFormLayout;

  @NonNull
  public final TermsAndConditionBinding termsAndConditionsFormLayout;

  @NonNull
  public final EmailVerificationBinding emailVerification;

  private RegisterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton registerFormBackButton, @NonNull SlidingAnimationButton registerActionButton, @NonNull SlidingAnimationButton skipButton, @NonNull FormAddYourCodeBinding addYourCodeFormLayout, @NonNull UserDetailsFormBinding personalDataFormLayout, @NonNull ReferralCodeFormBinding referralCodeFormLayout, @NonNull PhoneNumberFormBinding phoneNumberFormLayout, @NonNull ConfirmPhoneNumberFormBinding confirmPhoneNumberFormLayout, @NonNull CredentialsFormBinding credentialsFormLayout, @NonNull TermsAndConditionBinding termsAndConditionsFormLayout, @NonNull EmailVerificationBinding emailVerification) {
    this.rootView = rootView;
    this.registerFormBackButton = registerFormBackButton;
    this.registerActionButton = registerActionButton;
    this.skipButton = skipButton;
    this.addYourCodeFormLayout = addYourCodeFormLayout;
    this.personalDataFormLayout = personalDataFormLayout;
    this.referralCodeFormLayout = referralCodeFormLayout;
    this.phoneNumberFormLayout = phoneNumberFormLayout;
    this.confirmPhoneNumberFormLayout = confirmPhoneNumberFormLayout;
    this.credentialsFormLayout = credentialsFormLayout;
    this.termsAndConditionsFormLayout = termsAndConditionsFormLayout;
    this.emailVerification = emailVerification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching resolves the root's layout parameters from
    // it. Attaching with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    ImageButton registerFormBackButton = find(rootView, R.id.registerFormBackButton);
    SlidingAnimationButton registerActionButton = find(rootView, R.id.registerActionButton);
    SlidingAnimationButton skipButton = find(rootView, R.id.skipButton);
    // find returns the included root as a plain View. The nested bind then casts it to that
    // layout's own root type and searches inside it, so an error raised from this line may name an
    // id inside the included form.
    FormAddYourCodeBinding addYourCodeFormLayout = FormAddYourCodeBinding.bind(find(rootView, R.id.addYourCodeFormLayout));
    UserDetailsFormBinding personalDataFormLayout = UserDetailsFormBinding.bind(find(rootView, R.id.personalDataFormLayout));
    // ReferralCodeFormBinding.bind casts this view to UserAccountFormLayout, so the include with
    // this id must keep that root type.
    ReferralCodeFormBinding referralCodeFormLayout = ReferralCodeFormBinding.bind(find(rootView, R.id.referralCodeFormLayout));
    PhoneNumberFormBinding phoneNumberFormLayout = PhoneNumberFormBinding.bind(find(rootView, R.id.phoneNumberFormLayout));
    ConfirmPhoneNumberFormBinding confirmPhoneNumberFormLayout = ConfirmPhoneNumberFormBinding.bind(find(rootView, R.id.confirmPhoneNumberFormLayout));
    CredentialsFormBinding credentialsFormLayout = CredentialsFormBinding.bind(find(rootView, R.id.credentialsFormLayout));
    TermsAndConditionBinding termsAndConditionsFormLayout = TermsAndConditionBinding.bind(find(rootView, R.id.termsAndConditionsFormLayout));
    EmailVerificationBinding emailVerification = EmailVerificationBinding.bind(find(rootView, R.id.emailVerification));
    // Reached only when every lookup and nested bind above has succeeded.
    return new RegisterBinding((ConstraintLayout) rootView, registerFormBackButton, registerActionButton, skipButton, addYourCodeFormLayout, personalDataFormLayout, referralCodeFormLayout, phoneNumberFormLayout, confirmPhoneNumberFormLayout, credentialsFormLayout, termsAndConditionsFormLayout, emailVerification);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Searches below rootView. T comes from the caller's variable type, so a view of the wrong
    // class fails with ClassCastException at the call site.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
