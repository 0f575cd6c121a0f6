/*
 * Wraps the didomi_view_device_storage_disclosure_purpose_item layout, exposing its bullet and
 * title TextViews beneath a LinearLayout root. Views come either from inflate, which inflates the
 * layout and then calls bind, or from bind applied directly to a view already in the hierarchy. In
 * both paths bind checks the bullet before the title and throws for whichever is absent first.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BulletRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bulletText;

  @NonNull
  public final TextView titleText;

  private BulletRowBinding(@NonNull LinearLayout rootView, @NonNull TextView bulletText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bulletText = bulletText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only on request, so bind always receives
    // the layout's own root. With attachToParent true, a null parent would fail in addView.
    View root = inflater.inflate(R.layout.didomi_view_device_storage_disclosure_purpose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulletRowBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      TextView bulletText = ViewBindings.findChildViewById(rootView, R.id.text_storage_purpose_item_bullet);
      if (bulletText == null) {
        id = R.id.text_storage_purpose_item_bullet;
        break missingId;
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.text_storage_purpose_item_title);
      if (titleText == null) {
        id = R.id.text_storage_purpose_item_title;
        break missingId;
      }
      return new BulletRowBinding((LinearLayout) rootView, bulletText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
