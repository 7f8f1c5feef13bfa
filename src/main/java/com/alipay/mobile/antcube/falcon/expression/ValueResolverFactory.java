/*
 * Holds the fixed resolver list and dispatches each path step to the first resolver that accepts
 * the current value.
 */
package com.alipay.mobile.antcube.falcon.expression;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
final class ValueResolverFactory {
	
	/**
	 * Order matters, because the first resolver whose canResolve returns true is the only one
	 * used.
	 */
	private static List<ValueResolver> valueResolvers;
	static {
		valueResolvers = new ArrayList<ValueResolver>(2);
		valueResolvers.add(new JsonObjectValueResolver());
		valueResolvers.add(new JsonArrayValueResolver());
	}
	
	public static Object getValue(Object data, String expression) {
		
		// Null data or a null expression gives null. So does a value no resolver accepts, such as
		// a String or JSONObject.NULL.
		if(data != null && expression != null) {
			Class<?> dataKlass = data.getClass();
			for(ValueResolver resolver: valueResolvers) {
				if(resolver.canResolve(data, dataKlass, expression)) {
					return resolver.resolve(data, dataKlass, expression);
				}
			}
		}
		
		return null;
		
	}

}
