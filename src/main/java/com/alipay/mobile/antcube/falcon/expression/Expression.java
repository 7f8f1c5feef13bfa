/*
 * Walks a path such as $.list[0].name through nested org.json objects and arrays, one segment at a
 * time, using ValueResolverFactory for each step.
 */
package com.alipay.mobile.antcube.falcon.expression;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.StringTokenizer;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public final class Expression {

	private static final String DELIMITER = "$.[]";
	
	public static Object getValue(Object data, String expression) {
		if(data == null || TextUtils.isEmpty(expression)) {
			return null;
		}
		
		// Delimiters come back as tokens and are skipped, so $.list[0].name looks up list, then 0,
		// then name. A key containing $ . [ or ] can't be reached, and an expression made only of
		// delimiters, such as $, returns data unchanged.
		final StringTokenizer tokenizer = new StringTokenizer(expression, DELIMITER, true);
		Object currentData = data;
		while(tokenizer.hasMoreTokens()) {
			String currentStr = tokenizer.nextToken();			
			if(currentStr.length() == 1 && DELIMITER.indexOf(currentStr.charAt(0)) >= 0) {
				continue;				
			}

			currentData = ValueResolverFactory.getValue(currentData, currentStr);
			if(currentData == null) {
				break;
			}
		}
		
		return currentData;
	}
	
}
