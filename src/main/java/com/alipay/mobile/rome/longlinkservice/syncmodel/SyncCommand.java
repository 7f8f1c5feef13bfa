package com.alipay.mobile.rome.longlinkservice.syncmodel;

/** A command pushed to a biz. */
public class SyncCommand {
    public String userId;
    public String biz;
    public String id;
    public String command;
    public String commandData;
}
