/*
 * Adapts a list of ImageHolder items to full-size image rows. getView resolves each item's image
 * URL in three steps: first an in-memory map, then a JPEG file under Logger.STORAGE_NAME whose
 * name comes from AppUtils.replaceUrlSymbols, and on a miss a Glide load of a 660 by 550
 * center-cropped bitmap. Each bitmap shown is passed to cacheBitmap, which stores it in the map
 * and writes the file if absent. Later binds, and later adapter instances, then find it on disk.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.Glide;
import com.ssg.bang.R;

import app.image.ImageHolder;

import global.AppUtils;
import global.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Adapter over ImageHolder items. It uses the same memory-then-disk bitmap cache as
 * ImageListAdapter, keyed by getInner().imageUrl.
 */
public class BannerAdapter extends BaseAdapter {
    private static final Uri GET_LIST_URI = Uri.parse("content://com.ssg.bang.contentprovider.banner/getlist");
    private static final Uri SET_LIST_URI = Uri.parse("content://com.ssg.bang.contentprovider.banner/setlist");
    Context context;
    LayoutInflater inflater;
    ArrayList<ImageHolder> items;

    private int columnCount = 2;

    /**
     * URL-keyed bitmaps kept for the adapter's lifetime; nothing in this class removes entries.
     */
    HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    public BannerAdapter(Context context, ArrayList<ImageHolder> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from( context );
        this.items = items;
    }

    /**
     * Returns null only when both the map and the disk miss the URL, which sends getView to Glide.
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
     * Takes a URL rather than a file name and applies the same replaceUrlSymbols plus .jpg mapping
     * as saveBitmapToFile, so the two must stay in step. Returns null when the file is missing or
     * cannot be decoded.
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

    /**
     * Writes only when the file is absent, so the first bitmap saved for a URL stays on disk and
     * later ones live only in memory. Nothing is written when ensureDirectory returns false.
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
                    // A failed create is only logged; the FileOutputStream below still tries to
                    // open the path.
                    imgFile.createNewFile();

                } catch (IOException e1) {
                    e1.printStackTrace();
                    Logger.logDebug("!!!!!!!!!!createfile error " + e1);
                }


                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream( imgFile );

                    // The finally block closes the stream even if flush throws.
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
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered, and stretches the new row to fill its
        // parent.
        if ( convertView == null ) {
            convertView = inflater.inflate( R.layout.item, null );
            convertView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ) );
        }
        final ImageView image = (ImageView) convertView.findViewById( R.id.image );
        image.setScaleType( ImageView.ScaleType.FIT_XY );
        final ImageHolder imageHolder = items.get(position);
        final Bitmap bitmap = getBitmap(imageHolder.getInner().imageUrl);
        // A late load checks this tag, so a recycled row keeps the banner it was last bound to.
        image.setTag(imageHolder.getInner().imageUrl);



        if (bitmap != null) {
            image.setImageBitmap(bitmap);
            // A bitmap read from disk refills the memory map here, and the file write is skipped
            // because the file already exists.
            cacheBitmap(imageHolder.getInner().imageUrl, bitmap);
        } else {

            // Glide's disk and memory caches are bypassed, so only this adapter's map and files
            // keep the result. The blank drawable shows while loading and on error.
            Glide.with(context)
                    .load(imageHolder.getInner().imageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.blank)
                    .placeholder(R.drawable.blank)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into( new SimpleTarget<Bitmap>(660, 550) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The bitmap is cached even when the row now shows another URL, so the
                            // next bind of this item finds it.
                            if (imageHolder.getInner().imageUrl.equals(image.getTag())) {
                                image.setImageBitmap(resource);
                            }
                            cacheBitmap(imageHolder.getInner().imageUrl, resource);
                        }
                    });
        }



        return convertView;
    }


}
