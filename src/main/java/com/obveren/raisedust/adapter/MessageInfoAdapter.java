/*
 * Shows message history rows through data binding, where each row's binding receives its item as
 * the messageData variable. getItemViewType returns the layout resource id itself, and
 * onCreateViewHolder passes that viewType straight to DataBindingUtil.inflate, so every row
 * inflates item_message_info.
 */
package com.obveren.raisedust.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obveren.raisedust.BR;
import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.MessageHistory;

import java.util.List;

public class MessageInfoAdapter extends RecyclerView.Adapter<MessageInfoAdapter.BindingHolder> {
    private List<MessageHistory.MessageData> list;

    public void initData(List<MessageHistory.MessageData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Here the viewType i is a layout id, as returned by getItemViewType. attachToParent is
        // false because RecyclerView attaches the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), i, viewGroup, false);

        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int i) {
        holder.bindData(list.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list, before initData runs, shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {

        return R.layout.item_message_info;
    }

    static class BindingHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        public BindingHolder(ViewDataBinding bind) {
            super(bind.getRoot());
            this.binding = bind;
        }

        public void bindData(MessageHistory.MessageData data) {
            // item_message_info must declare a binding variable named messageData, or this item is
            // not bound to anything in the layout.
            binding.setVariable(BR.messageData, data);
        }
    }
}
