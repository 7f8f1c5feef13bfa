/*
 * Declares an empty final class with no fields or methods.
 */
package com.mpaas.mobile.beehive.lottie;

public final class LottieHelper2 {
}
