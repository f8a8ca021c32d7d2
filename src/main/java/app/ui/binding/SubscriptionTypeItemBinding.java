/*
 * Binds one subscription_type_adapter_item view, a ConstraintLayout root holding a CardView and an
 * AppCompatTextView. inflate builds the tree without letting the inflater attach it, attaches it
 * only when asked, and passes it to bind. bind looks the two children up in order and returns the
 * binding, or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

public final class SubscriptionTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * R.id.fixedCard is also used in SelectSubscriptionBinding; lookups search only under the given
   * root, so each layout resolves its own card.
   */
  @NonNull
  public final CardView fixedCard;

  @NonNull
  public final AppCompatTextView subscriptionType;

  private SubscriptionTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView fixedCard, @NonNull AppCompatTextView subscriptionType) {
    this.rootView = rootView;
    this.fixedCard = fixedCard;
    this.subscriptionType = subscriptionType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters without attaching; for a container that
    // adds its children itself, pass attachToParent false, and pass a non-null parent whenever it
    // is true.
    View root = inflater.inflate(R.layout.subscription_type_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionTypeItemBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.fixedCard;
      CardView fixedCard = ViewBindings.findChildViewById(rootView, id);
      if (fixedCard == null) {
        break missingId;
      }

      // The field subscriptionType is filled from R.id.tvSubscriptionType, not from an id of the
      // same name.
      id = R.id.tvSubscriptionType;
      AppCompatTextView subscriptionType = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionType == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the item's root to be a
      // ConstraintLayout, otherwise ClassCastException is thrown here.
      return new SubscriptionTypeItemBinding((ConstraintLayout) rootView, fixedCard,
          subscriptionType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
