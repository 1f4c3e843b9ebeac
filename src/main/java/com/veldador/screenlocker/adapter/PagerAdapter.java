package com.veldador.screenlocker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.al;
import android.support.v4.app.r;
import android.support.v4.app.y;

import java.util.List;

public final class PagerAdapter extends y
{
    List items;

    public PagerAdapter(r fragmentManager, List list)
    {
        super(fragmentManager);
        items = list;
    }

    @Override
    public final int b()
    {
        return items.size();
    }

    @Override
    public final Fragment a(int i)
    {
        return (al)items.get(i);
    }
}
