/*
 * Supplies one ItemFragment per theory text to the ViewPager. Each fragment's argument bundle
 * carries its text, its 1-based position, the page total and the lesson number.
 * FragmentStatePagerAdapter may destroy and recreate pages, and the bundle preserves this data
 * across that.
 */
package com.lanrinix.germanspeakandhear3;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TheoryPagerAdapter extends FragmentStatePagerAdapter {

    List<String> data;
    int number;

    public TheoryPagerAdapter(FragmentManager fm, List<String> data, int number) {
        super(fm);
        this.data = data;
        this.number = number;
    }

    @Override
    public Fragment getItem(int pos) {
        ItemFragment myFragment = new ItemFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ItemFragment.ARG_TEXT, data.get(pos));
        // Positions are shown 1-based: with 4 texts, pos 0 gets position 1 and count 4.
        bundle.putInt(ItemFragment.ARG_POSITION, pos + 1);
        bundle.putInt(ItemFragment.ARG_COUNT, getCount());
        bundle.putInt(ItemFragment.ARG_NUMBER, number);
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // Titles are also 1-based, so pos 0 is titled "Item 1".
        return "Item " + (pos + 1);
    }
}
