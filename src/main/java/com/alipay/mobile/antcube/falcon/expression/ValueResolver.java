/*
 * Contract for one step of a path walk: the factory calls resolve only after canResolve has
 * returned true for the same arguments.
 */
package com.alipay.mobile.antcube.falcon.expression;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
interface ValueResolver {
	/**
	 * targetClass is always target.getClass() when called from ValueResolverFactory.
	 */
	boolean canResolve(Object target, Class<?> targetClass, String expression);
	Object resolve(Object target, Class<?> targetClass, String expression);
}
