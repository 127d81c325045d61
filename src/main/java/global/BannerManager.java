/*
 * Keeps one shared set of banner lists, one per kind, and refreshes them from the server on a
 * private looper thread. setBannerKind starts a refresh that repeats every seven minutes. Each
 * successful response goes to the main handler, which rebuilds that kind's list and pushes lists
 * to every registered listener. Screens call getBanners to register and get a copy of what is
 * loaded so far. The context passed to getInstance last is used for toasts, dialogs and new
 * holders.
 */
package global;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.ContentsListResponse;
import app.promo.Promotion;
import app.image.ImageHolder;
import com.loopj.android.http.RequestParams;
import widget.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BannerManager {
	public static final int BANNER_KIND_INTRO = 0;
	public static final int BANNER_KIND_MAIN = 1;
	public static final int BANNER_KIND_STORE = 2;
	/**
	 * The success runnable reads this when it runs, so the list filled is whichever kind is set at
	 * that moment.
	 */
	public int bannerKind = 0;

	/**
	 * Created in the constructor, so it is bound to the looper of the thread that first calls
	 * getInstance.
	 */
	Handler mainHandler = new Handler();

	static BannerManager instance;
	private static Context appContext;

	Object lock = new Object();

	Handler looperHandler;

	ArrayList<BannerListener> listeners = new ArrayList<>();
	LooperThread looperThread;
	private ProgressDialog progressDialog = null;

	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			Logger.logInfo("runnable run");

			requestBanners();
			// 420000 ms = 7 × 60 × 1000, so the task requeues itself every seven minutes until its
			// callbacks are removed.
			looperHandler.postDelayed(refreshTask, 420000L); // 7 min
		}
	};



	/**
	 * The constructor fills keys 0, 1 and 2, so lookups for those kinds never return null.
	 */
	private HashMap<Integer, ArrayList<ImageHolder>> bannerLists = new HashMap<>();

	class LooperThread extends Thread {

		@Override
		public void run() {
			Looper.prepare();

			// The constructor waits on lock until looperHandler is set here.
			synchronized (lock) {
				looperHandler = new Handler();
				lock.notifyAll();
			}
			Logger.logDebug("LooperThread rurnrunrun!!!!!!!!!!!!!!!");
			Looper.loop();
		}
	}

	private BannerManager() {

		ArrayList<ImageHolder> mainList = new ArrayList<>();
		ArrayList<ImageHolder> introList = new ArrayList<>();
		ArrayList<ImageHolder> storeList = new ArrayList<>();

		bannerLists.put(BANNER_KIND_INTRO, introList);
		bannerLists.put(BANNER_KIND_MAIN, mainList);
		bannerLists.put(BANNER_KIND_STORE, storeList);

		looperThread = new LooperThread();
		looperThread.start();
		synchronized (lock) {
			// The null check covers the looper thread setting the handler before this block is
			// entered; an interrupt is ignored and the wait resumes.
			while (looperHandler == null) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}

	}

	public static BannerManager getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new BannerManager();
		}

		return instance;
	}

	private boolean isSameBanner(Promotion p1, Promotion p2) {
		// Two banners match only when both image URL and link are equal.
		if (p1.imageUrl.equals(p2.imageUrl)) {
			if (p1.link.equals(p2.link)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A listener takes the place of the one registered for the same kind, so the newest screen of
	 * each kind receives the updates.
	 */
	private void registerListener(BannerListener listener) {
		for (BannerListener bl : listeners) {
			if (bl.getBannerKind() == listener.getBannerKind()) {
				// Breaking right after the removal ends the loop before the iterator is used
				// again, avoiding a ConcurrentModificationException.
				listeners.remove(bl);
				break;
			}
		}

		listeners.add(listener);
	}

	private void notifyListeners() {

		Iterator<BannerListener> iter = listeners.iterator();
		Logger.logDebug("bannerInterfaceArrayList : " + listeners.size());

		while (iter.hasNext()) {
			BannerListener listener = iter.next();

			// Each listener gets the live list for its kind, not a copy as getBanners returns.
			listener.onBannersLoaded(bannerLists.get(listener.getBannerKind()));
		}
	}

	private void requestBanners() {
		Logger.logDebug("getContentsListgetContentsListgetContentsList");
		String token = UserSession.getInstance().getToken();
		String uid = UserSession.getInstance().getUid();
		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.put("version", UserSession.getInstance().getVersionName());
		requestBuilder.put("version_code", UserSession.getInstance().getVersionCode());
		requestBuilder.put("uid", uid);
		// The key is the MD5 of the session token, which is also sent in plain form below.
		requestBuilder.put("key", AppUtils.md5(token));

		RequestParams param = requestBuilder.build(token);
		param.put("app_name", AppConfig.APP_NAME);
		param.put("token", token);
		param.put("type", bannerKind);
		param.put("timestamp", System.currentTimeMillis());

		ResponseCallback responseCallback = new ResponseCallback<ContentsListResponse>() {
			@Override
			public void onStart() {

				showProgress();

			}

			@Override
			public void onSuccess(String code, Object response) {

				hideProgress();
				Logger.logDebug("banner RESULT");
				final ContentsListResponse result = (ContentsListResponse) response;
				if (result.isSuccess()) {
					Logger.logDebug("banner RESULT SUCCESS");
					try {
						if (result.items != null) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									// Since the list is cleared first, the duplicate check only
									// compares items of this response: two items with the same
									// image URL and link yield one holder.
									bannerLists.get(bannerKind).clear();
									for (Promotion p : result.items) {
										Logger.logDebug("BannerImageData image url : " + p.imageUrl);
										Logger.logDebug("BannerImageData title : " + p.title);

										boolean isSame = false;
										for (ImageHolder holder : bannerLists.get(bannerKind)) {
											Promotion temp = holder.getInner();
											if (isSameBanner(p, temp)) {
												isSame = true;
												break;
											}
										}

										if (!isSame) {
											ImageHolder h = new ImageHolder(appContext, p);
											bannerLists.get(bannerKind).add(h);
										}
									}

									// All listeners are notified, including those whose kind this
									// response did not change.
									notifyListeners();
								}
							});
						} else {
							Logger.logDebug("r.arrayList : null");
						}

					} catch (OutOfMemoryError e) {

					}
				} else {
					showToast(result.getMessage() + "exception");
				}
			}

			@Override
			public void onFailure(String code, String message) {

				hideProgress();
				showToast(message + "error");

			}
		};

		ApiClient.getInstance().requestContentsList(responseCallback, param);

	}

	public ArrayList<ImageHolder> getBanners(BannerListener listener) {

		registerListener(listener);

		ArrayList<ImageHolder> array = bannerLists.get(listener.getBannerKind());

		ArrayList<ImageHolder> result = new ArrayList<>();

		if (array != null) {
			for (ImageHolder h : array) {
				// A new ImageHolder is built from each stored one, so the returned ArrayList is
				// separate from the stored list.
				ImageHolder newHolder = new ImageHolder(h);
				result.add(newHolder);
			}
		}

		return result;
	}

	public void release() {
		try {
			// Calls finalize directly to remove pending refresh posts; the looper thread keeps
			// running.
			this.finalize();
		} catch (Throwable e) {
		}
	}

	public void setBannerKind(int kind) {
		this.bannerKind = kind;
		looperHandler.post(refreshTask);
	}


	public void showToast(String msg) {
		Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(appContext, "", "...", true);
			if (appContext instanceof Activity)
				progressDialog.setOwnerActivity((Activity) appContext);
		} catch (Exception e) {

		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			Activity activity = progressDialog.getOwnerActivity();
			Logger.logDebug("Activity : " + activity);
			// Without an owner activity, or when it is finishing, the dialog is left open.
			if (activity != null) {
				try {
					if ("".equals(activity) || activity.isFinishing())
						return;
					progressDialog.dismiss();
				} catch (Exception e) {
					Logger.logDebug("hideProgress error : " + e.toString());
				}
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Removes pending posts of refreshTask, ending the repeat cycle.
		looperHandler.removeCallbacks(refreshTask);
	}
}
