/*
 * Receives JPush callbacks by extending JPushMessageService, and most overrides only write the
 * event to DebugLog; no message is displayed or acted on. Tag, tag-check, alias and mobile-number
 * results go to the superclass so its default handling still runs, and the alias result is logged
 * first. The notification-settings check calls the superclass and then logs.
 */
package cn.com.cynoro.iot.light.push;

import android.content.Context;
import android.content.Intent;

import cn.com.cynoro.log.DebugLog;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

/**
 * 自定义PushMessageReceiver, 用来接收推送消息。
 */
public class CynoroPushMessageReceiver extends JPushMessageService {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Custom messages arrive here and are only logged at error level; nothing processes their
        // payload.
        DebugLog.INSTANCE.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        DebugLog.INSTANCE.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        // The intent describing the clicked button is not read, so every button press logs the
        // same fixed line.
        DebugLog.INSTANCE.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        DebugLog.INSTANCE.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        DebugLog.INSTANCE.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        // Logs the string the SDK supplies on registration; it is not stored anywhere in this
        // class.
        DebugLog.INSTANCE.e(TAG, "[onRegister] " + s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        // The boolean is the connection state as reported by the SDK and is only logged.
        DebugLog.INSTANCE.e(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        DebugLog.INSTANCE.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Pure delegation to the superclass, so this override behaves exactly like the inherited
        // method.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Logging happens before delegation, so the raw result is recorded before the superclass
        // handles it.
        DebugLog.INSTANCE.d(TAG, "onAliasOperatorResult() called with: context = [" + context + "], jPushMessage = [" + jPushMessage + "]");
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 收到自定义消息后的处理方法
     *
     * @param customMessage 自定义消息
     */
    private void processCustomMessage(Context context, CustomMessage customMessage) {
        // Only logs the context and the message's toString output; no field of the custom message
        // is read.
        DebugLog.INSTANCE.d(TAG, "processCustomMessage() called with: context = [" + context + "], customMessage = [" + customMessage.toString() + "]");
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The superclass runs first, then isOn and source are logged at error level.
        super.onNotificationSettingsCheck(context, isOn, source);
        DebugLog.INSTANCE.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
