/*
 * Builds the LANVALIO request parameter from the currently applied patch version and the issue
 * description saved in the "ValraTecTools" preferences.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.lanvalio;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecRequestProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/**
 * 补丁相关的动态发布request构建
 */
public class LanvalioRequestParameter implements ValraTecRequestProvider {

	/**
	 * Used only to open the "ValraTecTools" preferences that hold the saved issue
	 * description.
	 */
	private final Context context;

	public LanvalioRequestParameter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public DynamicResourceParam getRequestParam() {
		DynamicResourceParam valraTecParam = new DynamicResourceParam();
		valraTecParam.bizType = DynamicResourceBizType.LANVALIO;
		// The version is sent as it is in updateVersion, including when it is empty or "0".
		String version = LoggerFactory.getLogContext().getLanvalioVersion();
		valraTecParam.updateVersion = version;
		SharedPreferences sp = this.context.getSharedPreferences(
				"ValraTecTools",
				Context.MODE_PRIVATE);
		// An empty or "0" version means no patch is applied. In that case the saved
		// lanvalio_issue_desc is removed through apply(), which writes asynchronously, and an
		// empty description is sent.
		if (StringUtil.isEmpty(valraTecParam.updateVersion)
				|| "0".equals(valraTecParam.updateVersion)) {
			/*
			 * 没有Patch的情况，去掉sharedpref中的issue描述
			 */
			sp.edit().remove("lanvalio_issue_desc").apply();
			valraTecParam.issueDesc = "";
		} else {
			/*
			 * 获取已保存的ISSUE描述
			 */
			valraTecParam.issueDesc = sp.getString("lanvalio_issue_desc", "");
		}
		
		return valraTecParam;
	}

}
