package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A command the sync server sends for a biz.
 */
public class SyncCommand {
    public String userId;
    public String biz;
    public String id;
    public String command;
    public String commandData;
}
