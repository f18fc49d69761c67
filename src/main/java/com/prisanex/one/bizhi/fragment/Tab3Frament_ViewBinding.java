/*
 * Binds Tab3Frament's views from its layout and routes img1 and img2 clicks to its onClick, then
 * clears all of it in unbind. The constructor throws when a required view is missing. The click
 * views are kept so unbind can detach their listeners, and DebouncingOnClickListener filters out
 * rapid repeat clicks.
 */
package com.prisanex.one.bizhi.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.one.bizhi.R;

public class Tab3Frament_ViewBinding implements Unbinder {
  private Tab3Frament target;

  private View img1View;

  private View img2View;

  public Tab3Frament_ViewBinding(final Tab3Frament target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    target.list2 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'list2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img1, "method 'onClick'");
    img1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "method 'onClick'");
    img2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Tab3Frament target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.list1 = null;
    target.list2 = null;

    // Listeners are removed before the references are dropped, so the views keep no link back to
    // the fragment.
    img1View.setOnClickListener(null);
    img1View = null;
    img2View.setOnClickListener(null);
    img2View = null;
  }
}
