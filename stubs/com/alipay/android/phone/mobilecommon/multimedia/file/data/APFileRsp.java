// Stand-in for the mPaaS multimedia SDK (not served): the result of a file transfer (0 = success).
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileRsp {
    private int retCode;
    private String msg;
    private APFileReq fileReq;

    public int getRetCode() { return retCode; }

    public void setRetCode(int retCode) { this.retCode = retCode; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public APFileReq getFileReq() { return fileReq; }

    public void setFileReq(APFileReq fileReq) { this.fileReq = fileReq; }

    @Override
    public String toString() {
        return "APFileRsp{retCode=" + retCode + ", msg=" + msg + ", savePath=" + (fileReq == null ? null : fileReq.getSavePath()) + '}';
    }
}
