/*
 * Callbacks a fragment uses to report a bottom selection and clicks, by id or by tag.
 */
package com.wd350.wsc.fragment.base;

public interface FragmentListener {
    void bottomSelect(int id);
    void fragmentOnclick(int id);
    void fragmentOnclick(String tag);
}
