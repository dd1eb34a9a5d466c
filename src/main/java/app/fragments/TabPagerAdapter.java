/*
 * Supplies a view pager with pages from a fixed list of fragments, one page per entry, and
 * optional tab titles read from a parallel array at the same position.
 */
package app.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public String[] titles;

    /**
     * Chains to the two-argument constructor so the list is set first, then stores titles, which
     * needs an entry for every fragment position.
     */
    public TabPagerAdapter(FragmentManager fragmentManager,
                           List<Fragment> fragments, String[] titles){
        this(fragmentManager, fragments);
        this.titles = titles;
    }

    public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments){
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles[position];
    }
}
