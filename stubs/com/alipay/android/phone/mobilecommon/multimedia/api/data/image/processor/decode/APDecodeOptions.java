// Stand-in for the multimedia SDK's decode options (not served): none are set by the callers.
package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

public class APDecodeOptions {
}
