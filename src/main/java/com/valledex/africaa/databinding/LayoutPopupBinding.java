/*
 * Binds the popup layout, exposing its create-account button and its close button as typed fields
 * next to the root RelativeLayout. inflate builds the tree and can attach it to a parent, then
 * bind resolves both children by id. If either child is absent, bind fails with a
 * NullPointerException that names the missing id.
 */
package com.valledex.africaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledex.africaa.R;

public final class LayoutPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCreateAccount;

  @NonNull
  public final ImageButton imgClose;

  private LayoutPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCreateAccount, @NonNull ImageButton imgClose) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the popup root, not parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its id.
    int id;
    missingId: {
      // The order matters only for error reporting: if both buttons are missing, the message names
      // btn_createAccount because it is checked first.
      id = R.id.btn_createAccount;
      AppCompatButton btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageButton imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a RelativeLayout throws
      // ClassCastException here, after both children were found.
      return new LayoutPopupBinding((RelativeLayout) rootView, btnCreateAccount, imgClose);
    }
    // id is the lookup that failed; for example, a missing close button puts
    // com.valledex.africaa:id/img_close in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
