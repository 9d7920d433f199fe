package cn.com.cynoro.iot.light.push;

import cn.jpush.android.service.JPushMessageService;

/**
 * 极光推送自定义Service, 继承 JPushMessageService类.
 */
public class PushService extends JPushMessageService {
}
