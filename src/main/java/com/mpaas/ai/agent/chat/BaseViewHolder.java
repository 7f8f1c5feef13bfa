/*
 * Base RecyclerView holder. It inflates a layout resource from the parent's context without
 * attaching it, then calls initView on the new item view for subclasses to set up. updateView
 * binds data, and abort, delete and destroy are per-item lifecycle hooks.
 */
package com.mpaas.ai.agent.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected IChatController iChatController;

    public BaseViewHolder(ViewGroup parent, int res, IChatController iChatController) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        mContext = parent.getContext();
        this.iChatController = iChatController;
        // initView runs inside the superclass constructor, so a subclass's own field initializers
        // have not yet run when it is called.
        initView(itemView);
    }

    /**
     * This form leaves both mContext and iChatController null.
     */
    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        initView(itemView);
    }

    public abstract void abort();

    public abstract void delete();

    public abstract void destroy();

    public abstract void initView(View itemView);

    public abstract void updateView(T data);
}
