/*
 * Resolves one path segment against a JSONObject by using the segment as the key.
 */
package com.alipay.mobile.antcube.falcon.expression;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public final class JsonObjectValueResolver implements ValueResolver {
	
	@Override
	public final boolean canResolve(Object target, Class<?> targetClass, String expression) {
		return target instanceof JSONObject;
	}

	@Override
	public final Object resolve(Object target, Class<?> targetClass, String expression) {		
		JSONObject jsonObj = (JSONObject) target;			
		// An absent key gives null. A stored JSONObject.NULL is returned as that sentinel, which
		// no resolver accepts, so the next step of the walk yields null.
		return jsonObj.opt(expression);		 
	}
	
	
}
