/*
 * Fills the four view fields of a StudyAdapter.ViewHolder from the row view given as source,
 * looking up each id and casting it to the field's type, and nulls them again on unbind. bind has
 * to run before the holder's loadData touches the grid and lists.
 */
package com.garbevik.heartshore.study.service;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class StudyAdapter$ViewHolder$$ViewBinder<T extends StudyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error naming the quoted field if the id is absent, rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.grids, "field 'musicGridView'");
    target.musicGridView = finder.castView(view, R.id.grids, "field 'musicGridView'");
    view = finder.findRequiredView(source, R.id.listview1, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview1, "field 'listView'");
    view = finder.findRequiredView(source, R.id.listview2, "field 'listView1'");
    target.listView1 = finder.castView(view, R.id.listview2, "field 'listView1'");
    view = finder.findRequiredView(source, R.id.listview3, "field 'listView3'");
    target.listView3 = finder.castView(view, R.id.listview3, "field 'listView3'");
  }

  @Override public void unbind(T target) {
    target.musicGridView = null;
    target.listView = null;
    target.listView1 = null;
    target.listView3 = null;
  }
}
