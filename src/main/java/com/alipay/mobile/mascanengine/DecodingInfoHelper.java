/*
 * Turns per-frame decode information into calls on a scan callback that also implements
 * IOnMaSDKDecodeInfo, and keeps focus state in the ScanDeviceInfo. onGetDecodeInfo does the work:
 * it records whether a code and a code area were seen, optionally reports code rectangles, then
 * compares the device's stored focus state with the state the frame reports to pick at most one
 * notification, and finally hands the new state to the device info. Nothing happens there until
 * setEnabled(true), callbacks of other types are skipped, and exceptions from a callback are
 * logged, not thrown.
 */
package com.alipay.mobile.mascanengine;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.ma.common.result.ScanDeviceInfo.State;
import com.alipay.ma.decode.DecodeInfo;
import com.alipay.ma.decode.DecodeType;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.mascanengine.obfuscated.ScanLogger;

import java.util.ArrayList;

/**
 * Helper class for processing decoding information and invoking the
 * IOnMaSDKDecodeInfo callbacks.
 */
public class DecodingInfoHelper {
  /**
   * Starts false, so onGetDecodeInfo and destroy do nothing until setEnabled(true) is called.
   */
  private boolean enabled = false;
  /**
   * When true, each processed frame and each needShowCodeAreas call reports code rectangles,
   * including frames with none.
   */
  private boolean showCodeAreas;

  public static final String KEY_SHOW_CODE_AREAS = "show_code_areas";

  public static String KEY_USE_DECODE_INFO = "use_decode_info";

