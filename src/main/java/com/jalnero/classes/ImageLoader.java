/*
 * Wraps Picasso so that a view shows the launcher background image while loading, on failure, and
 * when there is no url.
 */
package com.jalnero.classes;

import android.content.Context;
import android.widget.ImageView;

import com.jalnero.sknewsandmedia.R;
import com.squareup.picasso.Picasso;

/**
 * Loads a remote image into a view through Picasso, with the app's placeholder meanwhile. A post
 * without an image (null or empty url) keeps the placeholder.
 */
public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, ImageView imageView) {
        // An empty url is mapped to null because Picasso rejects an empty path but treats null as
        // placeholder-only. The null load also cancels any earlier request on the same view, so a
        // recycled row does not get its old image back.
        Picasso.with(context)
                .load(url == null || url.isEmpty() ? null : url)
                .error(R.drawable.ic_launcher_bg)
                .placeholder(R.drawable.ic_launcher_bg)
                .into(imageView);
    }
}
