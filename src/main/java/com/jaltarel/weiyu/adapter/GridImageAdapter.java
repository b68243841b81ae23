/*
 * Shows picked LocalMedia images as a row of cells. Each cell is built in code as a FrameLayout
 * holding an ImageView and a TextView badge. When showCheck is on and fewer than selectMax images
 * are held, one add cell follows the images; tapping it calls onAddPicClick. Tapping a picture's
 * badge removes that image from the held list and then calls onDeletePicClick with its old index.
 * The list is held by reference, so removals change the caller's list too. The add-and-delete
 * listener is called without a null check; the item-click listener is optional.
 */
package com.jaltarel.weiyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行图片：可添加（"+"格）和删除（"×"）已选图片，或只显示服务器图片
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * The add cell can only sit at the last position, at index list.size().
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default cap of three; once the list holds this many, the add cell is no longer counted.
     */
    private int selectMax = 3;
    /**
     * When true, the add cell and the delete badges are shown; when false, the images are
     * display-only.
     */
    private boolean showCheck = true;
    private onAddAndDeletePicClickListener addAndDeleteListener;
    private OnItemClickListener onItemClickListener;

    public GridImageAdapter(Context context, onAddAndDeletePicClickListener addAndDeleteListener) {
        this.context = context;
        this.addAndDeleteListener = addAndDeleteListener;
    }

    /**
     * Stores the given list itself rather than a copy and does not refresh the view; notifying is
     * left to the caller.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * true 可添加和删除，false 只显示
     */
    public void showCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 3 and two images the count is 3 and position 2 is the add cell;
        // with three images, or with showCheck off, the count is just the list size.
        return showCheck && list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only when getItemCount added the extra cell, so display-only
        // rows never produce TYPE_ADD.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are 80dp squares with an 8dp gap on the right; at density 3 that is 240px and
        // 24px.
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (80 * density);
        FrameLayout cell = new FrameLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(0, 0, (int) (8 * density), 0);
        cell.setLayoutParams(params);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        if (viewType == TYPE_ADD) {
            cell.setBackgroundColor(Color.parseColor("#EEEEEE"));
            text.setText("+");
            text.setTextSize(32);
            text.setTextColor(Color.GRAY);
        } else {
            text.setText("×");
            text.setTextSize(18);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.parseColor("#88000000"));
            text.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
        }
        // The plus sign is centred in the add cell, while the delete badge sits in the top end
        // corner of a picture.
        cell.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, viewType == TYPE_ADD ? Gravity.CENTER : Gravity.TOP | Gravity.END));
        return new ViewHolder(cell, image, text);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The add cell only gets a click listener; its image and text keep the settings from view
        // creation.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAndDeleteListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed file is preferred when the picker produced one.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().placeholder(new ColorDrawable(Color.LTGRAY)))
                .into(holder.image);
        // The badge is hidden in display-only mode, so deletion is impossible there.
        holder.text.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live adapter position is read at click time because earlier deletions shift
                // items after binding; clicks during a pending update report NO_POSITION and are
                // ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    // A full refresh rebinds every cell, so later cells get their new positions
                    // and the add cell reappears after dropping below the cap.
                    notifyDataSetChanged();
                    // The index passed is the image's position before removal, letting the
                    // listener drop the matching entry from its own data.
                    addAndDeleteListener.onDeletePicClick(index);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        ViewHolder(View itemView, ImageView image, TextView text) {
            super(itemView);
            this.image = image;
            this.text = text;
        }
    }

    public interface onAddAndDeletePicClickListener {
        void onAddPicClick();

        void onDeletePicClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
