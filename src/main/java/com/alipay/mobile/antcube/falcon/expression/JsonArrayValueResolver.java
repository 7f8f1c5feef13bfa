/*
 * Resolves one path segment against a JSONArray by reading the segment as a decimal index.
 */
package com.alipay.mobile.antcube.falcon.expression;

import com.alipay.mobile.antcube.util.AntCubeLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONArray;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class JsonArrayValueResolver implements ValueResolver {

	@Override
	public boolean canResolve(Object target, Class<?> targetClass, String expression) {	
		return target instanceof JSONArray;
	}

	@Override
	public Object resolve(Object target, Class<?> targetClass, String expression) {
		JSONArray jsonArray = (JSONArray) target;
		try {
			// A non-numeric segment such as "a" throws NumberFormatException. It is caught and
			// logged, and the method returns null.
			int position = Integer.valueOf(expression);
			// Out-of-range indexes give null instead of throwing. For a two-element array, "2" and
			// "-1" both return null.
			if (position >= 0 && position < jsonArray.length()) {
                return jsonArray.opt(position);
			}
		}catch (Throwable e){
			AntCubeLog.e("parse expression failed:",e);
		}

		return null;
	}

}
