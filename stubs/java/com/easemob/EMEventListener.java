// Stand-in for the Easemob IM SDK v2 (com.easemob), an outside service; in-memory IM.
package com.easemob;

/**
 * Stand-in for the Easemob IM SDK's EMEventListener (com.easemob): hears IM events.
 */
public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
