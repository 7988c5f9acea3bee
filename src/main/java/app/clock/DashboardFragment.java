package app.clock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.q_2;
import androidx.fragment.app.t_2;
import androidx.viewpager.widget.ViewPager;

import com.dhanyaa.clockapp.customviews.RoundCornerIndicator;

import compat.ContextColors;
import transition.PageSlideTransformer;

import java.util.ArrayList;

// ============================================================================
// FRAGMENTS
// ============================================================================

public final class DashboardFragment extends BaseFragment {

    /**
     * The order of this list is the page order: page i of the pager shows clocks.get(i), and
     * onClick looks up the chosen clock by currentPage.
     */
    public ArrayList<model.ClockData> clocks = new ArrayList<>();
    public SlidePagerAdapter slideAdapter;

    public int currentPage;

    @Override
    public int getLayoutId() {
        return com.dhanyaa.clockapp.R.layout.fragment_dashboard;
    }

    @Override
    public void initViews(View view) {
        // Masking with 0xFFFFFF drops the alpha byte and "#%06X" pads to six upper-case hex
        // digits. For example, 0xFF12AB34 becomes "#12AB34" and 0xFF000A0B becomes "#000A0B".
        model.ClockData clock1 = new model.ClockData(
                1,
                "Clock 1",
                String.format("#%06X", (0xFFFFFF & ContextColors.Api23.getColor(g(), com.dhanyaa.clockapp.R.color.colorBlueStart))),
                String.format("#%06X", (0xFFFFFF & ContextColors.Api23.getColor(g(), com.dhanyaa.clockapp.R.color.colorBlueEnd)))
        );
        // This clock uses the same colour for both of its colour values.
        model.ClockData clock2 = new model.ClockData(
                2,
                "Clock 2",
                        String.format("#%06X", (0xFFFFFF & ContextColors.Api23.getColor(g(), com.dhanyaa.clockapp.R.color.colorBlack))),
                        String.format("#%06X", (0xFFFFFF & ContextColors.Api23.getColor(g(), com.dhanyaa.clockapp.R.color.colorBlack)))
        );
        model.ClockData clock3 = new model.ClockData(
                3,
                "Clock 3",
                String.format("#%06X", (0xFFFFFF & ContextColors.Api23.getColor(g(), com.dhanyaa.clockapp.R.color.colorYellowStart))),
                String.format("#%06X", (0xFFFFFF & ContextColors.Api23.getColor(g(), com.dhanyaa.clockapp.R.color.colorYellowEnd)))
        );
        model.ClockData clock4 = new model.ClockData(
                4,
                "Clock 4",
                String.format("#%06X", (0xFFFFFF & ContextColors.Api23.getColor(g(), com.dhanyaa.clockapp.R.color.colorGreenStart))),
                String.format("#%06X", (0xFFFFFF & ContextColors.Api23.getColor(g(), com.dhanyaa.clockapp.R.color.colorGreenStart)))
        );

        // Four pages are added, so valid page indexes are 0 to 3.
        clocks.add(clock1);
        clocks.add(clock2);
        clocks.add(clock3);
        clocks.add(clock4);

        slideAdapter = new SlidePagerAdapter(E);

        ((ViewPager) R.findViewById(com.dhanyaa.clockapp.R.id.vwPager)).setOffscreenPageLimit(1);
        ((ViewPager) R.findViewById(com.dhanyaa.clockapp.R.id.vwPager)).setClipChildren(true);
        ((ViewPager) R.findViewById(com.dhanyaa.clockapp.R.id.vwPager)).setAdapter(slideAdapter);
        ((ViewPager) R.findViewById(com.dhanyaa.clockapp.R.id.vwPager)).w(true, new PageSlideTransformer());
        ViewPager pager = (ViewPager) R.findViewById(com.dhanyaa.clockapp.R.id.vwPager);
        ViewPager.h_2 pageListener = new ViewPager.h_2() {
            @Override
            public void a(int i, float v, int i1) {

            }

            @Override
            public void b(int i) {

            }

            // Records the page index reported here so that onClick opens settings for the clock on
            // that page.
            @Override
            public void c(int i) {
                Log.e("Page", "--" + i);
                currentPage = i;

            }
        };
        // The listener list can still be null before the first listener is added, so it is created
        // here.
        if (pager.g0 == null) {
            pager.g0 = new ArrayList<>();
        }
        pager.g0.add(pageListener);
        ((RoundCornerIndicator) R.findViewById(com.dhanyaa.clockapp.R.id.rciIndicator)).setViewPager(((ViewPager) R.findViewById(com.dhanyaa.clockapp.R.id.vwPager)));
        // The button starts hidden but still gets this fragment as its click handler, so onClick
        // can react once the button is visible.
        R.findViewById(com.dhanyaa.clockapp.R.id.fabSetting).setVisibility(View.GONE);
        R.findViewById(com.dhanyaa.clockapp.R.id.fabSetting).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // currentPage starts at 0, so the first clock is used until a page index is reported.
        if (view != null && view.getId() == com.dhanyaa.clockapp.R.id.fabSetting) {
            int clockId = clocks.get(currentPage).id;
            String clockName = clocks.get(currentPage).name;
            
            ClockSettingsFragment clockSettings = new ClockSettingsFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("CLOCK_ID", clockId);
            arguments.putString("CLOCK_NAME", clockName);
            clockSettings.n0(arguments);
            replaceFragment(com.dhanyaa.clockapp.R.id.flContainer, this, clockSettings, false);
        }
    }

    public final class SlidePagerAdapter extends t_2 {

        public SlidePagerAdapter(q_2 fragmentManager){
            super(fragmentManager, 1
            );
        }

        @Override
        public int c() {
            // The page count always matches the list size.
            return clocks.size();
        }

    }
}
