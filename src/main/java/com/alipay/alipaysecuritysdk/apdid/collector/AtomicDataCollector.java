/*
 * Returns single device or app attributes as strings, chosen by an integer feature code, such as
 * the package name, build fields, battery state, storage sizes or a stored user ID. A static block
 * fills one shared HashMap from codes to enum constants when the class loads. collectAtomicData
 * looks up the code and calls that constant's getData. A null context, an unknown code and any
 * Throwable all turn into an empty string, and only the Throwable case is logged. Most providers
 * call BuildInfo.init or HardwareInfo.init before reading the matching getter.
 */
package com.alipay.alipaysecuritysdk.apdid.collector;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.x.AppVersionInfo;
import com.alipay.alipaysecuritysdk.modules.x.BuildInfo;
import com.alipay.alipaysecuritysdk.modules.x.HardwareInfo;
import com.alipay.alipaysecuritysdk.modules.x.SecLogger;
import com.alipay.alipaysecuritysdk.modules.x.UserIdStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 原子特征采集数据的方法
 *
 */
public class AtomicDataCollector {

    /**
     * Contract for one feature. collectAtomicData never passes a null context, but some enum
     * constants still check for null because the enum can also be called directly within the
     * package.
     */
    interface AtomicDataProvider {
        String getData(Context context);
    }

    /*
    原子特征codeid与类的映射关系
     */
    private static final Map<Integer, AtomicDataProvider> COLLECTOR_MAPS = new HashMap<Integer, AtomicDataProvider>();

    static {
        /*
        默认的原子特征code对应的名字
        * */
        COLLECTOR_MAPS.put(0,AtomicDataType.PKG);
        // Map keys repeat each constant's index, but lookup uses only the key. Changing an index
        // without changing this map has no effect on which constant a code reaches.
        COLLECTOR_MAPS.put(1,AtomicDataType.APP_VERSION);
        COLLECTOR_MAPS.put(2,AtomicDataType.OS_VERSION);
        COLLECTOR_MAPS.put(3,AtomicDataType.BOARD);
        COLLECTOR_MAPS.put(4,AtomicDataType.VERSION_INCREMENTAL);
        COLLECTOR_MAPS.put(5,AtomicDataType.MODEL);
        COLLECTOR_MAPS.put(6,AtomicDataType.SDK);
        COLLECTOR_MAPS.put(7,AtomicDataType.TAGS);
        COLLECTOR_MAPS.put(8,AtomicDataType.WIFIBSSID);
        COLLECTOR_MAPS.put(9,AtomicDataType.SYSTEM_BOOT_TIME_LENGTH);
        COLLECTOR_MAPS.put(10,AtomicDataType.BATTER_STATUS);
        COLLECTOR_MAPS.put(11,AtomicDataType.BATTER_LEVEL);
        COLLECTOR_MAPS.put(12,AtomicDataType.USERID);
        COLLECTOR_MAPS.put(13,AtomicDataType.ICCID);
        COLLECTOR_MAPS.put(14,AtomicDataType.RAMSIZE);
        COLLECTOR_MAPS.put(15,AtomicDataType.ROMSIZE);
        COLLECTOR_MAPS.put(16,AtomicDataType.SDCARDSIEZE);
        COLLECTOR_MAPS.put(17,AtomicDataType.AIRPLANEMODE);
        COLLECTOR_MAPS.put(18,AtomicDataType.ZENMODE);
        COLLECTOR_MAPS.put(19,AtomicDataType.DTXAPP);
        COLLECTOR_MAPS.put(20,AtomicDataType.DTXINSTALLEDAPP);
        COLLECTOR_MAPS.put(21,AtomicDataType.DTXUSEDAPP);
    }

    /**
     * 采集制定id对应的原子特征信息
     *
     * @param context context
     * @param code code
     * @return String
     */
    public static String collectAtomicData(Context context, int code) {
        // Returns before the lookup and without logging, so no provider is reached with a null
        // context through this method.
        if (context == null) {
            return "";
        }
        try {
            // The code is auto-boxed for the lookup. For example, code 5 reaches MODEL, while -1
            // or 22 finds no entry.
            AtomicDataProvider atomicDataProvider = COLLECTOR_MAPS.get(code);
            if (atomicDataProvider == null) { // 本地无法匹配到采集类型，直接返回空字符串。
                return "";
            }
            return atomicDataProvider.getData(context);
        } catch (Throwable e) {
            SecLogger.log("SEC_SDK-tool", "collectAtomicData error");
            return "";
        }
    }

    /**
     * Each constant overrides getData in its own body. index mirrors the map key and desc holds a
     * short label; both are read only through the getters and toString.
     */
    enum AtomicDataType implements AtomicDataProvider {
        PKG(0, "AA1") {
            @Override
            public String getData(Context context) {
                // This is the same null guard as in collectAtomicData, repeated so that direct
                // calls to this constant also get an empty string.
                if (null == context) {
                    SecLogger.log("SEC_SDK-tool", "context is null in " + this.name() + " get data");
                    return "";
                }
                return context.getPackageName();
            }
        },
        APP_VERSION(1, "AA2") {
            @Override
            public String getData(Context context) {
                if (null == context) {
                    SecLogger.log("SEC_SDK-tool", "context is null in " + this.name() + " get data");
                    return "";
                }
                return AppVersionInfo.getAppVersion(context);
            }
        },
        OS_VERSION(2, "AE12") {
            @Override
            public String getData(Context context) {
                // init runs on every request, before the getter, so each read comes after
                // initialisation within the same call.
                BuildInfo.init();
                return BuildInfo.getOsVersion();
            }
        },
        BOARD(3, "AE5") {
            @Override
            public String getData(Context context) {
                BuildInfo.init();
                return BuildInfo.getBoard();
            }
        },
        VERSION_INCREMENTAL(4, "AE8") {
            @Override
            public String getData(Context context) {
                BuildInfo.init();
                return BuildInfo.getVersionIncremental();
            }
        },
        MODEL(5, "AE10") {
            @Override
            public String getData(Context context) {
                BuildInfo.init();
                return BuildInfo.getModel();
            }
        },

