package com.garbevik.heartshore.minepage.controller.serviceFragment;

/**
 * Tab 'not signed' of ServicesManagerActivity: people not yet signed in today (isNoQd).
 */
public class DontSignFragment extends ServicePersonListFragment {

    public static DontSignFragment newIntents(String areaId) {
        return withArea(new DontSignFragment(), areaId);
    }

    @Override
    protected int type() {
        return 3;
    }
}
