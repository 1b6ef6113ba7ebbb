package com.garbevik.heartshore.minepage.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Support Fragment for ViewPager pages that load lazily: fetchData() runs once, when the page is
 * visible to the user and its view has been created (again after the view is rebuilt).
 */
public abstract class BasePageFragment extends Fragment {

    private boolean isViewInitiated;
    private boolean isDataInitiated;

    /**
     * Loads the page's data. Called at most once per created view.
     */
    public abstract void fetchData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the subclass's onActivityCreated has finished wiring its views and adapter.
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (getUserVisibleHint() && isViewInitiated && !isDataInitiated && isAdded()) {
            isDataInitiated = true;
            fetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewInitiated = false;
        isDataInitiated = false;
    }
}
