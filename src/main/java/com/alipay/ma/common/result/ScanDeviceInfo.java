/*
 * Holds a mutable snapshot of the scanner's state: a current focusing state plus device, camera,
 * user-touch and recognition readings. Callers push updates by string key through updateState. It
 * maps the key to a State constant and picks a handler by the constant's numeric band, each band
 * ending at a *_MAX marker. Handlers accept a value only when its boxed type matches the field.
 * reset restores the basic, camera and touch fields to their defaults.
 */
package com.alipay.ma.common.result;

import android.graphics.Point;

import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.mascanengine.obfuscated.ScanLogger;

/**
 * 扫描过程中，设备状态相关信息
 *
 */
public class ScanDeviceInfo {

    /**
     * 设备状态
     */
    public enum State {
        S_NORMAL("s_normal", 0), //普通扫描状态
        S_FOCUSING("s_focusing", 1), //手动对焦状态
        S_FOCUSED("s_focused", 2), //手动对焦完成
        S_CANCELING("s_canceling", 3), //取消手动对焦
        S_ANT_FOCUSING("s_ant_focusing", 4), //另一种手动对焦状态

        /**
         * The *_MAX constants bound each band for updateState: values up to 100 set the focus
         * state, up to 19999 device readings, up to 29999 camera readings, up to 39999 user input
         * and up to 49999 recognition.
         */
        S_STATE_MAX("state_max", 100),

        //设备状态
        STABLE("stable", 10000), //设备稳定状态
        GRAY_VAL("gray", 10001), //当前图像灰度值
        LIGHT_VAL("light", 10002), //光线强度值
        SCENE_VAL("scene", 10003), //场景值
        DEVICE_MAX("device_max", 19999),

        //摄像头状态
        FLASH("flash", 20000), //是否打开过闪光灯
        ZOOMING("zooming", 20001), //是否正在缩放
        ZOOM_VAL("zoom", 20002), //缩放比例
        FOCUSING("focusing", 20003), //是否正在对焦
        FOCUS_POS("focus_pos", 20004), //对焦点位置
        ISO_DARK("iso_dark", 20005), //暗环境的ISO处理
        ISO("iso", 20006),
        ISO_MIN("iso_min", 20007),  //支持的iso范围，最小值
        ISO_MAX("iso_max", 20008),  //支持的iso范围，最大值
        EXPOSURE_TIME("exposure_time", 20009),
        EXPOSURE_TIME_MIN("exposure_time_min",20010),
        EXPOSURE_TIME_MAX("exposure_time_max",20011),
        TOUCH_FOCUSING_EFFECTIVE("touch_focusing_effective",20012),//触摸对焦是否有效
        FOCUSING_SHARPNESS("focusing_sharpness",20013),//清晰度检测的值
        FOCUS_DISTANCE("focus_distance",20014),
        CAMERA_MAX("camera_max", 29999),
        //用户前台操作或手势
        TOUCH("touch", 30003), //手指点击
        USER_MAX("user_max", 39999),

        //识别状态
        HAS_CODE("hasCode", 40001), //是否识别到码
        HAS_CODE_AREA("hasCodeArea", 40002),
        RECOGNIZE_MAX("recognize_max", 49999),

        /**
         * Returned by string2State for unknown keys; its value lies above every band, so
         * updateState ignores it.
         */
        TOTAL("total", 0x499602D2);

        public String key;
        public int value;
        State(String key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Linear search by key where the first match wins. An unknown key maps to TOTAL rather
         * than null, so callers need no null check.
         */
        public static State string2State(String key) {
            for (State iter : State.values()) {
                if (iter.key.equals(key)) {
                    return iter;
                }
            }
            return TOTAL;
        }

        /**
         * Reverse lookup from numeric value to key; for example, 20002 gives zoom, and a value
         * with no constant gives null.
         */
        public static String int2String(int value) {
            for (State iter : State.values()) {
                if (iter.value == value) {
                    return iter.key;
                }
            }
            return null;
        }
    }

    public State state = State.S_NORMAL;

    //扫描设备信息
    public boolean stable; //稳定状态
    public boolean flash; //是否打开过闪光灯
    public boolean zooming; //是否正在缩放
    public float zoom; //当前缩放因子
    public boolean focusing; //是否正在对焦
    public int scene; //场景值
    public float light; //光线强度值
    /**
     * Null when there is no touch point; otherwise a two-element array holding x then y.
     */
    public int[] touchPoint; //手指操作触摸点对焦(x, y)

    public boolean touchFocusingEffective;//点击对焦是否生效

    public int gray; //灰度
    public float focusDistance; // 底层反馈当前对焦距离
    public boolean hasCode; //是否识别到码
    public boolean hasCodeArea; //是否有码区域
    public boolean camera2; //当前使用camera2的API

    public int isoDark; //ISO值，判断暗环境
    public int iso; // 当前使用的iso值
    public int isoMin; //支持的iso范围的最小值
    public int isoMax; //支持的iso范围的最大值

    public long exposureTime; //当前使用的曝光时间
    public long exposureTimeMin; // 支持的曝光时间范围的最小值
    public long exposureTimeMax; //支持的曝光时间范围的最大值

    public int focusingSharpness;//清晰度检测的值，-1：初始化值


    /**
     * Leaves state, iso, the iso and exposure ranges, exposure time, focusDistance and the hasCode
     * flags unchanged.
     */
    public void reset() {
        resetBasicState();
        resetCameraState();
        clearTouchPoint();
    }