        SDK(6, "AE13") {
            @Override
            public String getData(Context context) {
                BuildInfo.init();
                return BuildInfo.getSdkVersion();
            }
        },
        TAGS(7, "AE14") {
            @Override
            public String getData(Context context) {
                BuildInfo.init();
                return BuildInfo.getTags();
            }
        },
        WIFIBSSID(8, "AL3") {
            @Override
            public String getData(Context context) {
                if (null == context) {
                    SecLogger.log("SEC_SDK-tool", "context is null in " + this.name() + " get data");
                    return "";
                }
                // The context is checked but not passed on. The BSSID comes from HardwareInfo
                // after its init.
                HardwareInfo.init();
                return HardwareInfo.getWifiBssid();
            }
        },
        SYSTEM_BOOT_TIME_LENGTH(9, "AD33") {
            @Override
            public String getData(Context context) {
                HardwareInfo.init();
                // String.valueOf turns the getter's result into its string form, so callers always
                // receive text regardless of the getter's return type.
                return String.valueOf(HardwareInfo.getSystemBootTime());
            }
        },
        BATTER_STATUS(10, "AD35") {
            @Override
            public String getData(Context context) {
                if (null == context) {
                    SecLogger.log("SEC_SDK-tool", "context is null in " + this.name() + " get data");
                    return "";
                }
                // Unlike most constants, this one wraps the hardware read itself. A failure logs a
                // battery-specific message here and never reaches the generic log in
                // collectAtomicData.
                try {
                    HardwareInfo.init();
                    return HardwareInfo.getBatteryStatus(context);
                } catch (Throwable t) {
                    SecLogger.log("SEC_SDK-tool", "Get battery status failed.");
                    return "";
                }
            }
        },
        BATTER_LEVEL(11, "AD35") {
            @Override
            public String getData(Context context) {
                // Here the try block also covers the null check, and the result comes from the
                // same getBatteryStatus call used by BATTER_STATUS.
                try {
                    if (null == context) {
                        SecLogger.log("SEC_SDK-tool", "context is null in " + this.name() + " get data");
                        return "";
                    }
                    HardwareInfo.init();
                    return HardwareInfo.getBatteryStatus(context);
                } catch (Throwable t) {
                    SecLogger.log("SEC_SDK-tool", "Get battery level failed.");
                    return "";
                }
            }
        },
        USERID(12, "AC5") {
            @Override
            public String getData(Context context) {
                // Reads the userId field of the UserIdStore singleton directly. A null value maps
                // to an empty string, so this provider never returns null.
                String userId = UserIdStore.getInstance().userId;
                return userId == null ? "" : userId;
            }
        },
        ICCID(13, "AD9") {
            @Override
            public String getData(Context context) {
                if (null == context) {
                    SecLogger.log("SEC_SDK-tool", "context is null in " + this.name() + " get data");
                    return "";
                }
                HardwareInfo.init();
                return HardwareInfo.getIccid();
            }
        },
        RAMSIZE(14, "AD14") {
            @Override
            public String getData(Context context) {
                HardwareInfo.init();
                return String.valueOf(HardwareInfo.getRamSize());
            }
        },
        ROMSIZE(15, "AD15") {
            @Override
            public String getData(Context context) {
                HardwareInfo.init();
                return String.valueOf(HardwareInfo.getRomSize());
            }
        },
        SDCARDSIEZE(16, "AD16") {
            @Override
            public String getData(Context context) {
                HardwareInfo.init();
                return String.valueOf(HardwareInfo.getSdCardSize());
            }
        },
        AIRPLANEMODE(17, "AD39") {
            @Override
            public String getData(Context context) {
                // There is no null check here; the context goes straight to the getter. Through
                // collectAtomicData it is never null.
                HardwareInfo.init();
                return HardwareInfo.getAirplaneMode(context);
            }
        },
        ZENMODE(18, "N/A") {
            @Override
            public String getData(Context context) {
                HardwareInfo.init();
                // String.valueOf converts whatever getZenMode returns, so a boolean would become
                // "true" or "false" and a number its decimal text.
                return String.valueOf(HardwareInfo.getZenMode(context));
            }
        },
        DTXAPP(19, "N/A") {
            @Override
            public String getData(Context context) {
                return "";
            }
        },
        DTXINSTALLEDAPP(20, "N/A") {
            @Override
            public String getData(Context context) {
                return "";
            }
        },
        DTXUSEDAPP(21, "N/A") {
            @Override
            public String getData(Context context) {
                return "";
            }
        };

        /**
         * Both fields are set only in the constructor. Nothing in this file uses them for lookup.
         */
        private final int index;
        private final String desc;

        public String getDesc() {
            return desc;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Builds a readable description of the constant. For MODEL it yields AtomicDataType{ name=
         * MODEL index= 5 from= AE10}.
         */
        @Override
        public String toString() {
            return "AtomicDataType{"
                    + " name= " + this.name()
                    + " index= " + this.getIndex()
                    + " from= " + this.getDesc()
                    + "}";
        }

        /**
         * Enum constructors are implicitly private. Each constant passes its code and label here
         * exactly once, when the enum class initialises.
         */
        AtomicDataType(int index, String desc) {
            this.index = index;
            this.desc = desc;
        }
    }

}
