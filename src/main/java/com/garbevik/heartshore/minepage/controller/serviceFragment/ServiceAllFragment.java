package com.garbevik.heartshore.minepage.controller.serviceFragment;

/**
 * Tab 'all' of ServicesManagerActivity: every supervised person of the area.
 */
public class ServiceAllFragment extends ServicePersonListFragment {

    public static ServiceAllFragment newIntents(String areaId) {
        return withArea(new ServiceAllFragment(), areaId);
    }

    @Override
    protected int type() {
        return 0;
    }
}
