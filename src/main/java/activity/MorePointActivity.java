/*
 * Point screen that shows the offer tab as selected and, besides its layout, only wires the bottom
 * tab bar. initMenu lights the offer icon and sends every tab click to selectMenu. selectMenu
 * lights the tapped icon, turns the others off, and for home, store and more opens that activity
 * without animation and finishes this screen. The share tab sends feedback mail and keeps this
 * screen open. Back goes to the main screen through UserSession.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ssg.bang.R;

import global.AppUtils;
import global.UserSession;

public class MorePointActivity extends BaseActivity {
	ImageView menuHome;
	ImageView menuOffer;
	ImageView menuStore;
	ImageView menuMore;
	ImageView menuShare;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// Back is routed to UserSession.moveToMainActivity instead of the default finish.
		UserSession.getInstance().moveToMainActivity(MorePointActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morepoint);
		
		initMenu();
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
	}
	
	private void initMenu() {
		menuHome = (ImageView) findViewById(R.id.item_0);
		menuOffer = (ImageView) findViewById(R.id.item_1);
		menuStore = (ImageView) findViewById(R.id.item_2);
		menuMore = (ImageView) findViewById(R.id.item_3);
		menuShare = (ImageView) findViewById(R.id.item_4);
		
		// The offer icon is lit from the start because this screen belongs to the offer tab.
		menuOffer.setImageResource(R.drawable.gnb_2_on);
		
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
	 * Each tab is checked in turn, so after the tapped one acts, the remaining icons are still set
	 * to off; a tab that navigates starts its activity for a result without animation and then
	 * finishes this screen.
	 */
	private void selectMenu(ImageView menu) {
		if (menuHome.equals(menu)) {
			menuHome.setImageResource(R.drawable.gnb_1_on);
			Intent intent = new Intent(this, BangMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 0);
			overridePendingTransition(0, 0);
			finish();
		} else
			menuHome.setImageResource(R.drawable.gnb_1_off);

		// Tapping offer, this screen's own tab, only updates the icons and opens nothing.
		if (menuOffer.equals(menu)) {
			menuOffer.setImageResource(R.drawable.gnb_2_on);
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
			menuStore.setImageResource(R.drawable.gnb_3_on);
			// Opening MoreActivity from here finishes this screen, so back from there goes to the
			// main screen rather than returning here.
			Intent intent = new Intent(this, MoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 0);
			overridePendingTransition(0, 0);
			finish();
		} else
			menuMore.setImageResource(R.drawable.gnb_4_off);

		if (menuShare.equals(menu)) {
			menuShare.setImageResource(R.drawable.gnb_5_on);
			// Share sends feedback mail and stays on this screen with its icon lit.
			AppUtils.sendFeedbackEmail(this);
		} else
			menuShare.setImageResource(R.drawable.gnb_5_off);
	}
}