    public void updateState(String key, Object value) {
        ScanLogger.debug("ScanDeviceInfo", "updateState:" + key + ", " + value);

        if (null == key) {
            return;
        }

        State curState = State.string2State(key);

        // Boundary markers fall into their own band. For example, key state_max (100) calls
        // setState(S_STATE_MAX), and key device_max reaches updateDeviceState, which changes
        // nothing.
        if (curState.value <= State.S_STATE_MAX.value) {
            setState(curState);
        } else if (curState.value <= State.DEVICE_MAX.value) {
            updateDeviceState(curState, value);
        } else if (curState.value <= State.CAMERA_MAX.value) {
            updateCameraState(curState, value);
        } else if (curState.value <= State.USER_MAX.value) {
            updateUserState(curState, value);
        } else if (curState.value <= State.RECOGNIZE_MAX.value) {
            updateRecognizeState(curState, value);
        }
    }

    public void setState(State state) {
        // A touch point survives only into S_FOCUSING and S_FOCUSED; the normal, canceling and
        // S_ANT_FOCUSING states drop it.
        if ((state == State.S_NORMAL) || (state == State.S_CANCELING) || (state == State.S_ANT_FOCUSING)) {
            touchPoint = null;
        }
        this.state = state;
    }

    //更新设备信息
    private void resetBasicState() {
        stable = true;
        gray = -1;
        scene = 0;
        light = -1.0f;
    }

    private void updateDeviceState(State curState, Object value) {
        // A null value, or one of the wrong boxed type, leaves the field as it is; for example,
        // gray sent as Long 5 is ignored because only Integer matches.
        if (value == null) {
            return;
        }
        if ((curState == State.STABLE) && (value instanceof Boolean)) {
            stable = (boolean)value;
        } else if ((curState == State.GRAY_VAL) && (value instanceof Integer)) {
            gray = (int)value;
        } else if ((curState == State.LIGHT_VAL) && (value instanceof Float)) {
            light = (float)value;
        } else if ((curState == State.SCENE_VAL) && (value instanceof Integer)) {
            scene = (int)value;
        }
    }

    private void resetCameraState() {
        flash = false;
        zooming = false;
        zoom = 1.0f;
        focusing = false;
        touchFocusingEffective = true;
        // -1 marks that no sharpness has been measured yet.
        focusingSharpness = -1;
        isoDark = 0;

        // Derived from MaDecode.cameraAPI at reset time rather than through updateState, so it
        // changes only when reset runs.
        camera2 = "camera2".equals(MaDecode.cameraAPI);
    }

    private void updateCameraState(State curState, Object value) {

        if (value == null) {
            return;
        }

        if ((curState == State.FLASH) && (value instanceof Boolean)) {
            flash = (boolean)value;
        } else if ((curState == State.ZOOMING) && (value instanceof Boolean)) {
            zooming = (boolean)value;
        } else if ((curState == State.ZOOM_VAL) && (value instanceof Float)) {
            zoom = (float)value;
        } else if ((curState == State.FOCUSING) && (value instanceof Boolean)) {
            focusing = (boolean)value;
        } else if ((curState == State.ISO_DARK) && (value instanceof Integer)) {
            isoDark = (int)value;
        } else if ((curState == State.ISO) && (value instanceof Integer)){
            iso = (int)value;
        } else if ((curState == State.ISO_MIN) && (value instanceof Integer)){
            isoMin = (int)value;
        } else if ((curState == State.ISO_MAX) && (value instanceof Integer)){
            isoMax = (int)value;
        } else if ((curState == State.EXPOSURE_TIME) && (value instanceof Long)){
            exposureTime = (long)value;
        } else if ((curState == State.FOCUS_DISTANCE) && (value instanceof Float)) {
            focusDistance = (float) value;
        } else if ((curState == State.EXPOSURE_TIME_MIN) && (value instanceof Long)){
            exposureTimeMin = (long)value;
        } else if ((curState == State.EXPOSURE_TIME_MAX) && (value instanceof Long)){
            exposureTimeMax = (long)value;
            // Only the maximum is capped, at 100000000; for example, a reported 200000000 is
            // stored as 100000000, while exposureTime and exposureTimeMin are stored unchanged.
            if(exposureTimeMax>100000000){
                exposureTimeMax = 100000000;
            }
        } else if ((curState == State.TOUCH_FOCUSING_EFFECTIVE) && (value instanceof Boolean)) {
            touchFocusingEffective = (boolean) value;
        } else if ((curState == State.FOCUSING_SHARPNESS) && (value instanceof Integer)) {
            focusingSharpness = (int) value;
        }

    }

    private void clearTouchPoint() {
        touchPoint = null;
    }

    private void updateUserState(State curState, Object value) {
        if (value == null) {
            return;
        }
        // Any other value clears the touch point, including a TOUCH whose value is not a Point, or
        // the key user_max. A null value returns first and keeps the point.
        if ((curState == State.TOUCH) && (value instanceof Point)) {
            touchPoint = new int[2];
            touchPoint[0] = ((Point)value).x;
            touchPoint[1] = ((Point)value).y;
        } else {
            clearTouchPoint();
        }
    }

    public void updateRecognizeState(State curState, Object value) {
        // No null check is needed here because instanceof is false for null, which leaves both
        // flags unchanged.
        if ((curState == State.HAS_CODE) && (value instanceof Boolean)) {
            hasCode = (boolean)value;
        } else if ((curState == State.HAS_CODE_AREA) && (value instanceof Boolean)) {
            hasCodeArea = (boolean) value;
        }
    }
}
