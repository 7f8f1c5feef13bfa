/*
 * Re-exposes the imported R class's app_name string resource ID under a nested string class.
 */
package com.alibaba.wireless.security.nocaptchasdk;

import com.alipay.android.phone.thirdparty.securityguard.R;

public final class ResourceIds {

	public static final class string {

		public static int app_name = R.string.app_name;
		
	}
}
