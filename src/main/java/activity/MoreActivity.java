/*
 * Tab screen with a banner ad, the version text and links to settings, notices, the store listing
 * and contact mail, plus the bottom tab bar. onCreate configures the ad, wires the tab icons
 * through initMenu and attaches the click handlers. onResume refreshes the my-info and help views,
 * so their data is current whenever the screen returns. Tab taps go through selectMenu, which
 * opens the chosen tab's activity and finishes this one, or sends feedback mail for the share tab.
 * A RESULT_GO_LEAVE result from a child screen closes this screen as well.
 */
package activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admixer.AdInfo;
import com.admixer.AdMixerManager;
import com.admixer.AdView;
import com.ssg.bang.R;

import fragment.MainEtcView;
import fragment.MainHelpView;
import fragment.MainMyInfoView;

import global.AppConfig;
import global.AppUtils;
import global.UserSession;

public class MoreActivity extends BaseActivity {
	ImageView menuHome;
	ImageView menuOffer;
	ImageView menuStore;
	ImageView menuMore;
	ImageView menuShare;
	ImageView noticeButton;
	TextView coworkText;

	RelativeLayout updateLayout;
	TextView versionText;
	RelativeLayout settingLayout;
	RelativeLayout contactsLayout;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 탈퇴(400)하고 돌아오면 이 화면도 닫는다
		if (resultCode == AppConfig.RESULT_GO_LEAVE) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is routed to UserSession.moveToMainActivity instead of the default finish, so
		// leaving this tab always goes through that method.
		UserSession.getInstance().moveToMainActivity(MoreActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		// The ad info and the adapter app codes are configured first, because setAdInfo then hands
		// them to the ad view together with this activity.
		final AdInfo adInfo = new AdInfo("ADMIXER_APP_CODE");
		adInfo.setTestMode(false);
		adInfo.setMaxRetryCountInSlot(-1);
		adInfo.setRTBVerticalAlign(AdInfo.RTBVerticalAlign.Center);

		final AdView adView = (AdView) findViewById(R.id.ad_view);

		AdMixerManager.getInstance().setAdapterDefaultAppCode("admob",
		             "ca-app-pub-0000000000000000~0000000000");
		AdMixerManager.getInstance().setAdapterDefaultAppCode("admob_full",
		             "ca-app-pub-0000000000000000~0000000000");

		adView.setAdInfo(adInfo, this);

		// initMenu must run after setContentView so the tab icons exist. The etc view is then
		// given this activity as its parent.
		initMenu();
		((MainEtcView) findViewById(R.id.main_etc_view)).set_parent_activity(this);

		settingLayout = (RelativeLayout) findViewById(R.id.relay_setting);
		contactsLayout = (RelativeLayout) findViewById(R.id.relay_contacts);

		settingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MoreActivity.this, SettingActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

				// Started for a result so that a return from settings reaches onActivityResult;
				// NO_ANIMATION together with overridePendingTransition(0, 0) suppresses the switch
				// animation.
				startActivityForResult(i, 0);
				overridePendingTransition(0, 0);
			}
		});

		updateLayout = (RelativeLayout) findViewById(R.id.update);
		updateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The market: scheme opens the app's store listing. With no app that handles it,
				// the listing's web page is opened instead.
				i.setData(Uri
						.parse("market://details?id=com.ssg.bang"));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// The web listing is used only when no installed app can handle the market
					// link.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.ssg.bang")));
				}
			}
		});

		noticeButton = (ImageView) findViewById(R.id.notice);
		noticeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MoreActivity.this, NoticeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Also started for a result, so a RESULT_GO_LEAVE coming back from the notice
				// screen closes this screen too.
				startActivityForResult(i, 0);
				overridePendingTransition(0, 0);
			}
		});

		coworkText = (TextView) findViewById(R.id.cowork);

		versionText = (TextView) findViewById(R.id.version);

		// If the package info cannot be read, the exception is ignored and the version text keeps
		// its layout value.
		try {
			PackageInfo packageInfo = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			String versionName = packageInfo.versionName;
			versionText.setText(versionName);
		} catch (Exception ex) {
		}

		contactsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AppUtils.sendEmail(MoreActivity.this);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((MainMyInfoView) findViewById(R.id.main_my_info_view)).refresh();
		((MainHelpView) findViewById(R.id.main_help_view)).refresh();
	}

	private void initMenu() {

		menuHome = (ImageView) findViewById(R.id.item_0);
		menuOffer = (ImageView) findViewById(R.id.item_1);
		menuStore = (ImageView) findViewById(R.id.item_2);
		menuMore = (ImageView) findViewById(R.id.item_3);
		menuShare = (ImageView) findViewById(R.id.item_4);

		// The more tab is lit from the start because this screen is that tab; selectMenu updates
		// the icons afterward.
		menuMore.setImageResource(R.drawable.gnb_4_on);

		menuHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v;
				selectMenu(img);
			}
		});

		menuOffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v;
				selectMenu(img);
			}
		});

		menuStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v;
				selectMenu(img);
			}
		});

		menuMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v;
				selectMenu(img);
			}
		});

		menuShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView) v;
				selectMenu(img);
			}
		});
	}

	/**
	 * Each tab is tested in turn, so after the tapped one acts, every other icon is still set to
	 * off. Home, offer and store each open their activity without animation and finish this
	 * screen. More only stays lit.
	 */
	private void selectMenu(ImageView menu) {

		if (menuHome.equals(menu)) {
			menuHome.setImageResource(R.drawable.gnb_1_on);

			final Intent intent = new Intent(this, BangMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 0);
			overridePendingTransition(0, 0);
			finish();

		} else
			menuHome.setImageResource(R.drawable.gnb_1_off);

		if (menuOffer.equals(menu)) {
			menuOffer.setImageResource(R.drawable.gnb_2_on);

			Intent intent = new Intent(this, OfferActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 0);
			overridePendingTransition(0, 0);
			finish();

		} else
			menuOffer.setImageResource(R.drawable.gnb_2_off);

		if (menuStore.equals(menu)) {
			menuStore.setImageResource(R.drawable.gnb_3_on);

			Intent intent = new Intent(this, StoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 0);
			overridePendingTransition(0, 0);
			finish();

		} else
			menuStore.setImageResource(R.drawable.gnb_3_off);

		if (menuMore.equals(menu)) {
			menuMore.setImageResource(R.drawable.gnb_4_on);

		} else
			menuMore.setImageResource(R.drawable.gnb_4_off);

		if (menuShare.equals(menu)) {
			menuShare.setImageResource(R.drawable.gnb_5_on);
			// Share lights its icon and sends feedback mail but opens no screen, so this screen
			// stays open with the share icon lit.
			AppUtils.sendFeedbackEmail(this);
		} else
			menuShare.setImageResource(R.drawable.gnb_5_off);
	}
}
