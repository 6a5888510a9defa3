/*
 * Base type for the web plugins; its getClass overload always returns null.
 */
package com.wd350.wsc.plugin;

@SuppressWarnings("WeakerAccess")
public class BABasePlugin {

    public Object getClass(Object c) {
        return null;
    }
}
