/*
 * Builds a three-page tabbed screen nested in this fragment: onCreateView inflates the layout,
 * then onViewCreated fills a ViewPager with personal info, vehicles and cards pages through a
 * TabPagerAdapter and links a TabLayout to it. Tab titles come from a string array resource, so
 * they pair with the pages by position.
 */
package mp.wallypark.ui.dashboard.viewInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.helpers.UiHelper;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.viewInfo.cards.Cards;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.PersonalInfo;
import mp.wallypark.ui.dashboard.viewInfo.vechiles.viewVehicle.Vechiles;

import app.fragments.TabPagerAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class ViewInfo extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        List<Fragment> list = new ArrayList<>();

        list.add(new PersonalInfo());
        list.add(new Vechiles());
        list.add(new Cards());

        ViewPager viewPager = UiHelper.findViewIn(view, R.id.fvi_viewPager);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), list,
                UiHelper.getStringArray2(getContext(), R.array.vp_tabArray));
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every page alive while swiping, so none is
        // destroyed and recreated.
        viewPager.setOffscreenPageLimit(list.size());


        TabLayout viewPagerTab;
        viewPagerTab = UiHelper.findViewIn(view, R.id.fvi_talLayout);
        // Must come after setAdapter, because the tabs are built from the pager's adapter.
        viewPagerTab.setupWithViewPager(viewPager);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_view_info, container, false);
    }



}
