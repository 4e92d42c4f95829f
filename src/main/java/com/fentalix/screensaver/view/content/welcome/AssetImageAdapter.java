/*
 * Supplies a Gallery with one ImageView per asset path, decoding that image from the assets each
 * time its view is requested. Items are the path strings themselves and item ids are their
 * positions.
 */
package com.fentalix.screensaver.view.content.welcome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows image files from assets.
 * 
 */
final class AssetImageAdapter extends ArrayAdapter {
    // gallery
    private AssetsGallery gallery;
    // asset file paths
    private String[] assetsFiles;

    /**
     * Constructor.
     */
    public AssetImageAdapter(final AssetsGallery gallery, final Context context,
            final String[] files) {
        // Resource id 0 is passed because getView builds every view in code and never inflates a
        // layout.
        super(context, 0, files);
        this.gallery = gallery;
        this.assetsFiles = files;
    }

    @Override
    public final int getCount() {
        return assetsFiles.length;
    }

    @Override
    public final Object getItem(final int position) {
        return assetsFiles[position];
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        Context context = getContext();
        ImageView imageView = new ImageView(context);
        // A fresh ImageView and bitmap are made on each call; when the asset cannot be opened,
        // loadAssetBitmap returns null and the view shows no image.
        imageView.setImageBitmap(ClickArea.loadAssetBitmap(gallery.context,
                assetsFiles[position]));
        // Gallery.LayoutParams is used because these views are children of a Gallery.
        imageView.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }
}
