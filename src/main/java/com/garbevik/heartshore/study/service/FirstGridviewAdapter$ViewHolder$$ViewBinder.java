/*
 * Binds the six view fields of FirstGridviewAdapter.ViewHolder to views in its grid item and
 * clears them on unbind. For each field, bind looks up the id through the ButterKnife finder,
 * which fails with the quoted field name when the view is absent, and then casts the view to the
 * field's type. unbind nulls the same six fields so the holder no longer references the views.
 */
package com.garbevik.heartshore.study.service;

import android.view.View;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class FirstGridviewAdapter$ViewHolder$$ViewBinder<T extends FirstGridviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_music_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_music_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_music_read, "field 'read'");
    target.read = finder.castView(view, R.id.item_music_read, "field 'read'");
    view = finder.findRequiredView(source, R.id.item_music_comm, "field 'comm'");
    target.comm = finder.castView(view, R.id.item_music_comm, "field 'comm'");
    view = finder.findRequiredView(source, R.id.item_music_iv, "field 'img'");
    target.img = finder.castView(view, R.id.item_music_iv, "field 'img'");
    // The field name and the id differ here, so renaming either one means changing this pair of
    // lines together.
    view = finder.findRequiredView(source, R.id.item_music_grid, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.item_music_grid, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.have_collect, "field 'have_collect'");
    target.have_collect = finder.castView(view, R.id.have_collect, "field 'have_collect'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.read = null;
    target.comm = null;
    target.img = null;
    target.linearLayout = null;
    target.have_collect = null;
  }
}
