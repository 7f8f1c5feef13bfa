// Stand-in for the mPaaS sync command.
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncCommand {
    public String userId;
    public String biz;
    public String command;
    public String commandData;
    public String id;
}
