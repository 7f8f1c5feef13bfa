package com.alipay.mobile.mascanengine.obfuscated;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;

/**
 * Resolves the kind of a decoded code from the decoder's type flag; a flag of no single kind is
 * UNKNOWN.
 */
public final class ResultTypeResolver {
  private ResultTypeResolver() {
  }

  public static DecodeType resolve(DecodeResult result) {
    return DecodeType.getTypeFromValue(result.type);
  }
}
