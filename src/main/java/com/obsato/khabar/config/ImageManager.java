/*
 * Static image-loading helpers. getPicasso builds a new Picasso instance on every call, with a
 * listener that logs each load failure. The loadImage overloads use Glide to load a link into an
 * ImageView, and one of them also takes a placeholder and an error drawable. preloadImage fetches
 * an image into Glide's cache without a target view.
 */
package com.obsato.khabar.config;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

public class ImageManager {

    public static Picasso getPicasso(Context context){
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.listener((picasso, uri, exception) -> {
            exception.printStackTrace();
            Log.i("TAG_PICASSO", "Error" + exception.getMessage());
        });
        return builder.build();
    }

    /**
     * placeHolder is shown while the image loads and error is shown if it fails; both are drawable
     * resource ids.
     */
    public static void loadImage(Context context, String link , int placeHolder , int error, ImageView imageView){
        Glide.with(context)
                .load(link)
                .apply(new RequestOptions()
                        .placeholder(placeHolder)
                        .error(error))
                .into(imageView);
    }

    public static void loadImage(Context context, String link , ImageView imageView){
        Glide.with(context)
                .load(link)
                .into(imageView);
    }

    public static void preloadImage(Context context, String link){
        Glide.with(context)
                .load(link)
                .preload();
    }

}
