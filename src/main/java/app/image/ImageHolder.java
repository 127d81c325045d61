/*
 * Pairs a Promotion with an ImageView; the copy constructor shares the other holder's ImageView
 * but builds a new Promotion from the other holder's Promotion.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import app.promo.Promotion;

public class ImageHolder {
    private Promotion inner;
    private ImageView imageView;
    public ImageHolder(Context context, Promotion promotion){
        imageView = new ImageView(context);
        inner = promotion;
    }

    public ImageHolder(ImageHolder one){
        imageView = one.imageView;
        inner = new Promotion(one.inner);
    }

    public Promotion getInner() {
        return inner;
    }
}
