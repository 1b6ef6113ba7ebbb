// Stand-in for the Easemob IM SDK v2 (com.easemob), an outside service; in-memory IM.
package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK's EMGroupManager (com.easemob.chat). The in-memory IM has no groups.
 */
public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Loads the user's groups; there are none in the in-memory IM. */
    public void loadAllGroups() {
    }
}
