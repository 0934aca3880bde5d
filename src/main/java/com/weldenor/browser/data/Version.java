/*
 * Write-only holder of a version String and a list of Module entries. The list is kept by
 * reference, not copied.
 */
package com.weldenor.browser.data;

import java.util.ArrayList;

public class Version {
    private String version;
    private ArrayList<Module> modules;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModules(ArrayList<Module> modules) {
        this.modules = modules;
    }
}
