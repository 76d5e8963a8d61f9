/*
 * Binds the views of the fragment_update layout into typed fields, so callers reach them without
 * repeated lookups. Both inflate overloads create the layout and end in bind, or a caller can hand
 * an already inflated view to bind directly. bind resolves every child by ID and builds the object
 * only when all eight are present; otherwise it throws, naming the first absent ID. The root must
 * be a ConstraintLayout, because bind casts it.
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

/**
 * Every field is final and set once in the private constructor, so a binding always holds the
 * views of exactly one inflated tree.
 */
public final class FragmentUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnSelectdata;

  @NonNull
  public final ConstraintLayout btnSetsync;

  @NonNull
  public final Spinner dataSpinner;

  @NonNull
  public final TextView lastUpdate;

  @NonNull
  public final ConstraintLayout space;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every lookup has returned a view, so no argument is null.
   */
  private FragmentUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnSelectdata, @NonNull ConstraintLayout btnSetsync,
      @NonNull Spinner dataSpinner, @NonNull TextView lastUpdate, @NonNull ConstraintLayout space,
      @NonNull TextView subTitle, @NonNull TextView textView2, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnSelectdata = btnSelectdata;
    this.btnSetsync = btnSetsync;
    this.dataSpinner = dataSpinner;
    this.lastUpdate = lastUpdate;
    this.space = space;
    this.subTitle = subTitle;
    this.textView2 = textView2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the call returns the layout root itself rather than the
    // parent. Attaching is then done by hand, which means bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    // Each step stores the ID before its lookup, so when break leaves the block, id still holds
    // the ID that failed. For example, a missing data_spinner makes the message below name that
    // resource.
    missingId: {
      id = R.id.btn_selectdata;
      ConstraintLayout btnSelectdata = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectdata == null) {
        break missingId;
      }

      id = R.id.btn_setsync;
      ConstraintLayout btnSetsync = ViewBindings.findChildViewById(rootView, id);
      if (btnSetsync == null) {
        break missingId;
      }

      id = R.id.data_spinner;
      Spinner dataSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dataSpinner == null) {
        break missingId;
      }

      id = R.id.last_update;
      TextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.space;
      ConstraintLayout space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentUpdateBinding((ConstraintLayout) rootView, btnSelectdata, btnSetsync,
          dataSpinner, lastUpdate, space, subTitle, textView2, title);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
