/*
 * Feeds a ViewPager with one page per title in the list. The page count and titles come from the
 * list, and fragments come from the GetFragmentInstance callback whenever the pager asks for a
 * page. destroyItem does nothing and skips the superclass, so pages that were created are never
 * removed.
 */
package com.ralvatro.tablecard.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvatro.tablecard.base.BaseFragment;

import java.util.List;

public class TabAdapter extends FragmentStatePagerAdapter {

    private GetFragmentInstance getFragmentInstance;
    private List<String> list;

    public TabAdapter(FragmentManager fm, List<String> list, GetFragmentInstance getFragmentInstance) {
        super(fm);
        this.getFragmentInstance = getFragmentInstance;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The callback is asked for the fragment whenever the pager creates the page at this
        // position.
        return getFragmentInstance.getFragment(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are intentionally never destroyed
    }

    /**
     * Supplies the fragment for a page index from 0 up to one less than the number of titles.
     */
    public interface GetFragmentInstance {
        BaseFragment getFragment(int position);
    }
}
