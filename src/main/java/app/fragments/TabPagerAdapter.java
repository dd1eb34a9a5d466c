package app.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.w_2;

import java.util.List;

/**
 * Positions index both fragments and titles. titles stays null when the two-argument constructor
 * is used.
 */
public class TabPagerAdapter extends w_2 {
    public final List<Fragment> fragments;
    public String[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager,
                           List<Fragment> fragments, String[] titles){
        // Delegates so the final fragments field is assigned in exactly one place.
        this(fragmentManager, fragments);
        this.titles = titles;
    }

    public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments){
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment v(int position) {
        return fragments.get(position);
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public CharSequence g(int position) {
        return titles[position];
    }
}
