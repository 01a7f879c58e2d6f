/*
 * RecyclerView adapter base in which subclasses supply the row layout and getText for each element
 * of mList. Each row's root view must be a TextView, because binding casts itemView to one. Click
 * handling is attached at bind time and reports the holder's position at the moment of the tap.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 每项是一行文字的列表，点击一项回调 OnItemClickListener
 */
public abstract class TextItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses change this list directly and must send the matching notify call themselves.
     */
    protected final List<T> mList = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final int mLayoutId;
    private OnItemClickListener<T> mOnItemClickListener;

    public TextItemAdapter(Context context, int layoutId) {
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    protected abstract String getText(T bean);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(mInflater.inflate(mLayoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T bean = mList.get(position);
        ((TextView) holder.itemView).setText(getText(bean));
        // The listener is null-checked at click time, so one set after binding still takes effect.
        // The position is also read at click time because the bound position can go stale after
        // inserts.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
