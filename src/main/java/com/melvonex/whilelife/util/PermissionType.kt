/*
 * Names each permission group the app asks for, pairing its manifest permission array with a
 * message key and a default Chinese message. The key and default fit the (key, default) shape that
 * Bailingual.localizedString takes. Several entries are identical apart from their names, such as
 * LOCATION and LOCATION_LEGACY, or BLUETOOTH_LOCATION_TIRAMISU and BLUETOOTH_LOCATION_S; others
 * share only the message key and text. Nothing in the enum checks the Android version, so the
 * version labels in the comments describe intent and are not enforced.
 */
package com.melvonex.whilelife.util

import android.Manifest

/**
 * 权限类型枚举
 * 统一管理权限的类型定义和对应的 Manifest.permission 常量
 */
enum class PermissionType(
    val permissions: Array<String>,
    val messageKey: String,
    val messageDefault: String,
) {
    /**
     * 精确定位权限
     */
    LOCATION(
        permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
        messageKey = "permission_location_message",
        messageDefault = "开启精确定位，用于在添加眼镜、小蚁AI等功能中查找附近设备、提供天气查询、周边服务推荐等内容"
    ),

    /**
     * 相机权限
     * 用于意见反馈等功能中的拍摄
     */
    CAMERA(
        permissions = arrayOf(Manifest.permission.CAMERA),
        messageKey = "permission_camera_message",
        messageDefault = "开启相机权限，用于在意见反馈等功能中拍摄或上传图片、视频等内容"
    ),

    /**
     * 麦克风权限
     */
    MICROPHONE(
        permissions = arrayOf(Manifest.permission.RECORD_AUDIO),
        messageKey = "permission_mic_message",
        messageDefault = "开启麦克风权限，用于在对话翻译，同声传译、录音撰写话等功能中输入语音内容"
    ),

    /**
     * 存储权限（Android 13+，媒体文件）
     * 用于意见反馈、相册等功能中上传和保存媒体文件
     */
    STORAGE_MEDIA(
        permissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
        messageKey = "permission_storage_message",
        messageDefault = "开启相册（存储）权限，用于在意见反馈、相册等功能中上传和保存图片、视频等内容"
    ),

    /**
     * 存储权限（Android 12-，外部存储）
     * 用于意见反馈、相册等功能中上传和保存媒体文件
     */
    STORAGE_LEGACY(
        permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
        messageKey = "permission_storage_message",
        messageDefault = "开启相册（存储）权限，用于在意见反馈、相册等功能中上传和保存图片、视频等内容"
    ),

    /**
     * 眼镜连接权限
     * Android 13+ 添加眼镜连接时的附近的设备权限
     */
    NEARBY_WIFI_DEVICES(
        permissions = arrayOf(Manifest.permission.NEARBY_WIFI_DEVICES),
        messageKey = "permission_nearby_wifi_message",
        messageDefault = "开启邻近设备权限，用于在添加眼镜等功能中查找并连接附近设备"
    ),

    /**
     * 蓝牙连接权限（Android 12+）
     * 包含 BLUETOOTH_SCAN 和 BLUETOOTH_CONNECT 两个权限
     */
    BLUETOOTH_SCAN(
        permissions = arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        ),
        messageKey = "permission_bluetooth_message",
        messageDefault = "开启蓝牙权限，用于在添加眼镜等功能中连接眼镜设备"
    ),

    /**
     * 蓝牙连接权限（Android 12-）
     */
    BLUETOOTH_LEGACY(
        permissions =
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            ),
        messageKey = "permission_bluetooth_message",
        messageDefault = "开启蓝牙权限，用于在添加眼镜等功能中连接眼镜设备"
    ),

    /**
     * 蓝牙连接和定位权限（Android 13+）
     * 包含蓝牙 SCAN、CONNECT 和定位 FINE Location 三个权限
     */
    BLUETOOTH_LOCATION_TIRAMISU(
        permissions =
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
        messageKey = "permission_bluetooth_location_message",
        messageDefault = "开启蓝牙权限，用于在添加眼镜等功能中连接眼镜设备\n开启精确定位，用于在添加眼镜、小蚁AI等功能中查找附近设备、提供天气查询、周边服务推荐等内容"
    ),

    /**
     * 蓝牙连接和定位权限（Android 12）
     * 包含蓝牙 SCAN、CONNECT 和定位 FINE Location 三个权限
     */
    BLUETOOTH_LOCATION_S(
        permissions =
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
        messageKey = "permission_bluetooth_location_message",
        messageDefault = "开启蓝牙权限，用于在添加眼镜等功能中连接眼镜设备\n开启精确定位，用于在添加眼镜、小蚁AI等功能中查找附近设备、提供天气查询、周边服务推荐等内容"
    ),

    /**
     * 定位权限（Android 12-）
     */
    LOCATION_LEGACY(
        permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
        messageKey = "permission_location_message",
        messageDefault = "开启精确定位，用于在添加眼镜、小蚁AI等功能中查找附近设备、提供天气查询、周边服务推荐等内容"
    );

    companion object
}
