/*
 * Hosts the offer screen: a horizontal pager of four offer views, a matching top menu row, a
 * five-icon bottom menu and an interstitial ad. onCreate sets the layout, wires the bottom menu,
 * starts loading the ad and binds the views. It then pairs each top menu layout with its offer
 * view in tabs and selects tab 0 after 100 ms. Swipes and menu taps both pass through selectTab,
 * which highlights one menu and refreshes its view. Logger's debug flag is shared state: onResume
 * clears it, leaving through the bottom menu or back sets it, and onPause shows a loaded ad only
 * while it is set.
 */
package activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.igaworks.IgawCommon;
import com.ssg.bang.R;

import fragment.BaseOfferView;
import fragment.OfferApppangView;
import fragment.OfferBangView;
import fragment.OfferIGAView;
import fragment.OfferTnkView;

import global.AppUtils;
import global.Logger;
import global.UserSession;

import widget.HorizontalPager;

public class OfferActivity extends BaseActivity {
	
	/**
	 * Bottom menu icons, found with findViewById in initMenu rather than through view binding.
	 */
	ImageView menuIcon1;
	ImageView menuIcon2;
	ImageView menuIcon3;
	ImageView menuIcon4;
	ImageView menuIcon5;
	
	@BindView(R.id.main_horizontal_pager) HorizontalPager _main_pager;
	@BindView(R.id.offer_bang_view) OfferBangView _offer_bang_view;
	@BindView(R.id.offer_apppang_view) OfferApppangView _offer_apppang_view;
	@BindView(R.id.offer_iga_view) OfferIGAView _offer_iga_view;
	@BindView(R.id.offer_tnk_view) OfferTnkView _offer_tnk_view;
	@BindView(R.id.offer_top_menu_layout) LinearLayout _offer_top_menu_layout;
	@BindView(R.id.top_offer_menu1) LinearLayout _offer_top_menu_1;
	@BindView(R.id.top_offer_menu2) LinearLayout _offer_top_menu_2;
	@BindView(R.id.top_offer_menu3) LinearLayout _offer_top_menu_3;
	@BindView(R.id.top_offer_menu4) LinearLayout _offer_top_menu_4;
	
	@OnClick(R.id.top_offer_menu1)
	void onClickOffer1() {
		_main_pager.setCurrentScreen(0, true);
	}
	
	@OnClick(R.id.top_offer_menu2)
	void onClickOffer2() {
		_main_pager.setCurrentScreen(1, true);
	}
	
	@OnClick(R.id.top_offer_menu3)
	void onClickOffer3() {
		_main_pager.setCurrentScreen(2, true);
	}
	
	@OnClick(R.id.top_offer_menu4)
	void onClickOffer4() {
		_main_pager.setCurrentScreen(3, true);
	}
	
	
	/**
	 * Offer Tab Manage Class
	 */
	private class OfferTab {
		/**
		 * Both fields stay null until onCreate fills them, so setSelected and setUnselected must
		 * not run before that.
		 */
		LinearLayout menuLayout = null;
		BaseOfferView fragment;
		
		public void setUnselected() {
			menuLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		public void setSelected() {
			menuLayout.setBackgroundColor(Color.parseColor("#ffe500"));
		}
	}
	
	/**
	 * Index i pairs a top menu layout with the offer view on pager screen i.
	 */
	OfferTab[] tabs = new OfferTab[4];
	
	InterstitialAd interstitialAd;
	
	/**
	 * Shows the ad only if it has already finished loading; otherwise nothing is shown and nothing
	 * is retried.
	 */
	private void showInterstitialAd() {
		if(interstitialAd.isLoaded()) {
			Logger.logDebug("offer onAd Show");
			interstitialAd.show();
		}
		Logger.logDebug("offer onAd Out");
	}
	
	
	private final HorizontalPager.OnScreenSwitchListener screenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(int whichScreen) {
			selectTab(whichScreen);
		}
	};
	
	/**
	 * Keeps the pager and the top menu in step. Example: swiping to screen 2 reports 2, the pager
	 * is already there and is not moved, all four menus go white, and menu 3 turns yellow while
	 * the tnk view refreshes. screenNumber must be 0 to 3, or the tabs index throws.
	 */
	private void selectTab(int screenNumber) {
		
		if (_main_pager.getCurrentScreen() != screenNumber) {
			_main_pager.setCurrentScreen(screenNumber, true);
		}
		
		for (int i = 0 ; i < 4 ; i++) {
			tabs[i].setUnselected();
		}
		
		tabs[screenNumber].setSelected();
		tabs[screenNumber].fragment.refresh();
	}
	
