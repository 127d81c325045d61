/*
 * Callback that receives loaded banners for the kind it reports.
 */
package global;

import app.image.ImageHolder;

import java.util.ArrayList;

public interface BannerListener {
	public void onBannersLoaded(ArrayList<ImageHolder> bannerList);
	public int getBannerKind();
}
