/*
 * Shows the store tab screen, which has three parts: a bottom tab bar that switches to the other
 * tab activities, a stack of banner cards that flings itself on a timer, and a two-page pager for
 * the cash and culture categories. onCreate wires up the views and listeners. onResume starts the
 * banner timer on handler and onPause cancels it, so rotation runs only while the screen is in the
 * foreground. Banner data comes from BannerManager at creation and again through onBannersLoaded,
 * and the fling listener rotates bannerList so the card that leaves moves to the back. The
 * category header styling follows the pager through onPageSelected and selectCategory.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.ssg.bang.R;

import app.image.ImageHolder;
import fragment.tab.StoreFragment;
import global.AppConfig;
import global.AppUtils;
import global.BannerListener;
import global.BannerManager;
import global.ContentViewLog;
import global.Logger;
import global.UserSession;
import ui.BannerAdapter;

import java.util.ArrayList;
import java.util.Random;

public class StoreActivity extends BaseActivity implements BannerListener {

    /**
     * Bottom tab bar icons. Each shows an on or off drawable, and all five send their clicks to
     * switchTab.
     */
    ImageView tab_bang;
    ImageView tab_offer;
    ImageView tab_store;
    ImageView tab_more;
    ImageView tab_setting;

    ViewPager viewPager;

    /**
     * Banner card stack backed by cardAdapter over bannerList. removeFirstObjectInAdapter treats
     * index 0 of bannerList as the top card.
     */
    SwipeFlingAdapterView cardSwipeView;
    BannerAdapter cardAdapter;
    ArrayList<ImageHolder> bannerList;
    StoreActivity.BannerPagerAdapter pagerAdapter;

    /**
     * Category headers above the pager. selectCategory restyles them, and a click on either one
     * moves the pager.
     */
    RelativeLayout cashLayout;
    RelativeLayout cultureLayout;
    TextView cashText;
    TextView cultureText;

    /**
     * Set by the onScroll fling callback. While it is true the auto-rotation stays cancelled, and
     * the next removeFirstObjectInAdapter() callback reschedules it and clears the flag.
     */
    boolean bannerPaused = false;
    // Flings the top banner card to a random side, then schedules itself again.
    Runnable bannerRotator = new Runnable() {
        @Override
        public void run() {
            // nextInt() % 2 is 0 for even values and 1 or -1 for odd ones. The else branch takes
            // every odd value, so the two sides come up about equally often.
            Random r = new Random();
            // When there is no top card listener there is nothing to fling, but the next run is
            // still scheduled below.
            if (cardSwipeView != null && cardSwipeView.getTopCardListener() != null) {
                if (r.nextInt() % 2 == 0) {
                    cardSwipeView.getTopCardListener().selectLeft();
                } else {
                    cardSwipeView.getTopCardListener().selectRight();
                }
            }
            // refreshBannerTime is treated as seconds and scaled to the milliseconds postDelayed
            // expects, so a value of 5 puts the next fling 5000 ms later. onPause and onScroll
            // remove this callback to stop the loop.
            handler.postDelayed(bannerRotator, AppConfig.refreshBannerTime * 1000);
        }
    };
    /**
     * Created with the activity, so it posts to the thread that built the activity. Both
     * bannerRotator and the onBannersLoaded updates run through it.
     */
    Handler handler = new Handler();

    /**
     * Looks up the five tab icons, marks the store tab as the current one, and sends every tab
     * click to switchTab.
     */
    private void initTabs() {
        tab_bang = (ImageView) findViewById(R.id.item_0);
        tab_offer = (ImageView) findViewById(R.id.item_1);
        tab_store = (ImageView) findViewById(R.id.item_2);
        tab_more = (ImageView) findViewById(R.id.item_3);
        tab_setting = (ImageView) findViewById(R.id.item_4);

        tab_store.setImageResource(R.drawable.gnb_3_on);

        tab_bang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab((ImageView) v);
            }
        });

        tab_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab((ImageView) v);
            }
        });

        tab_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab((ImageView) v);
            }
        });

        tab_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab((ImageView) v);
            }
        });

        tab_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab((ImageView) v);
            }
        });
    }

    /**
     * Compares view with each tab in turn, turning the match on and the others off. The first,
     * second and fourth tabs start their activity without animation and finish this one. The fifth
     * sends a feedback email and finishes. The store tab only redraws the icons, since it is
     * already shown.
     */
    private void switchTab(ImageView view) {
        if (tab_bang.equals(view)) {
            tab_bang.setImageResource(R.drawable.gnb_1_on);
            Intent it = new Intent(this, BangMainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(it, 0);
            // Passing zero for both the enter and exit animations, together with
            // FLAG_ACTIVITY_NO_ANIMATION, makes the tab change appear instant.
            overridePendingTransition(0, 0);
            finish();
        } else {
            tab_bang.setImageResource(R.drawable.gnb_1_off);
        }

        if (tab_offer.equals(view)) {
            tab_offer.setImageResource(R.drawable.gnb_2_on);
            Intent it = new Intent(this, OfferActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(it, 0);
            overridePendingTransition(0, 0);
            finish();
        } else {
            tab_offer.setImageResource(R.drawable.gnb_2_off);
        }

        if (tab_store.equals(view)) {
            tab_store.setImageResource(R.drawable.gnb_3_on);
        } else {
            tab_store.setImageResource(R.drawable.gnb_3_off);
        }

        if (tab_more.equals(view)) {
            tab_more.setImageResource(R.drawable.gnb_4_on);
            Intent it = new Intent(this, MoreActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(it, 0);
            overridePendingTransition(0, 0);
            finish();

        } else {
            tab_more.setImageResource(R.drawable.gnb_4_off);
        }

        if (tab_setting.equals(view)) {
            tab_setting.setImageResource(R.drawable.gnb_5_on);
            AppUtils.sendFeedbackEmail(this);
            finish();
        } else {
            tab_setting.setImageResource(R.drawable.gnb_5_off);
        }
    }

    /**
     * Resets both headers to a grey background and grey text, then gives the header at idx a
     * transparent background and black text. idx 0 is cash and idx 1 is culture, matching the
     * pager pages. Any other idx leaves both headers grey.
     */
    public void selectCategory(int idx) {
        cashLayout.setBackgroundColor(0xffdadada);
        cultureLayout.setBackgroundColor(0xffdadada);
        cashText.setTextColor(0xff878787);
        cultureText.setTextColor(0xff878787);

        switch (idx) {
            case 0:
                cashLayout.setBackgroundColor(0x00ffffff);
                cashText.setTextColor(0xff000000);
                break;
            case 1:
                cultureLayout.setBackgroundColor(0x00ffffff);
                cultureText.setTextColor(0xff000000);
                break;
        }
    }

    @Override
    public void onBannersLoaded(final ArrayList<ImageHolder> banners) {
        // Posted so that bannerList and the adapter change on the handler's thread. Each load
        // brings the whole list, which replaces the stack. banners must not be null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("*****************************changebanner ************************************** : " + banners.size());
                bannerList.clear();
                for (ImageHolder h : banners) {
                    bannerList.add(new ImageHolder(h));
                }
                if (cardAdapter != null) {
                    cardAdapter.notifyDataSetInvalidated();
                }
            }
        });
    }

    @Override
    public int getBannerKind() {
        return 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        UserSession.getInstance().moveToMainActivity(this);
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);

        // The layout must be set before initTabs and the findViewById calls below, because they
        // all read from it.
        setContentView(R.layout.activity_store);
        initTabs();

        cashLayout = (RelativeLayout) findViewById(R.id.relay_cash);
        cashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager. If the page changes, onPageSelected then restyles the
                // headers.
                viewPager.setCurrentItem(0, true);
            }
        });
        cultureLayout = (RelativeLayout) findViewById(R.id.relay_culture);
        cultureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, true);
            }
        });
        cashText = (TextView) findViewById(R.id.cash);
        cultureText = (TextView) findViewById(R.id.culture);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // bannerList starts with whatever BannerManager already holds. Later loads arrive through
        // onBannersLoaded.
        bannerList = BannerManager.getInstance(this).getBanners(this);
        cardSwipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe);
        cardAdapter = new BannerAdapter(this, bannerList);
        cardSwipeView.setAdapter(cardAdapter);
        cardSwipeView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // Moves the card that just left from the front to the back, so the stack cycles:
                // [A, B, C] becomes [B, C, A], and B is logged as viewed. bannerList must hold at
                // least one item here, because remove(0) throws on an empty list.
                ImageHolder cur = bannerList.remove(0);
                bannerList.add(cur);
                cardAdapter.notifyDataSetInvalidated();
                cur = bannerList.get(0);
                ContentViewLog.getInstance(StoreActivity.this).logView(cur.getInner().index, 2);
                // A touch fling set bannerPaused, so the timer restarts with a full delay counted
                // from this swipe. Removing callbacks first keeps a single pending rotation.
                if (bannerPaused) {
                    handler.removeCallbacks(bannerRotator);
                    handler.postDelayed(bannerRotator, AppConfig.refreshBannerTime * 1000);
                    bannerPaused = false;
                }
            }

            @Override
            public void onScroll(float progress) {
                cardSwipeView.getSelectedView();
                bannerPaused = true;
                // Auto-rotation stays off from here until removeFirstObjectInAdapter() runs.
                handler.removeCallbacks(bannerRotator);
            }

            @Override
            public void onAdapterAboutToEmpty(int direction) {

            }

            @Override
            public void onLeftCardExit(Object dataObject) {

            }

            @Override
            public void onRightCardExit(Object dataObject) {

            }
        });
        cardSwipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // itemPosition indexes bannerList directly, so it depends on the adapter showing
                // the list in the same order.
                ImageHolder cur = bannerList.get(itemPosition);
                ContentViewLog.getInstance(StoreActivity.this).logClick(cur.getInner().index, 2);
                Logger.launchItem(StoreActivity.this, cur.getInner());
            }
        });

        // The pager adapter is also its own page listener, so a page change updates the fragment
        // and restyles the headers.
        pagerAdapter = new StoreActivity.BannerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so onPageSelected() can look either one
        // up.
        viewPager.setOffscreenPageLimit(2);
        // ViewPager does not report the first page through onPageSelected, so page 0's header is
        // highlighted here by hand.
        selectCategory(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls release on BannerManager and stops the rotation timer. onResume sets the banner
        // kind again and restarts the timer, so the two must stay paired.
        BannerManager.getInstance(this).release();
        handler.removeCallbacks(bannerRotator);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerManager.getInstance(this).setBannerKind(2);
        // Each resume posts one rotation after a full delay. The pending rotation was removed in
        // onPause, so posts do not pile up.
        handler.postDelayed(bannerRotator, AppConfig.refreshBannerTime * 1000);
    }

    /**
     * Supplies the two category pages and reacts to page selection. It is an inner class so it can
     * reach the activity's getSupportFragmentManager and selectCategory.
     */
    public class BannerPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        private final int[] tabIcons = {
                R.drawable.sub_ic_pre,
                R.drawable.sub_ic_pre,
                R.drawable.sub_ic_pre,
                R.drawable.sub_ic_pre
        };

        public BannerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Two pages: 0 for cash and 1 for culture, matching the header clicks set up in
            // onCreate.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new StoreFragment given its position. FragmentStatePagerAdapter calls
            // this again whenever it has to re-create a page.
            return StoreFragment.newInstance(position, null);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Takes the fragment at index position in the fragment manager's list. This relies on
            // that list holding the two pages in page order, and the offscreen limit set in
            // onCreate keeps both of them present.
            StoreFragment f = (StoreFragment) getSupportFragmentManager().getFragments().get(position);
            f.updateTab(position);
            selectCategory(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
