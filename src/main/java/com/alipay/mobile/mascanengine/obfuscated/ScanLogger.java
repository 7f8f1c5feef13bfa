package com.alipay.mobile.mascanengine.obfuscated;

import com.alipay.mobile.mascanengine.AlipayWalletLogger;

import java.lang.reflect.Method;

/**
 * Internal logger for MaScanEngine.
 *
 * <p> The logging functions call the {@link LogDelegate} if it is set and fallback-only mode is
 * off. If no delegate is set, or if the delegate throws any exception, then the respective API
 * falls back to {@link NativeLogger}, which logs through AlipayWalletLogger when enabled. </p>
 *
 * <p> The functions that output log messages are:
 * <ul>
 * <li>{@link #debug(String, String)} Log.d
 * <li>{@link #info(String, String)} Log.i
 * <li>{@link #warn(String, String)} Log.w
 * <li>{@link #error(String, String)} Log.e
 * <li>{@link #errorWithCause(String, Throwable)} Log.e
 * <li>{@link #errorWithMessageAndCause(String, String, Throwable)} Log.e
 * </ul> </p>
 *
 * <p> The functions that operate on the log delegate are:
 * <ul>
 * <li>{@link #setDelegate(LogDelegate)}
 * <li>{@link #clearDelegate()}
 * <li>{@link #isDelegateEnabled()}
 * </ul> </p>
 */
public final class ScanLogger {
  /**
   * The field is volatile so a delegate set on one thread is visible to logging threads. Each call
   * reads it once into a local, so a concurrent clearDelegate cannot null it between the check and
   * the use.
   */
  private static volatile LogDelegate delegate;
  /**
   * When true, the delegate is bypassed and every call goes straight to NativeLogger.
   */
  public static boolean fallbackOnly;

  @SuppressWarnings("unused")
  public static void setFallbackOnly(String value) {
    // A case-insensitive "yes" turns this on. Any other value, including null, turns it off.
    fallbackOnly = "yes".equalsIgnoreCase(value);
  }

  /** Enable or disable the fallback logger; "yes" enables it. */
  public static void setNativeLoggingEnabled(String value) {
    NativeLogger.enabled = "yes".equalsIgnoreCase(value);
  }

  /** Set the log delegate. */
  public static void setDelegate(LogDelegate which) {
    delegate = which;
  }

  /** Clear the log delegate. */
  public static void clearDelegate() {
    delegate = null;
  }

  /** Return true if the log delegate exists and is enabled. */
  public static boolean isDelegateEnabled() {
    // An exception from the delegate's isEnabled is swallowed and reported as disabled.
    if (!fallbackOnly) {
      try {
        final LogDelegate p = delegate;
        return p != null && p.isEnabled();
      } catch (Exception ignored) {
      }
    }
    return false;
  }

  /** Log a debug message. */
  public static void debug(String tag, String msg) {
    if (!fallbackOnly) {
      try {
        final LogDelegate p = delegate;
        // If the delegate throws an Exception, control falls through to NativeLogger, so the
        // message is still logged there when that logger is enabled.
        if (p != null) {
          p.debug(tag, msg);
          return;
        }
      } catch (Exception ignored) {
      }
    }
    NativeLogger.debug(tag, msg);
  }

  /** Log an informational message. */
  public static void info(String tag, String msg) {
    if (!fallbackOnly) {
      try {
        final LogDelegate p = delegate;
        if (p != null) {
          p.info(tag, msg);
          return;
        }
      } catch (Exception ignored) {
      }
    }
    NativeLogger.info(tag, msg);
  }

  /** Log a warning message. */
  public static void warn(String tag, String msg) {
    if (!fallbackOnly) {
      try {
        final LogDelegate p = delegate;
        if (p != null) {
          p.warn(tag, msg);
          return;
        }
      } catch (Exception ignored) {
      }
    }
    NativeLogger.warn(tag, msg);
  }

