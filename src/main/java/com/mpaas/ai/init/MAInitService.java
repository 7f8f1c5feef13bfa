package com.mpaas.ai.init;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * MPService，外部可以依赖。
 */
public abstract class MAInitService extends ExternalService {
}
