/*
 * Lists the events a BaseBleConnector hands to the app. A handler is added with addHandleCallback,
 * which ignores one already present, and notifyHandlers delivers each event to every registered
 * handler on the main looper's thread. Some methods are called straight from the connector's
 * dispatch with the decoded payload. Others are reached through small action objects such as
 * AlarmUpdateCallback, which hold one value and call one method on each handler. For some keys the
 * frame's flag decides between a read answer and an update method.
 */
package com.valrevia.smable3.component

import android.bluetooth.BluetoothDevice
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.entity.*

/**
 * Receives the connector's events and the device's replies. Every method has an empty body, so a
 * handler overrides only the events it needs.
 */
interface BleHandleCallback {
    fun onActivityRecognitionUpdate(value: Int) {}
    // AlarmUpdateCallback calls this with the single alarm it was built with; a list of alarms
    // arrives through onReadAlarm instead.
    fun onAlarmUpdate(alarm: BleAlarm) {}
    fun onAppSportDataResponse(status: Boolean) {}
    // BacklightUpdateCallback calls this with the value it holds; the read answer has its own
    // method, onReadBacklight.
    fun onBacklightUpdate(value: Int) {}
    fun onBleGolfScore(golfScore: BleGolfScore) {}
    fun onBleThirdPartyDataUpdate(thirdPartyData: BleThirdPartyData) {}
    fun onBleVideoCallInfo(videoCallInfo: BleVideoCallInfo) {}
    fun onCPChatUpdate(cpChat: BleCPChat) {}
    fun onCPMissYouUpdate(cpMissYou: BleCPMissYou) {}
    fun onCPTodoUpdate(cpTodo: BleCPTodo) {}
    fun onCaloriesGoalUpdate(value: Int) {}
    fun onCameraResponse(status: Boolean, value: Int) {}
    fun onCameraStateChange(value: Int) {}
    fun onClassicBluetoothStateChange(value: Int) {}
    // The connector raises a reply event only for an ACK or NACK matching the waiting command.
    // Status is true for type 0x10 and false for 0x30.
    fun onCommandReply(bleKey: BleKey, bleKeyFlag: BleKeyFlag, status: Boolean) {}
    // BleMessenger gives up on a command after its first write and two resends, each given 3000
    // ms, so about 9 seconds after the first write.
    fun onCommandSendTimeout(bleKey: BleKey, bleKeyFlag: BleKeyFlag) {}
    fun onContactUsStateChange(value: Int) {}
    fun onCreate() {}
    // The device passed is the BluetoothDevice of the BleDevice given to setBleDevice, or else one
    // looked up by the target address. It is sent when the link comes up, before binding.
    fun onDeviceConnected(bluetoothDevice: BluetoothDevice) {}
    // The connector raises connecting true when connect starts, and false when connect fails at
    // once or the link drops.
    fun onDeviceConnecting(status: Boolean) {}
    fun onDeviceFileUpdate(deviceFile: BleDeviceFile) {}
    // Called straight from dispatch with the first payload byte as 0 to 255, whatever the flag.
    fun onDeviceOpUpdate(value: Int) {}
    fun onDeviceSMSQuickReply(smsQuickReply: BleSMSQuickReply) {}
    fun onDeviceSportDataUpdate(deviceSportData: BleDeviceSportData) {}
    fun onDistanceGoalUpdate(value: Int) {}
    fun onDoubleScreenSettingsUpdate(doubleScreenSettings: BleDoubleScreenSettings) {}
    fun onDrinkWaterUpdate(drinkWaterSettings: BleDrinkWaterSettings) {}
    fun onFactoryTestUpdate(factoryTest: BleFactoryTest) {}
    fun onFindEarphoneUpdate(findEarphone: BleFindEarphone) {}
    fun onFindPhone(status: Boolean) {}
    fun onFollowSystemDateFormat() {}
    fun onFollowSystemHour() {}
    fun onFollowSystemLanguage(status: Boolean) {}
    fun onGestureWakeUpdate(gestureWake: BleGestureWake) {}
    fun onHIDState(value: Int) {}
    fun onHIDValueChange(value: Int) {}
    fun onHRWarningSet(hrWarningSettings: BleHrWarningSettings) {}
    fun onHourSystemUpdate(value: Int) {}
    // This and the next four IPC methods get an object decoded from the payload for any flag. The
    // stores-info update fires only when the flag is not READ.
    fun onIPCExceptionUpdate(ipcException: BleIPCException) {}
    fun onIPCOTAStateUpdate(ipcOTAState: BleIPCOTAState) {}
    fun onIPCStateUpdate(ipcState: BleIPCState) {}
    fun onIPCStoresInfoUpdate(ipcStoresInfo: BleIPCStoresInfo) {}
    fun onIPCWifiInfoUpdate(ipcWifiInfo: BleIPCWifiInfo) {}
    // Called from dispatch with true once the device info is decoded and cached, before the
    // device-info event and before the session starts. deviceInfo defaults to null for a caller
    // that omits it.
    fun onIdentityCreate(status: Boolean, deviceInfo: BleDeviceInfo? = null) {}
    // The connector raises this with the reply status when the device answers an IDENTITY DELETE
    // sent by this side.
    fun onIdentityDelete(status: Boolean) {}
    // When the device itself sends IDENTITY DELETE, the cached info is cleared before the event is
    // raised with true, so isBound is already false.
    fun onIdentityDeleteByDevice(status: Boolean) {}
    fun onIncomingCallRingUpdate(value: Int) {}
    fun onIncomingCallStatus(value: Int) {}
    fun onLoveTapUpdate(loveTap: BleLoveTap) {}
    fun onLoveTapUserDelete(value: Int) {}
    fun onLoveTapUserUpdate(loveTapUser: BleLoveTapUser) {}
    fun onMPaaSFrameworkInitFinished() {}
    fun onMedicationAlarmAdd(medicationAlarm: BleMedicationAlarm) {}
    fun onMedicationAlarmDelete(value: Int) {}
    fun onMedicationAlarmUpdate(medicationAlarm: BleMedicationAlarm) {}
    fun onMedicationReminderDelete(value: Int) {}
    fun onMedicationReminderUpdate(medicationReminder: BleMedicationReminder) {}
    fun onNaviInfoUpdate(naviInfo: BleNaviInfo) {}
    fun onNotificationSettings2Update(notificationSettings2: BleNotificationSettings2) {}
    fun onPowerSaveModeState(value: Int) {}
    fun onPowerSaveModeStateChange(value: Int) {}
    // A read answer brings a list, and one alarm changed on the device comes through
    // onAlarmUpdate.
    fun onReadAlarm(alarms: List<BleAlarm>) {}
    fun onReadAlipayBindInfo(alipayBindInfos: List<BleAlipayBindInfo>) {}
    fun onReadAlipaySettings(alipaySettings: BleAlipaySettings) {}
    fun onReadAppInfoList(appInfoList: BleAppInfoList) {}
    fun onReadAvgHeartRate(avgHeartRates: List<BleAvgHeartRate>) {}
    fun onReadBAC(bacs: List<BleBAC>) {}
    fun onReadBacCalibration(bacCalibration: BleBacCalibration, bleKeyFlag: BleKeyFlag) {}
    fun onReadBacklight(value: Int) {}
    fun onReadBatteryUsage(batteryUsage: BleBatteryUsage) {}
    fun onReadBleAddress(value: String) {}
    fun onReadBloodOxyGenSettings(bloodOxyGenSettings: BleBloodOxyGenSettings) {}
    fun onReadCPUserInfo(cpUserInfo: BleCPUserInfo) {}
    fun onReadCalibrationData(calibrationData: BleCalibrationData) {}
    fun onReadCalorieIntake(calorieIntakes: List<BleCalorieIntake>) {}
    fun onReadCaloriesGoal(value: Int) {}
    fun onReadClassicBluetoothState(value: Int) {}
    fun onReadCoachingIds(coachingIds: BleCoachingIds) {}
    fun onReadCyWeeAlgorithm(cyWeeAlgorithm: BleCyWeeAlgorithm) {}
    fun onReadDailyPower(physicalPowers: List<BlePhysicalPower>) {}
    fun onReadDateFormat(value: Int) {}
    fun onReadDeviceFile(deviceFile: BleDeviceFile) {}
    fun onReadDeviceFileV2(deviceFile2: BleDeviceFile2) {}
    // Carries the same BleDeviceInfo instance that onIdentityCreate received and that bleCache now
    // holds.
    fun onReadDeviceInfo(deviceInfo: BleDeviceInfo) {}
    fun onReadDeviceInfo2(deviceInfo2: BleDeviceInfo2) {}
    fun onReadDeviceLanguages(deviceLanguages: BleDeviceLanguages) {}
    fun onReadDeviceLanguages2(deviceLanguages2: BleDeviceLanguages2) {}
    fun onReadDeviceUniqueDataSettings(deviceUniqueDataSettings: BleDeviceUniqueDataSettings) {}
    fun onReadDistanceGoal(value: Int) {}
    fun onReadDoubleScreenSettings(doubleScreenSettings: BleDoubleScreenSettings) {}
    fun onReadDrinkWater(drinkWaterSettings: BleDrinkWaterSettings) {}
    fun onReadEcg(ecgs: List<BleEcg>) {}
    fun onReadFilePath(appAudioBookList: BleAppAudioBookList) {}
    // The connector builds this event from the whole payload decoded as UTF-8; IPC_VERSION text is
    // built the same way.
    fun onReadFirmwareVersion(value: String) {}
    fun onReadFoodBalance(foodBalances: List<BleFoodBalance>) {}
    fun onReadGestureWake(gestureWake: BleGestureWake) {}
    fun onReadGirlCareSettings(girlCareSettings: BleGirlCareSettings) {}
    fun onReadGolfWatchScore(golfWatchScore: BleGolfWatchScore) {}
    fun onReadGpsFirmwareVersion(value: String) {}
    fun onReadHanBaoVibration(hanBaoVibrations: List<BleHanBaoVibration>) {}
    // The connector takes the value from the first payload byte, unsigned, so it is always 0 to
    // 255.
    fun onReadHourSystem(value: Int) {}
    fun onReadHrMonitoringSettings(hrMonitoringSettings: BleHrMonitoringSettings) {}
    fun onReadHrvMonitoringSettings(hrvMonitoringSettings: BleHrvMonitoringSettings) {}
    fun onReadIPCInfo(ipcInfo: BleIPCInfo) {}
    // Raised only for IPC_STORES_INFO frames with the READ flag; other flags go to
    // onIPCStoresInfoUpdate.
    fun onReadIPCStoresInfo(ipcStoresInfo: BleIPCStoresInfo) {}
    fun onReadIPCVersion(value: String) {}
    fun onReadIncomingCallRing(value: Int) {}
    fun onReadLanguage(value: Int) {}
    fun onReadLanguagePackVersion(languagePackVersion: BleLanguagePackVersion) {}
    fun onReadLoveTapUser(loveTapUsers: List<BleLoveTapUser>) {}
    fun onReadMatchRecord2(matchRecord2s: List<BleMatchRecord2>) {}
    fun onReadMatchRecord3(matchRecord3s: List<BleMatchRecord3>) {}
    fun onReadMedicationAlarm(medicationAlarms: List<BleMedicationAlarm>) {}
    fun onReadMedicationReminder(medicationReminders: List<BleMedicationReminder>) {}
    fun onReadMindStatus(mindStatuss: List<BleMindStatus>) {}
    fun onReadMtkOtaMeta() {}
    fun onReadNetworkFirmwareVersion(value: String) {}
    fun onReadNotificationSettings2(notificationSettings2: BleNotificationSettings2) {}
    fun onReadOngoingDialogue(value: Int) {}
    fun onReadOptionalMapAuthInfo(optionalMapAuthInfo: BleOptionalMapAuthInfo) {}
    fun onReadPackageStatus(packageStatus: BlePackageStatus) {}
    // The connector caches the POWER byte with bleCache.putInt before raising its power event.
    fun onReadPower(value: Int) {}
    fun onReadPower2(power2: BlePower2) {}
    fun onReadPressureTimingMeasurement(pressureTimingMeasurement: BlePressureTimingMeasurement) {}
    // Chosen when a RECORD_CONTROL frame has the READ flag; with any other flag the same decoded
    // object goes to onRecordControlUpdate.
    fun onReadRecordControl(recordControl: BleRecordControl) {}
    fun onReadRelaxReminder(relaxReminder: BleRelaxReminder) {}
    fun onReadRespiratoryRate(respiratoryRates: List<BleRespiratoryRate>) {}
    fun onReadRri(rris: List<BleRri>) {}
    fun onReadSGKeySet(sgKeySet: BleSGKeySet) {}
    // Called from dispatch for SG_KEYWORD_AWAKE frames of any flag, not only read answers.
    fun onReadSGKeywordAwake(sgKeywordAwake: BleSGKeywordAwake) {}
    fun onReadSGSet(sgSet: BleSGSet) {}
    fun onReadSOSSettings(sosSettings: BleSOSSettings) {}
    fun onReadSleepGoal(value: Int) {}
    fun onReadSleepQuality(sleepQuality: BleSleepQuality) {}
    fun onReadSleepQualityScore(value: Int) {}
    fun onReadSleepRiskLevel(value: Int) {}
    fun onReadSleepSet(value: Int) {}
    fun onReadSosCallLog(sosCallLogs: List<BleSosCallLog>) {}
    fun onReadStepGoal(value: Int) {}
    fun onReadTemperatureUnit(value: Int) {}
    fun onReadTrainingStatus(trainingStatuss: List<BleTrainingStatus>) {}
    fun onReadTuyaKey(tuyaKey: BleTuyaKey) {}
    fun onReadUiPackVersion(value: String) {}
    fun onReadUnit(value: Int) {}
    fun onReadUserProfile(userProfile: BleUserProfile) {}
    fun onReadVitalityValue(vitalitys: List<BleVitality>) {}
    fun onReadVoiceControl(value: Int) {}
    fun onReadWatchFaceId(watchFaceId: BleWatchFaceId) {}
    fun onReadWatchFaceMaxSize(watchFaceMaxSize: BleWatchFaceMaxSize) {}
    fun onReadWatchFaceSwitch(value: Int) {}
    fun onReadWatchPassword(settingWatchPassword: BleSettingWatchPassword) {}
    fun onReadWeatherRealTime(status: Boolean) {}
    fun onReadWechatPaySettings(wechatPaySettings: BleWechatPaySettings) {}
    fun onReadWorkout3(workout3s: List<BleWorkout3>) {}
    fun onReadWorkout4(workout4s: List<BleWorkout4>) {}
    fun onReadWorkout4Segmentation(workout4Segmentation: BleWorkout4Segmentation) {}
    fun onRealTimeMeasurement(realTimeMeasurement: BleRealTimeMeasurement) {}
    fun onReceiveFilePacket(receiveFilePacket: BleReceiveFilePacket) {}
    fun onReceiveGSensorMotion(gSensorMotions: List<BleGSensorMotion>) {}
    fun onReceiveHRRaw(hrRaws: List<BleHRRaw>) {}
    fun onReceiveLocationGga(locationGga: BleLocationGga) {}
    fun onReceiveLocationGsv(locationGsvs: List<BleLocationGsv>) {}
    // The connector hands MUSIC_CONTROL payloads on after decoding them as MusicCommand.
    fun onReceiveMusicCommand(musicCommand: MusicCommand) {}
    fun onReceivePpgSHSY(ppgSHSYs: List<BlePpgSHSY>) {}
    // RECORD_PACKET payloads are decoded as BleRecordPacket, one event per frame.
    fun onReceiveRecordPacket(recordPacket: BleRecordPacket) {}
    fun onRecordControlUpdate(recordControl: BleRecordControl) {}
    fun onRequestLocation(value: Int) {}
    // Called from dispatch for SG_TEST frames of any flag.
    fun onSGTestUpdate(sgTest: BleSGTest) {}
    fun onSGTtsUpdate(sgTts: BleSGTts) {}
    fun onSOSSettingsUpdate(sosSettings: BleSOSSettings) {}
    // The connector raises a session event once binding completes and another when an available
    // session's link drops.
    fun onSessionStateChange(status: Boolean) {}
    fun onSportEndNotifyUpdate(value: Int) {}
    // The two overloads differ only by the trailing key; both bodies are empty, so overriding one
    // does not receive calls made to the other.
    fun onStreamProgress(status: Boolean, value: Int, value2: Int, value3: Int) {}
    fun onStreamProgress(status: Boolean, value: Int, value2: Int, value3: Int, bleKey: BleKey) {}
    fun onSyncData(value: Int, bleKey: BleKey) {}
    fun onTerminate() {}
    fun onTimeUpdate() {}
    fun onUpdateAppSportState(appSportState: BleAppSportState) {}
    fun onUpdateBAC(bac: BleBAC) {}
    fun onUpdateBloodPressure(bloodPressure: BleBloodPressure) {}
    fun onUpdateHeartRate(heartRate: BleHeartRate) {}
    fun onUpdateTemperature(temperature: BleTemperature) {}
    fun onUpdateWatchFaceSwitch(status: Boolean) {}
    fun onUserProfileUpdate(userProfile: BleUserProfile) {}
    fun onVibrationUpdate(value: Int) {}
    fun onVibrationUpdateV2(value: Int) {}
    fun onWatchFaceIdUpdate(status: Boolean) {}
    fun onWatchPasswordUpdate(settingWatchPassword: BleSettingWatchPassword) {}
    // Called straight from dispatch with the first payload byte as 0 to 255; an empty payload
    // raises no event.
    fun onWearWayUpdate(value: Int) {}
}