  /** Log an error message. */
  public static void error(String tag, String msg) {
    if (!fallbackOnly) {
      try {
        final LogDelegate p = delegate;
        if (p != null) {
          p.error(tag, msg);
          return;
        }
      } catch (Exception ignored) {
      }
    }
    NativeLogger.error(tag, msg);
  }

  /** Log a throwable object. */
  public static void errorWithCause(final String tag, Throwable cause) {
    if (!fallbackOnly) {
      try {
        final LogDelegate p = delegate;
        if (p != null) {
          // The delegate receives only the message, not the stack trace. A null cause throws here
          // and sends the call to NativeLogger.
          p.error(tag, cause.getMessage());
          return;
        }
      } catch (Exception ignored) {
      }
    }
    NativeLogger.errorWithCause(tag, cause);
  }

  /** Log a throwable object with custom message. */
  public static void errorWithMessageAndCause(final String tag, final String msg, Throwable cause) {
    if (!fallbackOnly) {
      try {
        final LogDelegate p = delegate;
        if (p != null) {
          // For example, msg "invokeShowMaAreas:" and a cause message "boom" produce
          // "invokeShowMaAreas::boom".
          p.error(tag, msg + ":" + cause.getMessage());
          return;
        }
      } catch (Exception ignored) {
      }
    }
    NativeLogger.errorWithMessageAndCause(tag, msg, cause);
  }

  /**
   * Log delegate interface. It provides simple log interfaces, similar to the {@code android.util.Log}
   * class.
   */
  public interface LogDelegate {
    /** Return true if the delegate is enabled. */
    boolean isEnabled();
    void debug(final String tag, final String msg);
    void info(final String tag, final String msg);
    void warn(final String tag, final String msg);
    void error(final String tag, final String msg);
  }

  /**
   * Fallback logger that forwards to AlipayWalletLogger through reflection, when enabled.
   */
  static final class NativeLogger {
    /**
     * The fallback is off by default and prints nothing until setNativeLoggingEnabled("yes") is
     * called.
     */
    public static boolean enabled;

    static void debug(String tag, String msg) {
      if (!enabled) {
        return;
      }
      try {
        // The method is looked up by name and parameter types on every call. If it is missing or
        // throws, the message is dropped, because any Throwable is caught here.
        final Method method = AlipayWalletLogger.class.getDeclaredMethod("d", String.class, String.class);
        method.invoke(null, tag, msg);
      } catch (Throwable ignored) {
      }
    }

    static void info(String tag, String msg) {
      if (!enabled) {
        return;
      }
      try {
        final Method method = AlipayWalletLogger.class.getDeclaredMethod("i", String.class, String.class);
        method.invoke(null, tag, msg);
      } catch (Throwable ignored) {
      }
    }

    static void warn(String tag, String msg) {
      if (!enabled) {
        return;
      }

      try {
        final Method method = AlipayWalletLogger.class.getDeclaredMethod("w", String.class, String.class);
        method.invoke(null, tag, msg);
      } catch (Throwable ignored) {
      }
    }

    static void error(String tag, String msg) {
      if (!enabled) {
        return;
      }

      try {
        final Method method = AlipayWalletLogger.class.getDeclaredMethod("e", String.class, String.class);
        method.invoke(null, tag, msg);
      } catch (Throwable ignored) {
      }
    }

    static void errorWithCause(final String tag, Throwable cause) {
      if (!enabled) {
        return;
      }

      try {
        final Method method = AlipayWalletLogger.class.getDeclaredMethod("e", String.class, Throwable.class);
        method.invoke(null, tag, cause);
      } catch (Throwable ignored) {
      }

    }

    static void errorWithMessageAndCause(final String tag, final String msg, Throwable cause) {
      if (!enabled) {
        return;
      }

      try {
        final Method method = AlipayWalletLogger.class.getDeclaredMethod("e", String.class, String.class, Throwable.class);
        method.invoke(null, tag, msg, cause);
      } catch (Throwable ignored) {
      }
    }
  }
}
