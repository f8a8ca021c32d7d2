/*
 * Binds the account overview screen's inflated view tree to typed, non-null fields, so callers
 * reach each row, label, divider, button and the progress bar without doing their own lookups.
 * Callers either call inflate, which inflates fragment_account_overview and passes the result to
 * bind, or call bind directly on a tree they already inflated. bind looks up 41 ids in a fixed
 * order. It either builds the binding through the private constructor or throws, naming the first
 * id it could not find. Once built, the instance holds only final references and does no further
 * work, and getRoot hands back the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

import com.google.android.material.button.MaterialButton;

/**
 * This class holds all the views from fragment_account_overview.xml layout.
 */

public final class AccountOverviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout accountOverviewAgeLayout;

  @NonNull
  public final ConstraintLayout accountOverviewEmailAddressLayout;

  @NonNull
  public final ConstraintLayout accountOverviewGenderLayout;

  @NonNull
  public final ConstraintLayout accountOverviewNationalityLayout;

  @NonNull
  public final ConstraintLayout accountOverviewPasswordLayout;

  @NonNull
  public final ImageView ageButtonImageView;

  @NonNull
  public final View ageDivider;

  @NonNull
  public final TextView ageLabelTextView;

  @NonNull
  public final TextView ageTextView;

  /**
   * A ConstraintLayout Barrier helper that is looked up and null-checked like any other child, so
   * its id must exist in the layout or bind fails.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final MaterialButton deleteAccountButton;

  @NonNull
  public final TextView deleteAccountOpenRidesWarning;

  @NonNull
  public final ImageView emailDetailsButtonImageView;

  @NonNull
  public final View emailDivider;

  @NonNull
  public final TextView emailLabelTextView;

  @NonNull
  public final TextView emailStatusTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final ImageView genderButtonImageView;

  @NonNull
  public final View genderDivider;

  @NonNull
  public final TextView genderLabelTextView;

  @NonNull
  public final TextView genderTextView;

  /**
   * Found among the root's descendants rather than being the root itself, so it is a separate view
   * from rootLayout even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout llMain;

  @NonNull
  public final ImageView nameDetailsButtonImageView;

  @NonNull
  public final View nameDivider;

  @NonNull
  public final TextView nameLabelTextView;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView nationalityButtonImageView;

  @NonNull
  public final TextView nationalityLabelTextView;

  @NonNull
  public final TextView nationalityTextView;

  @NonNull
  public final ImageView passwordButtonImageView;

  @NonNull
  public final View passwordDivider;

  @NonNull
  public final TextView passwordLabelTextView;

  @NonNull
  public final TextView passwordTextView;

  /**
   * The view under this id must really be a ProgressBar. The lookup casts its match to the
   * declared type, so a different class here throws ClassCastException instead of reporting a
   * missing id.
   */
  @NonNull
  public final ProgressBar pbShowCenter;

  @NonNull
  public final ImageView phoneNumberDetailsButtonImageView;

  @NonNull
  public final View phoneNumberDivider;

  @NonNull
  public final TextView phoneNumberLabelTextView;

  @NonNull
  public final ConstraintLayout phoneNumberLayout;

  @NonNull
  public final TextView phoneNumberStatusTextView;

  @NonNull
  public final TextView phoneNumberTextView;

  /**
   * Kept private and exposed only through getRoot, whose ConstraintLayout return type narrows the
   * View that ViewBinding declares. It is the very view passed to bind, not a looked-up child.
   */
  private final ConstraintLayout rootLayout;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor itself checks nothing and only stores references, so any new call site would have
   * to keep that rule.
   */
  private AccountOverviewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout accountOverviewAgeLayout,
      @NonNull ConstraintLayout accountOverviewEmailAddressLayout,
      @NonNull ConstraintLayout accountOverviewGenderLayout,
      @NonNull ConstraintLayout accountOverviewNationalityLayout,
      @NonNull ConstraintLayout accountOverviewPasswordLayout, @NonNull ImageView ageButtonImageView,
      @NonNull View ageDivider, @NonNull TextView ageLabelTextView, @NonNull TextView ageTextView,
      @NonNull Barrier bottomBarrier, @NonNull MaterialButton deleteAccountButton,
      @NonNull TextView deleteAccountOpenRidesWarning,
      @NonNull ImageView emailDetailsButtonImageView, @NonNull View emailDivider,
      @NonNull TextView emailLabelTextView, @NonNull TextView emailStatusTextView,
      @NonNull TextView emailTextView, @NonNull ImageView genderButtonImageView,
      @NonNull View genderDivider, @NonNull TextView genderLabelTextView,
      @NonNull TextView genderTextView, @NonNull ConstraintLayout llMain,
      @NonNull ImageView nameDetailsButtonImageView, @NonNull View nameDivider,
      @NonNull TextView nameLabelTextView, @NonNull ConstraintLayout nameLayout,
      @NonNull TextView nameTextView, @NonNull ImageView nationalityButtonImageView,
      @NonNull TextView nationalityLabelTextView, @NonNull TextView nationalityTextView,
      @NonNull ImageView passwordButtonImageView, @NonNull View passwordDivider,
      @NonNull TextView passwordLabelTextView, @NonNull TextView passwordTextView,
      @NonNull ProgressBar pbShowCenter,
      @NonNull ImageView phoneNumberDetailsButtonImageView, @NonNull View phoneNumberDivider,
      @NonNull TextView phoneNumberLabelTextView, @NonNull ConstraintLayout phoneNumberLayout,
      @NonNull TextView phoneNumberStatusTextView, @NonNull TextView phoneNumberTextView) {
    this.rootLayout = rootLayout;
    this.accountOverviewAgeLayout = accountOverviewAgeLayout;
    this.accountOverviewEmailAddressLayout = accountOverviewEmailAddressLayout;
    this.accountOverviewGenderLayout = accountOverviewGenderLayout;
    this.accountOverviewNationalityLayout = accountOverviewNationalityLayout;
    this.accountOverviewPasswordLayout = accountOverviewPasswordLayout;
    this.ageButtonImageView = ageButtonImageView;
    this.ageDivider = ageDivider;
    this.ageLabelTextView = ageLabelTextView;
    this.ageTextView = ageTextView;
    this.bottomBarrier = bottomBarrier;
    this.deleteAccountButton = deleteAccountButton;
    this.deleteAccountOpenRidesWarning = deleteAccountOpenRidesWarning;
    this.emailDetailsButtonImageView = emailDetailsButtonImageView;
    this.emailDivider = emailDivider;
    this.emailLabelTextView = emailLabelTextView;
    this.emailStatusTextView = emailStatusTextView;
    this.emailTextView = emailTextView;
    this.genderButtonImageView = genderButtonImageView;
    this.genderDivider = genderDivider;
    this.genderLabelTextView = genderLabelTextView;
    this.genderTextView = genderTextView;
    this.llMain = llMain;
    this.nameDetailsButtonImageView = nameDetailsButtonImageView;
    this.nameDivider = nameDivider;
    this.nameLabelTextView = nameLabelTextView;
    this.nameLayout = nameLayout;
    this.nameTextView = nameTextView;
    this.nationalityButtonImageView = nationalityButtonImageView;
    this.nationalityLabelTextView = nationalityLabelTextView;
    this.nationalityTextView = nationalityTextView;
    this.passwordButtonImageView = passwordButtonImageView;
    this.passwordDivider = passwordDivider;
    this.passwordLabelTextView = passwordLabelTextView;
    this.passwordTextView = passwordTextView;
    this.pbShowCenter = pbShowCenter;
    this.phoneNumberDetailsButtonImageView = phoneNumberDetailsButtonImageView;
    this.phoneNumberDivider = phoneNumberDivider;
    this.phoneNumberLabelTextView = phoneNumberLabelTextView;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneNumberStatusTextView = phoneNumberStatusTextView;
    this.phoneNumberTextView = phoneNumberTextView;
  }

  /**
   * Returns the same ConstraintLayout on every call. It is the object bind received, so it keeps
   * whatever parent inflate or the caller gave it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with attachment forced off so that LayoutInflater returns the new layout root rather
   * than the parent, which bind needs as its root. parent is still passed so the root gets layout
   * parameters from it. When attachToParent is true, parent must be non-null, because
   * parent.addView is then called on it directly.
   */
  @NonNull
  public static AccountOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_overview, parent, false);
    // Attaching happens before bind runs, so if a view is missing, bind throws after the root has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up one at a time inside the labeled block missingId, writing each id into the
   * shared local id before searching, so a null result breaks out with id still naming that view.
   * The block returns on success, so the code after it is reached only through a break. Example:
   * if the first six lookups succeed and R.id.ageDivider is absent, the seventh step breaks with
   * id equal to R.id.ageDivider, the message ends in id/ageDivider, and no later view is searched.
   */
  @NonNull
  public static AccountOverviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives the break. Java's
    // definite-assignment rules accept the read after the block because every break follows an
    // assignment.
    int id;
    missingId: {
      id = R.id.accountOverviewAgeLayout;
      // ViewBindings.findChildViewById returns null when no view below rootView carries the id;
      // otherwise the match is cast to the declared local type.
      ConstraintLayout accountOverviewAgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountOverviewAgeLayout == null) {
        break missingId;
      }

      id = R.id.accountOverviewEmailAddressLayout;
      ConstraintLayout accountOverviewEmailAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountOverviewEmailAddressLayout == null) {
        break missingId;
      }

      id = R.id.accountOverviewGenderLayout;
      ConstraintLayout accountOverviewGenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountOverviewGenderLayout == null) {
        break missingId;
      }

      id = R.id.accountOverviewNationalityLayout;
      ConstraintLayout accountOverviewNationalityLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountOverviewNationalityLayout == null) {
        break missingId;
      }

      id = R.id.accountOverviewPasswordLayout;
      ConstraintLayout accountOverviewPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountOverviewPasswordLayout == null) {
        break missingId;
      }

      id = R.id.ageButtonImageView;
      ImageView ageButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (ageButtonImageView == null) {
        break missingId;
      }

      id = R.id.ageDivider;
      View ageDivider = ViewBindings.findChildViewById(rootView, id);
      if (ageDivider == null) {
        break missingId;
      }

      id = R.id.ageLabelTextView;
      TextView ageLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageLabelTextView == null) {
        break missingId;
      }

      id = R.id.ageTextView;
      TextView ageTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageTextView == null) {
        break missingId;
      }

      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      MaterialButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.deleteAccountOpenRidesWarning;
      TextView deleteAccountOpenRidesWarning = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountOpenRidesWarning == null) {
        break missingId;
      }

      id = R.id.emailDetailsButtonImageView;
      ImageView emailDetailsButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (emailDetailsButtonImageView == null) {
        break missingId;
      }

      id = R.id.emailDivider;
      View emailDivider = ViewBindings.findChildViewById(rootView, id);
      if (emailDivider == null) {
        break missingId;
      }

      id = R.id.emailLabelTextView;
      TextView emailLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailLabelTextView == null) {
        break missingId;
      }

      id = R.id.emailStatusTextView;
      TextView emailStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailStatusTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.genderButtonImageView;
      ImageView genderButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (genderButtonImageView == null) {
        break missingId;
      }

      id = R.id.genderDivider;
      View genderDivider = ViewBindings.findChildViewById(rootView, id);
      if (genderDivider == null) {
        break missingId;
      }

      id = R.id.genderLabelTextView;
      TextView genderLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (genderLabelTextView == null) {
        break missingId;
      }

      id = R.id.genderTextView;
      TextView genderTextView = ViewBindings.findChildViewById(rootView, id);
      if (genderTextView == null) {
        break missingId;
      }

      id = R.id.llMain;
      ConstraintLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.nameDetailsButtonImageView;
      ImageView nameDetailsButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (nameDetailsButtonImageView == null) {
        break missingId;
      }

      id = R.id.nameDivider;
      View nameDivider = ViewBindings.findChildViewById(rootView, id);
      if (nameDivider == null) {
        break missingId;
      }

      id = R.id.nameLabelTextView;
      TextView nameLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameLabelTextView == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.nationalityButtonImageView;
      ImageView nationalityButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (nationalityButtonImageView == null) {
        break missingId;
      }

      id = R.id.nationalityLabelTextView;
      TextView nationalityLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (nationalityLabelTextView == null) {
        break missingId;
      }

      id = R.id.nationalityTextView;
      TextView nationalityTextView = ViewBindings.findChildViewById(rootView, id);
      if (nationalityTextView == null) {
        break missingId;
      }

      id = R.id.passwordButtonImageView;
      ImageView passwordButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (passwordButtonImageView == null) {
        break missingId;
      }

      id = R.id.passwordDivider;
      View passwordDivider = ViewBindings.findChildViewById(rootView, id);
      if (passwordDivider == null) {
        break missingId;
      }

      id = R.id.passwordLabelTextView;
      TextView passwordLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabelTextView == null) {
        break missingId;
      }

      id = R.id.passwordTextView;
      TextView passwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextView == null) {
        break missingId;
      }

      id = R.id.pbShowCenter;
      ProgressBar pbShowCenter = ViewBindings.findChildViewById(rootView, id);
      if (pbShowCenter == null) {
        break missingId;
      }

      id = R.id.phoneNumberDetailsButtonImageView;
      ImageView phoneNumberDetailsButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberDetailsButtonImageView == null) {
        break missingId;
      }

      id = R.id.phoneNumberDivider;
      View phoneNumberDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberDivider == null) {
        break missingId;
      }

      id = R.id.phoneNumberLabelTextView;
      TextView phoneNumberLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLabelTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberLayout;
      ConstraintLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberStatusTextView;
      TextView phoneNumberStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberStatusTextView == null) {
        break missingId;
      }

      // This is the last of the 41 lookups, and a binding is built only after it succeeds, so no
      // partly filled instance can ever exist.
      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      // Casts rootView itself to ConstraintLayout for the root, so bind throws ClassCastException
      // when handed a root of another class even if all children are present. The arguments must
      // follow the constructor's parameter order exactly. Many neighbours share a type (TextView,
      // View, ImageView), so a swap would still compile and bind the wrong views.
      return new AccountOverviewBinding((ConstraintLayout) rootView, accountOverviewAgeLayout,
          accountOverviewEmailAddressLayout, accountOverviewGenderLayout,
          accountOverviewNationalityLayout, accountOverviewPasswordLayout, ageButtonImageView,
          ageDivider, ageLabelTextView, ageTextView, bottomBarrier, deleteAccountButton,
          deleteAccountOpenRidesWarning, emailDetailsButtonImageView, emailDivider,
          emailLabelTextView, emailStatusTextView, emailTextView, genderButtonImageView,
          genderDivider, genderLabelTextView, genderTextView, llMain, nameDetailsButtonImageView,
          nameDivider, nameLabelTextView, nameLayout, nameTextView, nationalityButtonImageView,
          nationalityLabelTextView, nationalityTextView, passwordButtonImageView, passwordDivider,
          passwordLabelTextView, passwordTextView, pbShowCenter, phoneNumberDetailsButtonImageView,
          phoneNumberDivider, phoneNumberLabelTextView, phoneNumberLayout, phoneNumberStatusTextView,
          phoneNumberTextView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, and this String may share the label's name because Java keeps
    // labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookup failure surfaces as a NullPointerException with the resource name appended, so only
    // the first missing id in lookup order is ever reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
