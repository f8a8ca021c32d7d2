/*
 * Binds the views inflated from feature_account_suspension to typed, non-null fields. These are
 * the title and description texts, a close ImageButton, the operator contact texts with a
 * ConstraintLayout Group, and the suspension code with its title and two dividers. inflate creates
 * the layout and hands it to bind, and bind may also be called on an already inflated tree. bind
 * searches for 11 ids in order and either builds the instance through the private constructor or
 * throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * This class holds the views from feature_account_suspension.xml layout for flow
 * in case of account suspension
 *
 */

public final class AccountSuspensionBinding implements ViewBinding {
  @NonNull
  public final TextView accountSuspensionDescriptionTextView;

  @NonNull
  public final TextView accountSuspensionTitleTextView;

  @NonNull
  public final ImageButton closeAccountSuspensionButton;

  /**
   * A Group helper is looked up and null-checked exactly like the text views, so its id must be
   * present in the layout or bind fails.
   */
  @NonNull
  public final Group operatorContactGroup;

  @NonNull
  public final TextView operatorEmailTextView;

  @NonNull
  public final TextView operatorPhoneTextView;

  @NonNull
  public final TextView operatorTitleTextView;

  @NonNull
  public final TextView suspensionCode;

  @NonNull
  public final View suspensionCodeBottomDivider;

  @NonNull
  public final TextView suspensionCodeTitle;

  @NonNull
  public final View suspensionCodeTopDivider;

  /**
   * The same object passed to bind, kept private and returned by getRoot typed as
   * ConstraintLayout.
   */
  private final ConstraintLayout rootLayout;

  /**
   * Private, so only bind creates instances, and only after every argument has passed its null
   * check. The constructor itself only stores the references.
   */
  private AccountSuspensionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView accountSuspensionDescriptionTextView,
      @NonNull TextView accountSuspensionTitleTextView,
      @NonNull ImageButton closeAccountSuspensionButton, @NonNull Group operatorContactGroup,
      @NonNull TextView operatorEmailTextView, @NonNull TextView operatorPhoneTextView,
      @NonNull TextView operatorTitleTextView, @NonNull TextView suspensionCode,
      @NonNull View suspensionCodeBottomDivider, @NonNull TextView suspensionCodeTitle,
      @NonNull View suspensionCodeTopDivider) {
    this.rootLayout = rootLayout;
    this.accountSuspensionDescriptionTextView = accountSuspensionDescriptionTextView;
    this.accountSuspensionTitleTextView = accountSuspensionTitleTextView;
    this.closeAccountSuspensionButton = closeAccountSuspensionButton;
    this.operatorContactGroup = operatorContactGroup;
    this.operatorEmailTextView = operatorEmailTextView;
    this.operatorPhoneTextView = operatorPhoneTextView;
    this.operatorTitleTextView = operatorTitleTextView;
    this.suspensionCode = suspensionCode;
    this.suspensionCodeBottomDivider = suspensionCodeBottomDivider;
    this.suspensionCodeTitle = suspensionCodeTitle;
    this.suspensionCodeTopDivider = suspensionCodeTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without attaching so that the returned view is the layout's own root, then adds it to
   * parent only when asked. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static AccountSuspensionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_account_suspension, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stores each id in id before searching, so breaking out of missingId leaves id naming the view
   * that was not found. Example: if R.id.operatorContactGroup, the fourth lookup, is missing, the
   * three earlier lookups have succeeded, the remaining seven are skipped, and the message ends in
   * id/operatorContactGroup.
   */
  @NonNull
  public static AccountSuspensionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountSuspensionDescriptionTextView;
      TextView accountSuspensionDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountSuspensionDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.accountSuspensionTitleTextView;
      TextView accountSuspensionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountSuspensionTitleTextView == null) {
        break missingId;
      }

      id = R.id.closeAccountSuspensionButton;
      ImageButton closeAccountSuspensionButton = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountSuspensionButton == null) {
        break missingId;
      }

      id = R.id.operatorContactGroup;
      Group operatorContactGroup = ViewBindings.findChildViewById(rootView, id);
      if (operatorContactGroup == null) {
        break missingId;
      }

      id = R.id.operatorEmailTextView;
      TextView operatorEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (operatorEmailTextView == null) {
        break missingId;
      }

      id = R.id.operatorPhoneTextView;
      TextView operatorPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (operatorPhoneTextView == null) {
        break missingId;
      }

      id = R.id.operatorTitleTextView;
      TextView operatorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (operatorTitleTextView == null) {
        break missingId;
      }

      id = R.id.suspensionCode;
      TextView suspensionCode = ViewBindings.findChildViewById(rootView, id);
      if (suspensionCode == null) {
        break missingId;
      }

      id = R.id.suspensionCodeBottomDivider;
      View suspensionCodeBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (suspensionCodeBottomDivider == null) {
        break missingId;
      }

      id = R.id.suspensionCodeTitle;
      TextView suspensionCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (suspensionCodeTitle == null) {
        break missingId;
      }

      id = R.id.suspensionCodeTopDivider;
      View suspensionCodeTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (suspensionCodeTopDivider == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a root of another class throws
      // ClassCastException. The arguments follow the constructor's parameter order, where several
      // TextViews sit side by side and could be swapped without any compile error.
      return new AccountSuspensionBinding((ConstraintLayout) rootView,
          accountSuspensionDescriptionTextView, accountSuspensionTitleTextView,
          closeAccountSuspensionButton, operatorContactGroup, operatorEmailTextView,
          operatorPhoneTextView, operatorTitleTextView, suspensionCode, suspensionCodeBottomDivider,
          suspensionCodeTitle, suspensionCodeTopDivider);
    }
    // Reached only through a break; converts id to its resource name and reports it in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
