/*
 * Binds one device list row: a LinearLayout root with an image view and three text views for rssi,
 * address and name. inflate creates the row and hands it to bind, which fetches the four children
 * in the order ivRssi, tvAddress, tvName, tvRssi. It constructs the binding only when all four are
 * present. A missing child stops the search at that point and raises a NullPointerException
 * carrying that view's resource name.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonex.whilelife.AppResources;

public final class ItemDeviceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRssi;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRssi;

  private ItemDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRssi,
      @NonNull TextView tvAddress, @NonNull TextView tvName, @NonNull TextView tvRssi) {
    this.rootView = rootView;
    this.ivRssi = ivRssi;
    this.tvAddress = tvAddress;
    this.tvName = tvName;
    this.tvRssi = tvRssi;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent;
    // addView then attaches it only on request.
    View root = inflater.inflate(AppResources.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If tv_name is the absent view, ivRssi and tvAddress resolve first, id then holds tv_name,
      // and the break skips the tv_rssi lookup, so the error names tv_name even when tv_rssi is
      // missing too.
      id = AppResources.id.iv_rssi;
      ImageView ivRssi = ViewBindings.findChildViewById(rootView, id);
      if (ivRssi == null) {
        break missingId;
      }

      id = AppResources.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = AppResources.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = AppResources.id.tv_rssi;
      TextView tvRssi = ViewBindings.findChildViewById(rootView, id);
      if (tvRssi == null) {
        break missingId;
      }

      // All four children exist at this point; the root itself must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemDeviceBinding((LinearLayout) rootView, ivRssi, tvAddress, tvName, tvRssi);
    }
    // id still holds the value set just before the failed lookup, so the name resolved here is
    // that view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
