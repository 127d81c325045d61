/*
 * Feeds a looping list of Banner images to a CircularLoopAdapter, mapping each requested position
 * back onto the real items. getView reuses rows through a ViewHolder and records a rolling-banner
 * view in ContentViewLog. It then resolves the banner's URL through an in-memory map, then a JPEG
 * file under Logger.STORAGE_NAME, then the supplied Glide RequestManager. Each shown bitmap goes
 * to cacheBitmap, which fills the map and writes the file once.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.RequestManager;
import com.jpardogo.listbuddies.lib.adapters.CircularLoopAdapter;
import com.ssg.bang.R;

import app.promo.Banner;

import global.AppUtils;
import global.ContentViewLog;
import global.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageListAdapter extends CircularLoopAdapter {
    private static final String TAG = ImageListAdapter.class.getSimpleName();

    /**
     * Static, so each new adapter overwrites it and every instance inflates and logs with the most
     * recently supplied context.
     */
    public static Context mContext;

    private List<Banner> items = new ArrayList<>();
    private int itemHeight;
    /**
     * URL-keyed bitmaps kept for the adapter's lifetime; nothing here removes entries.
     */
    HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    private RequestManager requestManager;

    public ImageListAdapter(Context context, int itemHeight, List<Banner> items, RequestManager requestManager) {
        super();
        this.mContext = context;
        this.itemHeight = itemHeight;
        this.items = items;
        this.requestManager = requestManager;
    }

    @Override
    protected int getCircularCount() {
        // Number of distinct banners, handed to the circular base class.
        return items.size();
    }

    /**
     * Memory map first, then the disk file; returns null only when both miss, which sends getView
     * to the RequestManager.
     */
    public  Bitmap getBitmap(String url) {
        Logger.logDebug("");

        Bitmap bitmap = bitmapCache.get(url);

        if (bitmap == null) {
            bitmap = loadBitmapFromFile(url);
        }

        return bitmap;
    }

    public void cacheBitmap(String url, Bitmap screenBitmap) {
        bitmapCache.put(url, screenBitmap);

        saveBitmapToFile(url, screenBitmap);
    }

    /**
     * Takes a URL, not a file name, and uses the same replaceUrlSymbols plus .jpg mapping as
     * saveBitmapToFile. Returns null when the file is missing or undecodable.
     */
    public Bitmap loadBitmapFromFile(String imgFileName) {
        imgFileName = AppUtils.replaceUrlSymbols(imgFileName) + ".jpg";

        File imgFile   = new File(Logger.STORAGE_NAME + imgFileName);
        Bitmap bmp = null;

        if (imgFile.exists()) {
            Logger.logDebug("!!!!!!!!!!!!!!FILE LOAD : " + imgFileName);
            bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            Logger.logDebug("!!!!!!!!!!!!!!BMP : " + bmp);
        }

        return bmp;
    }

    public Banner getItemAt(int position) {
        // The position goes through getCircularPosition(int) before indexing items, so getItem and getView both see
        // the mapped index.
        return items.get(getCircularPosition(position));
    }

    /**
     * Writes only when the file is absent, so the first bitmap saved for a URL stays on disk. A
     * create failure is only logged, and the stream still tries the path.
     */
    public void saveBitmapToFile(String imgUrl, Bitmap bitmap) {


        String imgFileName = AppUtils.replaceUrlSymbols(imgUrl) + ".jpg";

        Logger.logDebug("!!!!!!!!!!!!generateFile : " + imgUrl);
        if (Logger.ensureDirectory(Logger.STORAGE_NAME)) {
            File imgFile   = new File(Logger.STORAGE_NAME + imgFileName);
            Logger.logDebug("!!!!!!!!!!imgFile : " + imgFile.getAbsolutePath());

            if(!imgFile.exists()){
                try {
                    Logger.logDebug("!!!!!!!!!!createfile");
                    imgFile.createNewFile();

                } catch (IOException e1) {
                    e1.printStackTrace();
                    Logger.logDebug("!!!!!!!!!!createfile error " + e1);
                }


                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream( imgFile );

                    bitmap.compress(Bitmap.CompressFormat.JPEG, Logger.JPG_QUALITY, fos );
                    Logger.logDebug("!!!!!!!!!!!!!!FILE SAVE : " + imgFileName);
                    fos.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params; the holder is kept on the row's tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageView.setMinimumHeight(itemHeight);
        // Logged on every bind, so scrolling back to a banner records it again.
        ContentViewLog.getInstance(mContext).logView(getItemAt(position).index, ContentViewLog.BANNER_ROLLING);

        final String url = getItemAt(position).imageUrl;
        final Bitmap bitmap = getBitmap(url);
        // A late load checks this tag, so a recycled row keeps the banner it was last bound to.
        holder.imageView.setTag(url);

        Logger.logDebug("!!!!!!!!!!!!!Circular : " + getItemAt(position).index);
        if (bitmap != null) {
            holder.imageView.setImageBitmap(bitmap);
            // A bitmap read from disk refills the memory map here; the file write is skipped
            // because the file exists.
            cacheBitmap(url, bitmap);
        } else {
            final ViewHolder finalHolder = holder;
            // No placeholder is set, so a recycled row keeps its previous bitmap until this load
            // lands. Glide's own caches are skipped, so only this adapter keeps the 660 by 550
            // result.
            requestManager.load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into( new SimpleTarget<Bitmap>(660, 550) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            // Cached even when the row now shows another URL, so the next bind of
                            // this banner finds it.
                            if (url.equals(finalHolder.imageView.getTag())) {
                                finalHolder.imageView.setImageBitmap(resource);
                            }
                            cacheBitmap(url, resource);
                        }
                    });
        }



        return convertView;
    }

    /**
     * Holds the row's ImageView so findViewById runs once per inflated row.
     */
    static class ViewHolder {

        ImageView imageView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }
}
