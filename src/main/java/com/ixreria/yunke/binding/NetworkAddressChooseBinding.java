/*
 * Wraps the inflated activity_network_address_choose layout, holding its add button, its
 * RecyclerView list and its toolbar. Callers either inflate the layout, which then runs bind, or
 * bind a view they already have. bind checks the children in a fixed order and stops at the first
 * one absent, so a constructed instance never has a null field.
 */
package com.ixreria.yunke.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixreria.yunke.R;
import com.ixreria.yunke.widght.ModuleToolBar;

public final class NetworkAddressChooseBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addAddressButton;

  /**
   * The list only holds the RecyclerView reference; its adapter and layout manager must be set by
   * the caller.
   */
  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final ModuleToolBar toolbar;

  private NetworkAddressChooseBinding(@NonNull LinearLayout rootView,
      @NonNull Button addAddressButton, @NonNull RecyclerView addressList,
      @NonNull ModuleToolBar toolbar) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.addressList = addressList;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, which is the layout's LinearLayout root.
    return rootView;
  }

  @NonNull
  public static NetworkAddressChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root stays standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkAddressChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params here; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_network_address_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkAddressChooseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by name.
    int id;
    // Ids are checked in the order addAddress, address_list, toolbar; a missing earlier id hides
    // any later ones from the message.
    missingId: {
      id = R.id.addAddress;
      Button addAddressButton = rootView.findViewById(id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.address_list;
      RecyclerView addressList = rootView.findViewById(id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ModuleToolBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new NetworkAddressChooseBinding((LinearLayout) rootView, addAddressButton,
          addressList, toolbar);
    }
    // getResourceName turns the int id that failed into a readable package:type/entry string for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
