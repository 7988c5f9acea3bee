/*
 * Builds the four clock entries, shows each one as a ClockPageFragment in a ViewPager with a page
 * indicator, and records which page is selected. When the settings button is clicked, it opens
 * ClockSettingsFragment for the clock on the current page. Each colour is written as "#RRGGBB" by
 * masking off the alpha byte, so an int 0xFF123456 becomes "#123456".
 */
package app.clock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dhanyaa.clockapp.R;
import com.dhanyaa.clockapp.customviews.RoundCornerIndicator;

import model.ClockData;
import transition.PageSlideTransformer;

import java.util.ArrayList;

public final class DashboardFragment extends BaseFragment {

    /**
     * The list order is the page order: the adapter and onClick both use a page position as an
     * index into this list.
     */
    public ArrayList<ClockData> clocks = new ArrayList<>();
    public SlidePagerAdapter slideAdapter;

    /**
     * Starts at 0, which matches the first page shown, and changes only in onPageSelected.
     */
    public int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void initViews(View view) {
        ClockData clock1 = new ClockData(
                1,
                "Clock 1",
                String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorBlueStart))),
                String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorBlueEnd)))
        );
        ClockData clock2 = new ClockData(
                2,
                "Clock 2",
                        String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorBlack))),
                        String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorBlack)))
        );
        ClockData clock3 = new ClockData(
                3,
                "Clock 3",
                String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorYellowStart))),
                String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorYellowEnd)))
        );
        ClockData clock4 = new ClockData(
                4,
                "Clock 4",
                String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorGreenStart))),
                String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorGreenStart)))
        );

        clocks.add(clock1);
        clocks.add(clock2);
        clocks.add(clock3);
        clocks.add(clock4);

        // The adapter is built on the parent fragment manager, and its count comes from clocks,
        // which is already filled at this point.
        slideAdapter = new SlidePagerAdapter(getParentFragmentManager());

        ((ViewPager) view.findViewById(R.id.vwPager)).setOffscreenPageLimit(1);
        ((ViewPager) view.findViewById(R.id.vwPager)).setClipChildren(true);
        ((ViewPager) view.findViewById(R.id.vwPager)).setAdapter(slideAdapter);
        ((ViewPager) view.findViewById(R.id.vwPager)).setPageTransformer(true, new PageSlideTransformer());
        // The calls above keep one page on each side alive off-screen and animate swipes with
        // PageSlideTransformer; with true as the first argument, the pager draws its pages in
        // reverse order.
        ViewPager pager = (ViewPager) view.findViewById(R.id.vwPager);
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("Page", "--" + position);
                // Keeps currentPage in step with the visible page so that the settings button
                // opens the right clock.
                currentPage = position;

            }
        };
        pager.addOnPageChangeListener(pageListener);
        ((RoundCornerIndicator) view.findViewById(R.id.rciIndicator)).setViewPager(((ViewPager) view.findViewById(R.id.vwPager)));
        // The button starts hidden, but its listener is still set, so a click is handled as soon
        // as the button is made visible.
        view.findViewById(R.id.fabSetting).setVisibility(View.GONE);
        view.findViewById(R.id.fabSetting).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view != null && view.getId() == R.id.fabSetting) {
            // currentPage always lies between 0 and 3 here, because the pager has exactly as many
            // pages as clocks has entries.
            int clockId = clocks.get(currentPage).id;
            String clockName = clocks.get(currentPage).name;
            
            ClockSettingsFragment clockSettings = new ClockSettingsFragment();
            Bundle arguments = new Bundle();
            // The settings screen receives the clock's id and name in its arguments under these
            // two keys.
            arguments.putInt("CLOCK_ID", clockId);
            arguments.putString("CLOCK_NAME", clockName);
            clockSettings.setArguments(arguments);
            replaceFragment(R.id.flContainer, this, clockSettings, false);
        }
    }

    public final class SlidePagerAdapter extends FragmentStatePagerAdapter {

        public SlidePagerAdapter(FragmentManager fragmentManager){
            // Only the page on screen is resumed; the other pages created by the adapter are held
            // back at STARTED.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            );
        }

        @Override
        public int getCount() {
            return clocks.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A new page fragment is made for each position; FragmentStatePagerAdapter may restore
            // that fragment's saved state when the page comes back.
            return ClockPageFragment.newInstance(clocks.get(position));
        }

    }
}
