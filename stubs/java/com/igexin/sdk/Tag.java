// Stand-in for the Getui push SDK (com.igexin.sdk), an outside service.
package com.igexin.sdk;

/**
 * Stand-in for the Getui push SDK's Tag (com.igexin.sdk): one named tag of the installation.
 */
public class Tag {

    private String name;

    public Tag() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
