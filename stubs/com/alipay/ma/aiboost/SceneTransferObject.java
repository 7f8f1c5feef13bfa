// Stand-in for the scan SDK's scene request record (com.alipay.ma.aiboost.SceneTransferObject).
package com.alipay.ma.aiboost;

import com.alipay.mobile.mascanengine.MultiMaScanResult;

public class SceneTransferObject {
    public MultiMaScanResult scanResults;
}
