package yl.novel.dzsydq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.Arrays;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.ui.base.BaseActivity;
import yl.novel.dzsydq.ui.fragment.BookSortFragment;

/**
 * A category's books, the category name in the bar; one tab per order (1 人气, 2 最新).
 */
public class BookSortActivity extends BaseActivity {
    private static final String EXTRA_SORT_ID = "extra_sort_id";
    private static final String EXTRA_SEX = "extra_sex";
    private static final String EXTRA_TITLE = "extra_title";

    /**
     * @param sortId category id (0 = all books of the sex)
     * @param sex    0 all, 1 female, 2 male
     */
    public static void start(Context context, int sortId, int sex, String title) {
        context.startActivity(new Intent(context, BookSortActivity.class).putExtra(EXTRA_SORT_ID, sortId)
                .putExtra(EXTRA_SEX, sex).putExtra(EXTRA_TITLE, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_tabs;
    }

    @Override
    protected void initView() {
        super.initView();
        int sortId = getIntent().getIntExtra(EXTRA_SORT_ID, 0);
        int sex = getIntent().getIntExtra(EXTRA_SEX, 0);
        RankingActivity.setUpTabs(this, getIntent().getStringExtra(EXTRA_TITLE), new String[]{"人气", "最新"},
                Arrays.<Fragment>asList(new BookSortFragment(sortId, sex, 1), new BookSortFragment(sortId, sex, 2)), 0);
    }
}
