/*
 * Gives each item a full-size ImageView scaled with FIT_CENTER and loads the image from its URL
 * through MyManager's async image manager.
 */
package com.android.app.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.custom.MyManager;

import java.util.List;

/**
 * 图片预览：每页一张整屏图片
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.Holder> {
    private final List<String> urls;

    public ImagePreviewAdapter(List<String> urls) {
        this.urls = urls;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView v) {
            super(v);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());
        iv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(iv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // If the image manager is null the view is left blank.
        if (MyManager.getAsyncImageManager() != null) {
            MyManager.getAsyncImageManager().loadImage(urls.get(position), (ImageView) holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null url list counts as empty.
        return urls == null ? 0 : urls.size();
    }
}
