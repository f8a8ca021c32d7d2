/*
 * Binds the three views of the custom splash dialog: a label for the current animation, an input
 * field and a select button. inflate builds the tree, optionally attaches it, then calls bind.
 * bind looks up each view inline inside a labelled block and breaks out on the first miss. The
 * shared id variable then still holds the failing id, which is turned into the
 * NullPointerException message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of dialog_custom_splash.
 */
public final class CustomSplashDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentAnimationText;

  @NonNull
  public final EditText animationInput;

  @NonNull
  public final Button selectAnimationButton;

  private CustomSplashDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView currentAnimationText, @NonNull EditText animationInput, @NonNull Button selectAnimationButton) {
    this.rootView = rootView;
    this.currentAnimationText = currentAnimationText;
    this.animationInput = animationInput;
    this.selectAnimationButton = selectAnimationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSplashDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, which suits content set on a dialog later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSplashDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root itself, which bind needs; attaching happens
    // separately.
    View root = inflater.inflate(R.layout.dialog_custom_splash, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSplashDialogBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it names the view that was missing.
    int id;
    // Leaving the block by break skips the return and falls through to the throw below; the only
    // normal exit is the return.
    missingId: {
      id = R.id.currentAnimationText;
      TextView currentAnimationText = ViewBindings.findChildViewById(rootView, id);
      if (currentAnimationText == null) {
        break missingId;
      }

      id = R.id.animationInput;
      EditText animationInput = ViewBindings.findChildViewById(rootView, id);
      if (animationInput == null) {
        break missingId;
      }

      id = R.id.selectAnimationButton;
      Button selectAnimationButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAnimationButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all three
      // views are found.
      return new CustomSplashDialogBinding((LinearLayout) rootView, currentAnimationText, animationInput, selectAnimationButton);
    }
    // Reached only through a break, when id is the first absent view in the order label, input,
    // button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