	/**
	 * Menu Setting event Handler
	 * @param v
	 */
	private void onMenuClick(ImageView v) {
		// 빵 적립
		if(menuIcon1.equals(v)) {
			// Setting the debug flag before finish makes the following onPause show a loaded
			// interstitial.
			Logger.setDebug(true);
			menuIcon1.setImageResource(R.drawable.gnb_1_on);
			Intent intent = new Intent(this, BangMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 0);
			// no animation
			this.overridePendingTransition(0, 0);
			finish();
		} else {
			menuIcon1.setImageResource(R.drawable.gnb_1_off);
		}
		
		// 광고 적립
		if(menuIcon2.equals(v)) {
			// The offer-ad icon only changes its image, because this screen is already the
			// destination.
			menuIcon2.setImageResource(R.drawable.gnb_2_on);
		} else {
			menuIcon2.setImageResource(R.drawable.gnb_2_off);
		}
		
		// 빵 스토어
		if (menuIcon3.equals(v)) {
			Logger.setDebug(true);
			menuIcon3.setImageResource(R.drawable.gnb_3_on);
			Intent intent = new Intent(this, StoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 0);
			// no animation
			this.overridePendingTransition(0, 0);
			finish();
		} else {
			menuIcon3.setImageResource(R.drawable.gnb_3_off);
		}
		
		
		// 설정 버튼
		if (menuIcon4.equals(v)) {
			Logger.setDebug(true);
			menuIcon4.setImageResource(R.drawable.gnb_4_on);
			menuIcon3.setImageResource(R.drawable.gnb_3_on);
			Intent intent = new Intent(this, MoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 0);
			// no animation
			this.overridePendingTransition(0, 0);
			finish();
		} else {
			menuIcon4.setImageResource(R.drawable.gnb_4_off);
		}
		
		// 고객센터
		if (menuIcon5.equals(v)) {
			menuIcon5.setImageResource(R.drawable.gnb_5_on);
			// The customer-center icon sends a feedback email without setting the debug flag, so
			// leaving for the mail app shows no ad.
			AppUtils.sendFeedbackEmail(this);
		} else {
			menuIcon5.setImageResource(R.drawable.gnb_5_off);
		}
	}
	
	
	/**
	 * Needs interstitialAd to exist already, which onCreate ensures. The emulator is registered as
	 * a test device, and the ad unit comes from a string resource. The listener is attached after
	 * loadAd and only logs when a load succeeds.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id2));
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
			
			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Logger.logDebug("offer onAdLoaded");
			}
		});
	}
	
	/**
	 * Init Menu
	 */
	private void initMenu() {
		// These lookups need setContentView to have run. menuIcon2 starts highlighted because it
		// stands for this screen.
		menuIcon1 = (ImageView)findViewById(R.id.item_0);
		menuIcon2 = (ImageView)findViewById(R.id.item_1);
		menuIcon3 = (ImageView)findViewById(R.id.item_2);
		menuIcon4 = (ImageView) findViewById(R.id.item_3);
		menuIcon5 = (ImageView) findViewById(R.id.item_4);
		
		menuIcon2.setImageResource(R.drawable.gnb_2_on);
		menuIcon1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuClick((ImageView)view);
			}
		});
		menuIcon2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuClick((ImageView)view);
			}
		});
		menuIcon3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuClick((ImageView)view);
			}
		});
		menuIcon4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuClick((ImageView)view);
			}
		});
		
		menuIcon5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuClick((ImageView)view);
			}
		});
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Does not call super, so the default finish does not happen here. It sets the debug flag for
	 * the ad shown in onPause and then hands navigation to UserSession.
	 */
	@Override
	public void onBackPressed()
	{
		Logger.setDebug(true);
		UserSession.getInstance().moveToMainActivity(this);
	}
	
	
	private Unbinder unbinder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_offer);
		initMenu();
		// The ad object must exist before loadInterstitialAd runs. The bound fields are used only
		// after bind, so the pager listener and tabs setup must follow it.
		interstitialAd = new InterstitialAd(this);
		loadInterstitialAd();
		unbinder = ButterKnife.bind(this);
		
		_main_pager.setOnScreenSwitchListener(screenSwitchListener);
		// The order here must match the pager's screen order, because selectTab uses one index for
		// both the pager and tabs.
		for (int i = 0 ; i < 4 ; i++) tabs[i] = new OfferTab();
		tabs[0].menuLayout = _offer_top_menu_1;
		tabs[0].fragment = _offer_apppang_view;
		tabs[1].menuLayout = _offer_top_menu_2;
		tabs[1].fragment = _offer_iga_view;
		tabs[2].menuLayout = _offer_top_menu_3;
		tabs[2].fragment = _offer_tnk_view;
		tabs[3].menuLayout = _offer_top_menu_4;
		tabs[3].fragment = _offer_bang_view;
		
		// The apppang view is the only offer view that receives the activity reference.
		_offer_apppang_view.setActivity(this);

		// Defers the first selection by 100 ms on the main thread. Any exception is swallowed,
		// which would leave no menu highlighted.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					selectTab(0);	
				}catch(Exception e){}
			}
		}, 100);
		
		// Gives the IgawCommon library the session's user id whenever the screen is created.
		IgawCommon.setUserId(UserSession.getInstance().getUid());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three steps share one try, so if releaseOfferWall throws, endSession and unbind are
		// skipped silently.
		try {
			_offer_iga_view.releaseOfferWall();
			IgawCommon.endSession();
			unbinder.unbind();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The flag is true only when the user left through a path that set it, because onResume
		// resets it.
		if (Logger.isDebug()) {
			showInterstitialAd();
		}
		try {
			Logger.logDebug("_offer_iga_view");
			_offer_iga_view.endSession();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the flag here means that plain backgrounding, such as pressing home, shows no
		// interstitial.
		Logger.setDebug(false);
		try {
			_offer_iga_view.resumeSession();
		} catch (Exception e) {

		}
	}
}
