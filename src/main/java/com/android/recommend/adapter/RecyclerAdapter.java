/*
 * Shows a list of NewsResult items in a RecyclerView using one of three row layouts, chosen by how
 * many image URLs an item has. getItemViewType picks the type, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder has the holder fill its views, then attaches click
 * handlers that forward to two optional listeners. The data list is shared state: setDataList
 * replaces it, while appendData and deleteItem change it in place, and each then calls
 * notifyDataSetChanged to rebind every visible row. Images load through the ImageLoader singleton.
 */
package com.android.recommend.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.recommend.bean.NewsResult;
import com.android.recommend.imageloader.ImageLoader;
import com.android.recommend.utils.TimeUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These three view-type values tie getItemViewType to the branches in onCreateViewHolder and
     * must stay distinct.
     */
    private final int TYPE_NO_PIC = 0;
    private final int TYPE_ONE_PIC = 1;
    private final int TYPE_THREE_PIC = 2;
    private Context mContext;
    private LayoutInflater inflater;
    private List<NewsResult> dataList;
    private OnRecyclerItemClickListener listener;
    private OnItemChildViewClickListener onItemChildViewClickListener;

    /**
     * The list starts empty, so getItemCount returns 0 and appendData works before setDataList has
     * been called.
     */
    public RecyclerAdapter(Context context) {
        dataList = new ArrayList<>();
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The adapter keeps the caller's list itself, so later changes the caller makes to it show up
     * at the next refresh; null is rejected here.
     */
    public void setDataList(List<NewsResult> dataList) {
        if (dataList == null) {
            throw new IllegalArgumentException("the data source can't be null");
        }
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to whatever list is held, which may be the caller's list from setDataList,
     * and then redraws all rows.
     */
    public void appendData(List<NewsResult> list) {
        this.dataList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Only positions 0 to size-1 are accepted; with 5 items, position 5 throws. The full refresh
     * afterwards also rebinds the positions captured by the click handlers.
     */
    public void deleteItem(int position) {
        if (position < 0) {
            throw new IllegalArgumentException("position can't be less than 0");
        } else if (position > dataList.size() - 1) {
            throw new IllegalArgumentException("position can't be great than datasource size");
        } else {
            this.dataList.remove(position);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list rather than a copy, so edits to it bypass the adapter's refresh calls.
     */
    public List<NewsResult> getDataList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the three types returned by getItemViewType reach here, and each gets its own
        // layout and holder class.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_THREE_PIC) {
            holder = new ThreePicViewHolder(inflater.inflate(R.layout.item_recycler_three_pic, parent, false));
        } else if (viewType == TYPE_ONE_PIC) {
            holder = new OnePicViewHolder(inflater.inflate(R.layout.item_recycler_one_pic, parent, false));
        } else if (viewType == TYPE_NO_PIC) {
            holder = new NoPicViewHolder(inflater.inflate(R.layout.item_recycler_no_pic, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position is captured by both click handlers below; it stays correct because every
        // list change triggers a full rebind.
        final NewsResult newsResult = dataList.get(position);

        View viewhoder;
        final ImageView dislikeImgView;

        // Any holder that is neither a one-picture nor a no-picture holder is treated as a
        // three-picture holder.
        if (holder instanceof OnePicViewHolder) {
            OnePicViewHolder onePicViewHolder = (OnePicViewHolder) holder;
            onePicViewHolder.bindData(newsResult, position);
            viewhoder = onePicViewHolder.itemView;
            dislikeImgView = onePicViewHolder.dislikeImgView;
        } else if (holder instanceof NoPicViewHolder) {
            NoPicViewHolder noPicViewHolder = (NoPicViewHolder) holder;
            noPicViewHolder.bindData(newsResult, position);
            viewhoder = noPicViewHolder.itemView;
            dislikeImgView = noPicViewHolder.dislikeImgView;
        } else {
            ThreePicViewHolder threePicViewHolder = (ThreePicViewHolder) holder;
            threePicViewHolder.bindData(newsResult, position);
            viewhoder = threePicViewHolder.itemView;
            dislikeImgView = threePicViewHolder.dislikeImgView;
        }
        // A new listener is set on every bind and replaces the one left on a recycled row view.
        viewhoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRecyclerItemClick(newsResult, position, view);
                }
            }
        });
        // The dislike icon forwards only the position and the view; the listener must look up the
        // item itself, for example with getDataList.
        dislikeImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemChildViewClickListener != null) {
                    onItemChildViewClickListener.onItemChildViewClick(position, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The type comes from the number of image URLs. With 4 URLs the row uses the three-picture
     * layout and shows the first three. With 1 or 2 URLs it uses the one-picture layout showing
     * the first. With an empty or null list it uses the no-picture layout.
     */
    @Override
    public int getItemViewType(int position) {
        NewsResult newsResult = dataList.get(position);
        List<String> imgUrls = newsResult.getImgUrls();
        if (imgUrls != null) {
            if (imgUrls.size() >= 3) {
                return TYPE_THREE_PIC;
            } else if (imgUrls.size() >= 1) {
                return TYPE_ONE_PIC;
            } else {
                return TYPE_NO_PIC;
            }
        } else {
            return TYPE_NO_PIC;
        }
    }

    /**
     * Looks up its child views once per inflated row and refills them on each bind.
     */
    class ThreePicViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView, browseTxtView, timeTxtView, sourceTxtView, topTxtView;
        ImageView leftImgView, centerImgView, rightImgView, dislikeImgView;

        public ThreePicViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_three_pic_title);
            leftImgView = (ImageView) itemView.findViewById(R.id.iv_three_pic_left);
            centerImgView = (ImageView) itemView.findViewById(R.id.iv_three_pic_center);
            rightImgView = (ImageView) itemView.findViewById(R.id.iv_three_pic_right);
            dislikeImgView = (ImageView) itemView.findViewById(R.id.iv_home_dislike);
            browseTxtView = (TextView) itemView.findViewById(R.id.tv_three_pic_browse);
            timeTxtView = (TextView) itemView.findViewById(R.id.tv_three_pic_time);
            topTxtView = (TextView) itemView.findViewById(R.id.tv_news_top);
            // The label from the layout is saved in the tag so that bindData can restore it after
            // the view has shown the welfare text.
            topTxtView.setTag(topTxtView.getText());
            sourceTxtView = (TextView) itemView.findViewById(R.id.tv_three_pic_source);
        }

        public void bindData(NewsResult newsResult, int position) {
            // A "TOP" item shows the badge with the layout's own label, so a recycled view that
            // showed the welfare text for item type 3 gets the top label back.
            if ("TOP".equals(newsResult.getShowType())) {
                topTxtView.setVisibility(View.VISIBLE);
                topTxtView.setText((CharSequence) topTxtView.getTag());
            } else {
                // When an item is not TOP, item type 3 shows the badge with the welfare string;
                // every other case hides it.
                if (3 == newsResult.getItemType()) {
                    topTxtView.setVisibility(View.VISIBLE);
                    topTxtView.setText(R.string.welfare);
                } else {
                    topTxtView.setVisibility(View.GONE);
                }
            }
            sourceTxtView.setText(newsResult.getSource());
            titleTextView.setText(newsResult.getTitle());
            // The browse_count resource is a format string that is filled with the item's view
            // count.
            browseTxtView.setText(String.format(mContext.getResources().getString(R.string.browse_count), newsResult.getViewCount()));
            // Shows the time elapsed since the recommendation timestamp, as computed by
            // TimeUtils.getTimeGap.
            timeTxtView.setText(TimeUtils.getTimeGap(newsResult.getRecommendTimestamp()));
            newsResult.getAbstracts();

            List<String> imgUrls = newsResult.getImgUrls();
            // Reading indices 0 to 2 needs at least three URLs, which getItemViewType ensures
            // before this holder type is chosen. Each image is center-cropped and may be served
            // from the memory cache.
            if (imgUrls != null) {
                ImageLoader.getInstance().with(mContext)
                        .load(imgUrls.get(0))
                        .centerCrop(true)
                        .skipMemoryCache(false)
                        .into(leftImgView);
                ImageLoader.getInstance().with(mContext)
                        .load(imgUrls.get(1))
                        .centerCrop(true)
                        .skipMemoryCache(false)
                        .into(centerImgView);
                ImageLoader.getInstance().with(mContext)
                        .load(imgUrls.get(2))
                        .centerCrop(true)
                        .skipMemoryCache(false)
                        .into(rightImgView);
            }
        }
    }

    class OnePicViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView, browseTxtView, timeTxtView, sourceTxtView, topTxtView;
        ImageView imageView, dislikeImgView;

        public OnePicViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_one_pic_title);
            imageView = (ImageView) itemView.findViewById(R.id.iv_one_pic_image);
            dislikeImgView = (ImageView) itemView.findViewById(R.id.iv_home_dislike);
            browseTxtView = (TextView) itemView.findViewById(R.id.tv_one_pic_browse);
            timeTxtView = (TextView) itemView.findViewById(R.id.tv_one_pic_time);
            topTxtView = (TextView) itemView.findViewById(R.id.tv_news_top);
            // Saves the layout's original badge text, as the three-picture holder does.
            topTxtView.setTag(topTxtView.getText());
            sourceTxtView = (TextView) itemView.findViewById(R.id.tv_one_pic_source);
        }

        /**
         * Applies the same badge rule as the three-picture holder: TOP shows the original label,
         * item type 3 shows the welfare text, and anything else hides the badge.
         */
        public void bindData(NewsResult newsResult, int position) {
            if ("TOP".equals(newsResult.getShowType())) {
                topTxtView.setVisibility(View.VISIBLE);
                topTxtView.setText((CharSequence) topTxtView.getTag());
            } else {
                if (3 == newsResult.getItemType()) {
                    topTxtView.setVisibility(View.VISIBLE);
                    topTxtView.setText(R.string.welfare);
                } else {
                    topTxtView.setVisibility(View.GONE);
                }
            }
            sourceTxtView.setText(newsResult.getSource());
            titleTextView.setText(newsResult.getTitle());
            browseTxtView.setText(String.format(mContext.getResources().getString(R.string.browse_count), newsResult.getViewCount()));
            timeTxtView.setText(TimeUtils.getTimeGap(newsResult.getRecommendTimestamp()));
            newsResult.getAbstracts();

            List<String> imgUrls = newsResult.getImgUrls();
            // Only the first URL is loaded. A light gray color is shown while it loads, and unlike
            // the three-picture rows no center crop is requested.
            if (imgUrls != null) {
                ImageLoader.getInstance().with(mContext)
                        .load(imgUrls.get(0))
                        .placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.gray_f5)))
                        .skipMemoryCache(false)
                        .into(imageView);
            }
        }
    }

    /**
     * Has no image views, but it still finds the dislike icon because onBindViewHolder sets a
     * click handler on it for every row type.
     */
    class NoPicViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView, browseTxtView, timeTxtView, sourceTxtView, topTxtView;
        ImageView dislikeImgView;

        public NoPicViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_no_pic_title);
            dislikeImgView = (ImageView) itemView.findViewById(R.id.iv_home_dislike);
            browseTxtView = (TextView) itemView.findViewById(R.id.tv_no_pic_browse);
            timeTxtView = (TextView) itemView.findViewById(R.id.tv_no_pic_time);
            topTxtView = (TextView) itemView.findViewById(R.id.tv_news_top);
            topTxtView.setTag(topTxtView.getText());
            sourceTxtView = (TextView) itemView.findViewById(R.id.tv_no_pic_source);
        }

        public void bindData(NewsResult newsResult, int position) {
            if ("TOP".equals(newsResult.getShowType())) {
                topTxtView.setVisibility(View.VISIBLE);
                topTxtView.setText((CharSequence) topTxtView.getTag());
            } else {
                if (3 == newsResult.getItemType()) {
                    topTxtView.setVisibility(View.VISIBLE);
                    topTxtView.setText(R.string.welfare);
                } else {
                    topTxtView.setVisibility(View.GONE);
                }
            }
            sourceTxtView.setText(newsResult.getSource());
            titleTextView.setText(newsResult.getTitle());
            browseTxtView.setText(String.format(mContext.getResources().getString(R.string.browse_count), newsResult.getViewCount()));
            timeTxtView.setText(TimeUtils.getTimeGap(newsResult.getRecommendTimestamp()));
            newsResult.getAbstracts();
        }
    }

    /**
     * The listener field is read only when a click happens, so it can be set or replaced after
     * rows are bound; passing null turns row clicks off.
     */
    public void setOnReceyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bound item, its position, and the clicked row view.
     */
    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(NewsResult newsResult, int position, View v);
    }

    /**
     * Like the row listener, this is read at click time, and null turns dislike clicks off.
     */
    public void setOnItemChildViewClickListener(OnItemChildViewClickListener onItemChildViewClickListener) {
        this.onItemChildViewClickListener = onItemChildViewClickListener;
    }

    public interface OnItemChildViewClickListener {
        void onItemChildViewClick(int position, View v);
    }
}
