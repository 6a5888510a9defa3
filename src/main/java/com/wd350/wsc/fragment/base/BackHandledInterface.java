/*
 * Contract through which a holder is told which BaseFragment is currently selected.
 */
package com.wd350.wsc.fragment.base;

public interface BackHandledInterface {
    void setSelectedFragment(BaseFragment selectedFragment);
}
