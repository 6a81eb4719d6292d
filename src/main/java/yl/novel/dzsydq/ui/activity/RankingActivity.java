/*
 * Shows the three rankings as swipeable tabs for one sex, opening at the tab the caller asked for.
 * setUpTabs is also used by BookSortActivity. It fills the activity_book_tabs layout from matching
 * arrays of page titles and fragments: the title bar, the pager and the tab strip linked to the
 * pager.
 */
package yl.novel.dzsydq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.ui.base.BaseActivity;
import yl.novel.dzsydq.ui.base.TabPagerAdapter;
import yl.novel.dzsydq.ui.fragment.RankingContentFragment;

/**
 * Rankings: one tab per ranking type (1 畅销, 2 人气, 3 限免), each a RankingContentFragment.
 */
public class RankingActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_SEX = "extra_sex";
    private static final String[] TITLES = {"畅销榜", "人气榜", "限免榜"};

    /**
     * @param type the tab opened: 1 畅销, 2 人气, 3 限免
     * @param sex  0 all, 1 female, 2 male
     */
    public static void start(Context context, int type, int sex) {
        context.startActivity(new Intent(context, RankingActivity.class).putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_SEX, sex).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_tabs;
    }

    @Override
    protected void initView() {
        super.initView();
        int sex = getIntent().getIntExtra(EXTRA_SEX, 0);
        List<Fragment> fragments = new ArrayList<>();
        // Types run from 1 to 3, so each fragment sits at index type - 1.
        for (int type = 1; type <= TITLES.length; type++) {
            fragments.add(new RankingContentFragment(type, sex, 0));
        }
        // A missing type extra defaults to 1, which is page 0; type 3 opens page 2.
        setUpTabs(this, "排行榜", TITLES, fragments, getIntent().getIntExtra(EXTRA_TYPE, 1) - 1);
    }

    /**
     * Fills activity_book_tabs: the title bar (tap = back) and the tabs over the pages.
     */
    static void setUpTabs(final AppCompatActivity activity, String title, final String[] titles,
                          List<Fragment> fragments, int current) {
        // titles and fragments must have the same length and order, since getPageTitle indexes
        // titles by page position.
        TextView titleView = activity.findViewById(R.id.book_tabs_title);
        titleView.setText("〈 " + title);
        titleView.setOnClickListener(v -> activity.finish());
        ViewPager pager = activity.findViewById(R.id.book_tabs_pager);
        // The pages are managed by the activity's own support fragment manager.
        pager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The current page is set before the tab strip is linked, so the strip selects that same
        // tab when setupWithViewPager reads the pager.
        pager.setCurrentItem(current);
        ((TabLayout) activity.findViewById(R.id.book_tabs_tab)).setupWithViewPager(pager);
    }
}
