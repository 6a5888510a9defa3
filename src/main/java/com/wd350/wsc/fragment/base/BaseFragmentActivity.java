/*
 * Keeps a set of root fragments and a stack of pushed fragments inside the R.id.mContains
 * container, and switches between them with support-library transactions. Root fragments are added
 * once by initRootFragment or initFragmentList, then toggled with show and hide. addFragment
 * pushes a fragment over whatever is visible and records that transaction on the back stack.
 * fragmentStack mirrors that back stack, so every push and pop must go through these methods for
 * getCurrentShowFragment to stay correct.
 */
package com.wd350.wsc.fragment.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.Logs;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected Activity activity;

    /**
     * Pushed fragments in push order; the last entry is on top and matches the newest back-stack
     * entry.
     */
    protected List<BaseFragment> fragmentStack = new ArrayList<>();
    protected List<BaseFragment> mRootFragmentArray = new ArrayList<>();
    /**
     * Index into mRootFragmentArray of the root being shown, or -1 before any root is shown.
     */
    protected int mShowFragmentIndex = -1;


    public void initRootFragment(BaseFragment f) {
        // Pops the whole back stack first so that no pushed fragment stays over the new root.
        clearFragmentStack();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.mContains, f);
        ft.commit();
        mRootFragmentArray.add(f);
        mShowFragmentIndex = 0;
    }

    @SuppressWarnings("all")
    public void initFragmentList(List<BaseFragment> list) {
        if (list == null || list.size() == 0)
            return;
        clearFragmentStack();
        // The caller's list itself becomes the root array, so later changes to that list are seen
        // here.
        mRootFragmentArray = list;
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // All roots are added in one transaction. mShowFragmentIndex is not set here;
        // showFragmentAtIndex chooses which root is visible.
        for (int i = 0; i < mRootFragmentArray.size(); i++) {
            ft.add(R.id.mContains, mRootFragmentArray.get(i));
        }
        ft.commit();
    }

    /**
     * Shows the root at index and hides every other root in one commit, and returns early when
     * that index is already shown. An out-of-range index, such as 5 with three roots, hides all
     * three and leaves mShowFragmentIndex unchanged.
     */
    public void showFragmentAtIndex(int index) {
        if (mShowFragmentIndex == index)
            return;
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mRootFragmentArray.size(); i++) {
            BaseFragment fragment = mRootFragmentArray.get(i);
            if (index == i) {
                mShowFragmentIndex = i;
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    /**
     * mShowFragmentIndex is left unchanged, so getCurrentShowFragment still reports the last shown
     * root.
     */
    public void hideAllFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mRootFragmentArray.size(); i++) {
            BaseFragment fragment = mRootFragmentArray.get(i);
            ft.hide(fragment);
        }
        ft.commit();
    }

    @SuppressWarnings("all")
    public void addFragment(BaseFragment f) {
        if (mRootFragmentArray == null || mRootFragmentArray.size() == 0)
            return;
        int last = fragmentStack.size() - 1;
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment from = null;
        // With nothing pushed, the fragment to hide is the shown root; otherwise it is the top of
        // the pushed stack.
        if (last < 0) {
            if (mShowFragmentIndex >= 0)
                from = mRootFragmentArray.get(mShowFragmentIndex);
        } else {
            from = fragmentStack.get(last);
        }
        if (from != null)
            ft.hide(from);
        if (!f.isAdded())
            ft.add(R.id.mContains, f);
        ft.show(f);
        // Recording the transaction lets popBackStack undo it, which removes f and shows the
        // hidden fragment again.
        ft.addToBackStack(null);
        ft.commit();
        fragmentStack.add(f);
    }

    @SuppressWarnings("all")
    public void fragmentBack() {
        // Pops one back-stack entry and drops the matching list entry; with nothing pushed this
        // does nothing.
        if (fragmentStack.size() > 0) {
            FragmentManager fm = this.getSupportFragmentManager();
            fm.popBackStack();
            fragmentStack.remove(fragmentStack.size() - 1);
        }
    }

    @SuppressWarnings("all")
    public void clearFragmentStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentStack.clear();
    }

    public int fragmentCount() {
        Logs.i("TAG", fragmentStack.size() + "|" + getSupportFragmentManager().getBackStackEntryCount());
        return fragmentStack.size();
    }

    @SuppressWarnings("all")
    public BaseFragment getCurrentShowFragment() {
        BaseFragment fragment = null;
        if (fragmentStack.size() == 0) {
            if (mRootFragmentArray != null && mRootFragmentArray.size() > 0 && mShowFragmentIndex != -1) {
                fragment = mRootFragmentArray.get(mShowFragmentIndex);
            }
        } else {
            fragment = fragmentStack.get(fragmentStack.size() - 1);
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        fragmentBack();
    }
}
