/*
 * Backs a RecyclerView of attachment slots in which every row is inflated from the append layout.
 * The item count is the attachment count plus one, capped at maxCount. Each bound row sends taps
 * on its image to the listener registered through setOnViewClickListener. The constructor keeps
 * the caller's list itself rather than a copy, so later changes to that list change the count.
 */
package com.selnolin.biotime.widget;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.R;

import java.util.List;

public class ApplicationAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Activity context;
    private OnViewClickListener onViewClickListener;
    private List<String> attachments;
    int maxCount = 9;

    public ApplicationAttachmentAdapter(Activity context, List<String> dataList) {
        Log.i("ApplicationAttachment", "Init ApplicationAttachmentAdapter");
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.attachments = dataList;
    }

    /**
     * 点击图片的事件
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.i("ApplicationAttachment", "onCreateViewHolder");
        // Only AppendViewHolder is ever created, whatever viewType is, so every row is an add
        // slot.
        return new AppendViewHolder(mLayoutInflater.inflate(R.layout.activity_attachment_append, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        // The position is ignored and every row gets the same handler; setOnViewClickListener must
        // be called before any tap, because the handler calls the listener without a null check.
        if (holder instanceof AppendViewHolder) {
            ((AppendViewHolder) holder).mAppendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClickListener.onAddViewClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reserves one extra slot beyond the attachments and stops at maxCount; for example 3
        // attachments give min(9, 4) = 4 rows, an empty list gives 1 row, and 8 or more give 9.
        return Math.min(maxCount, (attachments.size() + 1));
    }

    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public AttachmentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class AppendViewHolder extends RecyclerView.ViewHolder {
        ImageView mAppendImage;

        public AppendViewHolder(View itemView) {
            super(itemView);
            // Binds the image with id attachmentImage from the inflated row; the tap handler in
            // onBindViewHolder is attached to this view.
            mAppendImage = (ImageView) itemView.findViewById(R.id.attachmentImage);
        }
    }

    public interface OnViewClickListener {
        void onAddViewClick(View view);
    }
}
