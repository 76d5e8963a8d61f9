/*
 * Binds the select_time_zone_dialog layout to typed fields for its save button container,
 * time-zone spinner and title. Both inflate overloads create the view tree and pass it to bind.
 * bind looks up the three children by ID and throws, naming the first one absent. The root view is
 * cast to ConstraintLayout.
 */
package com.velraria.dr.espmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velraria.dr.espmanager.R;

public final class SelectTimeZoneDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnSaveBrightness;

  @NonNull
  public final Spinner setTimezoneSpinnerDisplay;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, once all three lookups have returned non-null views.
   */
  private SelectTimeZoneDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnSaveBrightness, @NonNull Spinner setTimezoneSpinnerDisplay,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnSaveBrightness = btnSaveBrightness;
    this.setTimezoneSpinnerDisplay = setTimezoneSpinnerDisplay;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTimeZoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTimeZoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached even when a parent is given; the parent only supplies layout
    // params, and addView attaches the root afterwards when asked.
    View root = inflater.inflate(R.layout.select_time_zone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTimeZoneDialogBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    // id is overwritten before each lookup, so on break it identifies the child that was not
    // found, which the lines below turn into the error message.
    missingId: {
      id = R.id.btn_save_brightness;
      ConstraintLayout btnSaveBrightness = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveBrightness == null) {
        break missingId;
      }

      id = R.id.set_timezone_spinner_display;
      Spinner setTimezoneSpinnerDisplay = ViewBindings.findChildViewById(rootView, id);
      if (setTimezoneSpinnerDisplay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SelectTimeZoneDialogBinding((ConstraintLayout) rootView, btnSaveBrightness,
          setTimezoneSpinnerDisplay, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
