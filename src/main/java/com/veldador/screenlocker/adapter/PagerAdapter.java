/*
 * Serves a caller-supplied list of fragments to a view pager: the page count is the list size and
 * each position returns the element at that index, cast to Fragment.
 */
package com.veldador.screenlocker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class PagerAdapter extends FragmentPagerAdapter
{
    /**
     * Holds the caller's list by reference, so later changes to that list show up in the pages.
     */
    List items;

    public PagerAdapter(FragmentManager fragmentManager, List list)
    {
        super(fragmentManager);
        items = list;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Fragment getItem(int i)
    {
        return (Fragment)items.get(i);
    }
}
