package com.melvonex.whilelife.service;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.melvonex.whilelife.service.model.deviceJWTData;
import com.melvonex.whilelife.service.model.emailResultData;
import com.melvonex.whilelife.service.model.oneceLoginResult;
import com.melvonex.whilelife.service.model.otadate;
import com.melvonex.whilelife.service.model.result;
import com.melvonex.whilelife.service.model.serviceKeyResult;
import com.melvonex.whilelife.service.model.userSaveDate;
import com.melvonex.whilelife.service.request.ApiEmailCodeSendPostReq;
import com.melvonex.whilelife.service.request.ApiEmailCodeVerifyPostReq;
import com.melvonex.whilelife.service.request.GlassesDeviceCheckversionGetReq;
import com.melvonex.whilelife.service.request.GlassesDeviceCheckversionPostReq;
import com.melvonex.whilelife.service.request.GlassesDeviceDeletePostReq;
import com.melvonex.whilelife.service.request.GlassesDeviceSavePostReq;
import com.melvonex.whilelife.service.request.GlassesFeedbackSavePostReq;
import com.melvonex.whilelife.service.request.GlassesLoginLoginQueryGetReq;
import com.melvonex.whilelife.service.request.GlassesLoginUserInfoGetReq;
import com.melvonex.whilelife.service.request.GlassesSmsSendVerifyCodeGetReq;
import com.melvonex.whilelife.service.request.GlassesSmsVerifyCodeGetReq;
import com.melvonex.whilelife.service.request.GlassesUserAuthTokenPostReq;
import com.melvonex.whilelife.service.request.GlassesUserDeletebycontactGetReq;
import com.melvonex.whilelife.service.request.GlassesUserGetbycontactGetReq;
import com.melvonex.whilelife.service.request.GlassesUserSavePostReq;
import com.melvonex.whilelife.service.request.GlassesUserUpdatePostReq;

/** Declaration of the glasses service interface. */
public interface ElAgent_glassesClient {

    /** 发送邮件验证码 邮件 */
    @SignCheck
    @OperationType("com.elAgent.sendEmailCode")
    result apiEmailCodeSendPost(ApiEmailCodeSendPostReq req);

    /** 校验邮件验证码 邮件 */
    @SignCheck
    @OperationType("com.elAgent.emailCodeVerify")
    emailResultData apiEmailCodeVerifyPost(ApiEmailCodeVerifyPostReq req);

    /** 获取设备APP端最新版本信息控制器 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.checkVersion")
    otadate glassesDeviceCheckversionGet(GlassesDeviceCheckversionGetReq req);

    /** 校验APP端上报的版本信息 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.verify_firmware")
    result glassesDeviceCheckversionPost(GlassesDeviceCheckversionPostReq req);

    /** 删除设备 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.devceDelete")
    result glassesDeviceDeletePost(GlassesDeviceDeletePostReq req);

    /** 保存新设备 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.deviceAdd")
    result glassesDeviceSavePost(GlassesDeviceSavePostReq req);

    /** 提交反馈 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.GlassesFeedback")
    result glassesFeedbackSavePost(GlassesFeedbackSavePostReq req);

    /** 加密数据 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.encode")
    result glassesLoginEncodeGet();

    /** 获取一键登录token 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.getToken")
    result glassesLoginGetTokenGet();

    /** APP调起一键登录按钮前，初始化 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.oneloginInitialize")
    result glassesLoginLoginIniGet();

    /** 查询认证状态 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.oneloginQuery")
    oneceLoginResult glassesLoginLoginQueryGet(GlassesLoginLoginQueryGetReq req);

    /** 获取一键登录用户加密信息 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.userInfo")
    result glassesLoginUserInfoGet(GlassesLoginUserInfoGetReq req);

    /** 获取服务端公钥 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.getserviceInfo")
    serviceKeyResult glassesServicekeyGlassesServiceregionGet();

    /** 发送短信验证码 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.sendSmsVerifyCode")
    result glassesSmsSendVerifyCodeGet(GlassesSmsSendVerifyCodeGetReq req);

    /** 校验短信验证码 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.verifySmsCode")
    result glassesSmsVerifyCodeGet(GlassesSmsVerifyCodeGetReq req);

    /** 获取眼镜JWT通信入口 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.getTokenBydeviceId")
    deviceJWTData glassesUserAuthTokenPost(GlassesUserAuthTokenPostReq req);

    /** 根据系统账号注销通信入口 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.userDelete")
    result glassesUserDeletebycontactGet(GlassesUserDeletebycontactGetReq req);

    /** 根据系统账号查询用户信息通信入口 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.userGet")
    userSaveDate glassesUserGetbycontactGet(GlassesUserGetbycontactGetReq req);

    /** 新增用户信息通信入口 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.userSave")
    userSaveDate glassesUserSavePost(GlassesUserSavePostReq req);

    /** 修改用户信息通信入口 通信入口 */
    @SignCheck
    @OperationType("com.elAgent.userUpdate")
    result glassesUserUpdatePost(GlassesUserUpdatePostReq req);
}