  /**
   * Call the onTriggerAntCustomAF() method of IOnMaSDKDecodeInfo.
   */
  private static void triggerAntCustomAF(MaScanCallback maScanCallback) {
    // Callbacks that don't implement IOnMaSDKDecodeInfo are ignored here and in every other notify
    // helper below.
    if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
      try {
        ((IOnMaSDKDecodeInfo) maScanCallback).onTriggerAntCustomAF();
      } catch (Exception e) {
        ScanLogger.errorWithMessageAndCause("DecodingInfoHelper", "", e);
      }
    }
  }

  /**
   * Call the onLost2FPosition() method of IOnMaSDKDecodeInfo.
   */
  private static void notifyLost2FPosition(MaScanCallback maScanCallback) {
    if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
      try {
        ((IOnMaSDKDecodeInfo) maScanCallback).onLost2FPosition();
      } catch (Exception e) {
        ScanLogger.errorWithMessageAndCause("DecodingInfoHelper", "invokeOnGet2FPosition: ", e);
      }
    }
  }

  /**
   * Notify a lost focus position if the helper is enabled and the device is focusing.
   */
  public void destroy(ScanDeviceInfo deviceInfo, MaScanCallback maScanCallback) {
    // Only an enabled helper with a device marked as focusing sends the lost-position notice, so a
    // scan torn down mid-focus still reports that the focus position is gone.
    if (this.enabled && maScanCallback != null && deviceInfo != null && deviceInfo.focusing) {
      notifyLost2FPosition(maScanCallback);
    }
  }

  public boolean getShowCodeAreas() {
    return this.showCodeAreas;
  }

  /**
   * Return whether this helper is enabled (will process events).
   */
  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Process the DecodeInfo.codeRect and call IOnMaSDKDecodeInfo.showMaAreas() method if needed.
   */
  public void needShowCodeAreas(DecodeInfo decodeInfo, MaScanCallback maScanCallback) {
    if (this.showCodeAreas) {
      // Ignores the enabled flag and needs a non-null decodeInfo, since its fields are read
      // directly.
      invokeShowMaAreas(maScanCallback, decodeInfo.codeRect, decodeInfo.codeType);
    }
  }

  /**
   * Process the given DecodeInfo, and call the right IOnMaSDKDecodeInfo methods.
   */
  public void onGetDecodeInfo(ScanDeviceInfo deviceInfo, DecodeInfo decodeInfo, MaScanCallback maScanCallback) {
    if (MPaasLogger.isDebuggable()) {
      ScanLogger.debug("DecodingInfoHelper", "[DEBUG]onGetDecodeInfo: decodeInfo=" + decodeInfo + ", deviceInfo=" + deviceInfo + ", mEnable=" + this.enabled);
    }

    // A disabled helper or missing input leaves deviceInfo unchanged and sends no callbacks.
    if (!this.enabled || deviceInfo == null || decodeInfo == null) {
      return;
    }

    // Both code flags are updated on every accepted frame before any focus logic; a code area
    // counts only when the rectangle list is non-null and holds at least one entry.
    deviceInfo.updateState(State.HAS_CODE.key, decodeInfo.hasCode);
    deviceInfo.updateState(State.HAS_CODE_AREA.key,
                           decodeInfo.codeRect != null &&
                           !decodeInfo.codeRect.isEmpty());

    if (this.showCodeAreas) {
      invokeShowMaAreas(maScanCallback, decodeInfo.codeRect, decodeInfo.codeType);
    }

    // int2String maps the frame's focus code to a state key; an unknown code gives null and the
    // method stops, so the focus state stays as it was while the code flags above are already
    // updated.
    String inState = State.int2String(decodeInfo.focusState);

    if (inState == null) {
      return;
    }

    if (MPaasLogger.isDebuggable()) {
      ScanLogger.debug("DecodingInfoHelper", "[DEBUG] onGetDecodeInfo: curState=" +
                                              deviceInfo.state.key + ", inState=" + inState);
    }

    // Stored state is compared with the incoming one: normal or focused going to focusing sets
    // FOCUSING and reports the focus point; focusing, custom-focusing or focused going to
    // canceling reports the position lost; focused staying focused reports exposure; focusing
    // going to custom-focusing triggers the custom autofocus. Any other pair sends nothing.
    if ((deviceInfo.state == State.S_NORMAL ||
         deviceInfo.state == State.S_FOCUSED) &&
        TextUtils.equals(State.S_FOCUSING.key, inState)) {
      deviceInfo.updateState(State.FOCUSING.key, true);
      notifyGet2FPosition(decodeInfo.focusPoint, decodeInfo.focusArea, maScanCallback);

    } else if ((deviceInfo.state == State.S_FOCUSING ||
                deviceInfo.state == State.S_ANT_FOCUSING ||
                deviceInfo.state == State.S_FOCUSED) &&
               TextUtils.equals(State.S_CANCELING.key, inState)) {
      notifyLost2FPosition(maScanCallback);

    } else if (deviceInfo.state == State.S_FOCUSED &&
               TextUtils.equals(State.S_FOCUSED.key, inState)) {
      // Exposure time and ISO are sent together only when both are positive; otherwise a non-zero
      // compensation step is sent, and with neither nothing goes out. For example exposureTime 0,
      // iso 100, step -2 sends the step -2.
      if (decodeInfo.exposureTime > 0 && decodeInfo.iso > 0) {
        invokeExposureTimeAndIso(maScanCallback, decodeInfo.exposureTime, decodeInfo.iso);

      } else if (decodeInfo.expCompensationStep != 0) {
        invokeExposureCompensation(maScanCallback, decodeInfo.expCompensationStep);
      }
    } else if (deviceInfo.state == State.S_FOCUSING &&
               TextUtils.equals(State.S_ANT_FOCUSING.key, inState)) {
      triggerAntCustomAF(maScanCallback);

    } else if (TextUtils.equals(State.S_ANT_FOCUSING.key, inState)) {
      // no action for this state
    }

    // The incoming state is handed to updateState only after the branches above, which all compare
    // against the state held before this frame.
    deviceInfo.updateState(inState, null);

  }

  /**
   * Set the enable flag of this helper.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Set the showCodeAreas flag of this helper.
   */
  public void setShowCodeArea(boolean showCodeArea) {
    this.showCodeAreas = showCodeArea;
  }

  /**
   * Call the onGet2FPosition() method of IOnMaSDKDecodeInfo.
   */
  private static void notifyGet2FPosition(Point focusPoint, Rect focusArea, MaScanCallback maScanCallback) {
    // A null focus point means no callback at all; focusArea may be null and is passed through as
    // given.
    if (null != focusPoint && maScanCallback instanceof IOnMaSDKDecodeInfo) {
      try {
        ((IOnMaSDKDecodeInfo) maScanCallback).onGet2FPosition(focusPoint.x, focusPoint.y, focusArea);
      } catch (Exception e) {
        ScanLogger.errorWithMessageAndCause("DecodingInfoHelper", "", e);
      }
    }
  }

  /**
   * Call the showMaAreas() method of IOnMaSDKDecodeInfo.
   */
  private static void invokeShowMaAreas(MaScanCallback maScanCallback, ArrayList<Rect> codeRects, ArrayList<Integer> codeTypes) {
    if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
      try {
        // Missing, empty or mismatched lists still produce a call, with showMaAreas(null, null);
        // for example 2 rectangles with 1 type counts as mismatched.
        if (codeRects == null || codeRects.isEmpty() || codeTypes == null || codeRects.size() != codeTypes.size()) {
          ((IOnMaSDKDecodeInfo) maScanCallback).showMaAreas(null, null);

        } else {
          ArrayList<String> codeTypeNames = new ArrayList<String>();
          for (int i = 0; i < codeTypes.size(); i++) {
            // Type names are built in the same order as the rectangles; any exception while naming
            // them is caught below, and then showMaAreas is not called for that frame.
            codeTypeNames.add(DecodeType.getTypeFromValue(codeTypes.get(i)).name());
          }

          ((IOnMaSDKDecodeInfo) maScanCallback).showMaAreas(codeRects, codeTypeNames);
        }
      } catch(Exception e) {
        ScanLogger.errorWithMessageAndCause("DecodingInfoHelper", "invokeShowMaAreas:", e);
      }

    }
  }

  /**
   * Call the onGetExposureCompensationStep() method of IOnMaSDKDecodeInfo.
   */
  private static void invokeExposureCompensation(MaScanCallback maScanCallback, int expCompensationStep) {
    if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
      try {
        ((IOnMaSDKDecodeInfo) maScanCallback).onGetExposureCompensationStep(expCompensationStep);
      } catch (Exception e) {
        ScanLogger.errorWithMessageAndCause("DecodingInfoHelper", "invokeSetExposureCompensationStep: ", e);
      }
    }
  }

  /**
   * Call the onGetExposureTimeAndIso() method of IOnMaSDKDecodeInfo.
   */
  private static void invokeExposureTimeAndIso(MaScanCallback maScanCallback, long exposureTime, int iso) {
    if (maScanCallback instanceof IOnMaSDKDecodeInfo) {
      try {
        ((IOnMaSDKDecodeInfo) maScanCallback).onGetExposureTimeAndIso(exposureTime, iso);
      } catch (Exception e) {
        ScanLogger.errorWithMessageAndCause("DecodingInfoHelper", "invokeSetExposureTimeAndIso: ", e);
      }
    }
  }
}
