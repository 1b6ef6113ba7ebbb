package com.garbevik.heartshore.minepage.controller.serviceFragment;

/**
 * Tab 'missed' of ServicesManagerActivity: people who missed a sign-in (isGqNoQd).
 */
public class LeakageFragment extends ServicePersonListFragment {

    public static LeakageFragment newIntents(String areaId) {
        return withArea(new LeakageFragment(), areaId);
    }

    @Override
    protected int type() {
        return 2;
    }
}
