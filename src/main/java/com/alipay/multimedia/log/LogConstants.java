/*
 * Final class with no members, so it declares no constants and holds no state.
 */
package com.alipay.multimedia.log;

public final class LogConstants {
}
