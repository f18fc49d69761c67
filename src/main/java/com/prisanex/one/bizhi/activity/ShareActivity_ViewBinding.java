/*
 * Binds three views of a ShareActivity (a RecyclerView, a QMUITopBarLayout and a FrameLayout) to
 * its fields by looking each up by id in a source view, and clears those fields again on unbind.
 * The one-argument constructor uses the activity's window decor view as the source, so the content
 * view must already be set. Each lookup fails if the id is missing or the view has another type,
 * and the message names the field.
 */
package com.prisanex.one.bizhi.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.one.bizhi.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    target.list1 = Utils.findRequiredViewAsType(source, R.id.list, "field 'list1'", RecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list1 = null;
    target.topBar = null;
    target.bannerView = null;
  }
}
