/*
 * Draws an order's timeline, one row per step, with date, time and status. A reached step gets a
 * tick icon, title-colored text and line, and visible date and time. An unreached step gets an
 * untick icon, a gray line and hidden date and time. For reached steps the status text decides
 * whether to offer a start or finish photo link or to relabel the row as extra work with a colored
 * outcome. Photo link taps go to the list's child-click listener.
 */
package com.jaltarel.weiyu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.bean.OrderProgress;

import java.util.List;

/**
 * 订单流程
 */

public class OrderProgressAdapter extends BaseQuickAdapter<OrderProgress, BaseViewHolder> {
    public OrderProgressAdapter(@Nullable List<OrderProgress> data) {
        super(R.layout.item_order_progress, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderProgress item) {
        // Registers the photo link so its taps reach the list's child-click listener.
        helper.addOnClickListener(R.id.tv_photo);
        View line = helper.getView(R.id.line);
        TextView tvExtraStatus = helper.getView(R.id.tv_extra_status);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvPhoto = helper.getView(R.id.tv_photo);
        String date = item.getTime();
        // A time shaped "yyyy-MM-dd HH:mm" splits into "MM-dd" for the date and " HH:mm", with a
        // leading space, for the time. A shorter or null string throws. The date view then shows
        // the raw value and the time view is emptied.
        try {
            String time = date.substring(10);
            date = date.substring(5, 10);
            tvTime.setText(time);
        } catch (Exception e) {
            tvTime.setText("");
        }
        tvDate.setText(date);
        tvStatus.setText(item.getStatus());
        // Only the extra-work steps below show the extra status, so a reused row drops the last one.
        tvExtraStatus.setVisibility(View.GONE);
        // Reached steps get the title color for text and line; the status text then picks the
        // extra views.
        if (item.isTick()) {
            helper.setImageResource(R.id.iv_tick, R.drawable.ic_order_tick);
            tvDate.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.colorTitle));
            tvTime.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.colorTitle));
            tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.colorTitle));
            line.setBackgroundColor(ContextCompat.getColor(tvStatus.getContext(), R.color.colorTitle));
            line.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            // Start and finish steps offer a link to their photos.
            if ("已开工".equals(item.getStatus())) {
                tvExtraStatus.setVisibility(View.GONE);
                tvPhoto.setVisibility(View.VISIBLE);
                tvPhoto.setText("查看开工图片");
            } else if ("已完工".equals(item.getStatus())) {
                tvExtraStatus.setVisibility(View.GONE);
                tvPhoto.setVisibility(View.VISIBLE);
                tvPhoto.setText("查看完工图片");
            } else if ("等待客户确认".equals(item.getStatus())) {
                tvExtraStatus.setTextColor(ContextCompat.getColor(tvExtraStatus.getContext(), R.color.orange));
                tvExtraStatus.setText(item.getStatus());
                tvExtraStatus.setVisibility(View.VISIBLE);
                tvPhoto.setVisibility(View.GONE);
                tvStatus.setText("额外施工");
            } else if ("厂家已同意".equals(item.getStatus())) {
                tvExtraStatus.setTextColor(ContextCompat.getColor(tvExtraStatus.getContext(), R.color.green));
                tvExtraStatus.setText(item.getStatus());
                tvExtraStatus.setVisibility(View.VISIBLE);
                tvPhoto.setVisibility(View.GONE);
                tvStatus.setText("额外施工");
            } else if ("厂家已拒绝".equals(item.getStatus())) {
                tvExtraStatus.setTextColor(ContextCompat.getColor(tvExtraStatus.getContext(), R.color.orange));
                tvExtraStatus.setText(item.getStatus());
                tvExtraStatus.setVisibility(View.VISIBLE);
                tvPhoto.setVisibility(View.GONE);
                tvStatus.setText("额外施工");
            } else if ("用户确认".equals(item.getStatus())) {
                tvPhoto.setVisibility(View.GONE);
            } else if ("客户确认".equals(item.getStatus())) {
                tvPhoto.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the space of date and time, and an unreached step
            // never shows the link.
            helper.setImageResource(R.id.iv_tick, R.drawable.ic_order_untick);
            tvDate.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.black7));
            tvTime.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.black7));
            tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.black7));
            line.setBackgroundColor(ContextCompat.getColor(tvStatus.getContext(), R.color.gray));
            line.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.INVISIBLE);
            tvTime.setVisibility(View.INVISIBLE);
            tvPhoto.setVisibility(View.GONE);
        }
        // Runs after both branches, so the accepted step never shows the link, reached or not.
        if ("已接单".equals(item.getStatus())) {
            tvPhoto.setVisibility(View.GONE);
        }
    }
}
