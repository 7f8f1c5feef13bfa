// Stand-in for the UC module's web client adapter (com.alipay.mobile.nebulauc.impl.UCWebViewClient): the UC
// core it adapts is not served; the project's code only names the type.
package com.alipay.mobile.nebulauc.impl;

public class UCWebViewClient {
}
