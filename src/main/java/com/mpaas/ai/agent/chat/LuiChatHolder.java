/*
 * Concrete holder whose binding and lifecycle methods are empty; onFinish marks the chat FINISH
 * through the controller when one was given.
 */
package com.mpaas.ai.agent.chat;

import android.view.View;
import android.view.ViewGroup;

public class LuiChatHolder<T> extends BaseViewHolder<T> {

    public LuiChatHolder(ViewGroup parent, int res, IChatController iChatController) {
        super(parent, res, iChatController);
    }

    public LuiChatHolder(ViewGroup parent, int res) {
        // Passes a null controller, so onFinish does nothing for holders built this way. Unlike
        // the base two-argument constructor, this one still sets mContext.
        super(parent, res, null);
    }

    @Override
    public void initView(View itemView) {

    }

    @Override
    public void updateView(T data) {

    }


    @Override
    public void abort() {

    }

    @Override
    public void delete() {

    }

    @Override
    public void destroy() {

    }

    public void onFinish(){
        if(iChatController!=null){
            iChatController.setChatState(IChatController.ChatState.FINISH, null);
        }
    }

    public void setCornerVisible(boolean isLast) {

    }
}
