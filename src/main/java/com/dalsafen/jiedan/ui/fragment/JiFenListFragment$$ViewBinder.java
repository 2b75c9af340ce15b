package com.dalsafen.jiedan.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalsafen.jiedan.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class JiFenListFragment$$ViewBinder<T extends JiFenListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jifenList_recycl, "field 'integralRecyclerView'");
    target.integralRecyclerView = finder.castView(view, R.id.jifenList_recycl, "field 'integralRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_data_lin, "field 'no_data_lin'");
    target.no_data_lin = finder.castView(view, R.id.no_data_lin, "field 'no_data_lin'");
  }

  @Override public void unbind(T target) {
    target.integralRecyclerView = null;
    target.no_data_lin = null;
  }
}
