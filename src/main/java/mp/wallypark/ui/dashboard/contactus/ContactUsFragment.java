/*
 * Shows a two-tab contact screen. onViewCreated builds a support-ticket page and a phone-numbers
 * page, pairs them with titles from cs_tabArray in a TabPagerAdapter, and uses that adapter to
 * drive both a ViewPager and a TabLayout. Each time the view is created, both pages are built anew
 * on the child fragment manager, so they stay scoped to this fragment.
 */
package mp.wallypark.ui.dashboard.contactus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.helpers.UiHelper;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.contactus.contactusNumbers.ContactUsNumbers;
import mp.wallypark.ui.dashboard.contactus.supportTicket.SupportTicket;

import app.fragments.TabPagerAdapter;

/**
 * Handle the contact us view
 */

public class ContactUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_contactus, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 2. supply them the data
        List<Fragment> fl = new ArrayList<>();
        // The page list and cs_tabArray are both handed to the adapter below. When tabs are added
        // or reordered, keep the two in the same order.
        fl.add(new SupportTicket());
        fl.add(new ContactUsNumbers());

        TabPagerAdapter tpa = new TabPagerAdapter(getChildFragmentManager(), fl, UiHelper.getStringArray2(getContext(), R.array.cs_tabArray));

        // 3. setup view pager
        ViewPager vp = UiHelper.findViewIn(view, R.id.fcu_viewPager);
        vp.setAdapter(tpa);

        // 4. the number of fragment loaded at a time
        // must be >= tab view count
        vp.setOffscreenPageLimit(2);

        // 5. View the tab layout
        TabLayout tabLayout = UiHelper.findViewIn(view, R.id.fcu_tabLayout);
        // setupWithViewPager builds the tabs from the adapter's page titles. It also keeps the
        // selected tab and the swiped page in step.
        tabLayout.setupWithViewPager(vp);
    }
}
