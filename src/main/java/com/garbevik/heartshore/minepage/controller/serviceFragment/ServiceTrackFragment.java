package com.garbevik.heartshore.minepage.controller.serviceFragment;

/**
 * Tab 'tracked' of ServicesManagerActivity: people with a track alarm (isWarn).
 */
public class ServiceTrackFragment extends ServicePersonListFragment {

    public static ServiceTrackFragment newIntents(String areaId) {
        return withArea(new ServiceTrackFragment(), areaId);
    }

    @Override
    protected int type() {
        return 1;
    }
}
