/*
 * AspectJ advice that copies calls made elsewhere in the app into Logan after they run. Each
 * advice first checks AutoTracker.isTracker, joins the intercepted call's arguments into one
 * message, and writes it with a LogTypeEnum type. The types are code logic for ULog, BLE for
 * BleManager.writeNoResp and IOTACallback, and network for the HTTP logger. Selected byte-array
 * arguments are rendered through HexUtils.byte2hex.
 */
package cn.com.cynoro.tracker;

import com.dianping.logan.Logan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * log 追踪
 */
@Aspect
public class LoggerTracker {
    private static String TAG = LoggerTracker.class.getName();

    /**
     * 所有的ULog打印日志
     */
    @After("execution(* cn.com.cynoro.log.ULog.**(..))")
    public void u(JoinPoint joinPoint) {
        if (!AutoTracker.isTracker) {
            return;
        }
        if (joinPoint.getArgs() != null) {
            StringBuilder msg = new StringBuilder();
            for (int i = 0; i < joinPoint.getArgs().length; i++) {
                msg.append(joinPoint.getArgs()[i] == null ? "" : joinPoint.getArgs()[i].toString());
            }
            Logan.w(msg.toString(),LogTypeEnum.LOG_CODE_LOGIC.getType());
        }
    }


    /**
     * 蓝牙发送数据日志
     */
    @After("execution(* cn.com.cynoro.networkconfig.manager.BleManager.writeNoResp(..))")
    public void bleSendDataLog(JoinPoint joinPoint) {
        if (!AutoTracker.isTracker) {
            return;
        }
        if (joinPoint.getArgs() != null) {
            StringBuilder msg = new StringBuilder("发送蓝牙数据：");
            for (int i = 0; i < joinPoint.getArgs().length; i++) {
                // The argument at index 1 is written as hex only when it is a byte[]; otherwise it
                // is dropped. Example: ("m", {1, -96}) logs the prefix, then "m 01A0".
                if(i == 1){
                    if (joinPoint.getArgs()[i] instanceof byte[]){
                        msg.append(" ");
                        msg.append(HexUtils.byte2hex((byte[])joinPoint.getArgs()[i]));
                    }
                }else {
                    msg.append(joinPoint.getArgs()[i] == null ? "" : joinPoint.getArgs()[i].toString());
                }
            }
            Logan.w(msg.toString(),LogTypeEnum.LOG_BLE.getType());
        }
    }

    /**
     * 蓝牙回调
     */
    @After("execution(* cn.com.cynoro.networkconfig.callbacks.IOTACallback.**(..))")
    public void ble(JoinPoint joinPoint) {
        if (!AutoTracker.isTracker) {
            return;
        }
        if (joinPoint.getArgs() != null) {
            StringBuilder msg = new StringBuilder();
            // The static part's text names the intercepted signature, and each argument follows on
            // its own CRLF line.
            msg.append(joinPoint.getStaticPart().toString());
            msg.append("\r\n参数值：");
            for (int i = 0; i < joinPoint.getArgs().length; i++) {
                msg.append("\r\n");
                //onNotify有个byte[]参数，需要将bytes转成hex String
                if(joinPoint.getStaticPart().toString().contains("onNotify")
                        &&i == joinPoint.getArgs().length-1 ){
                    msg.append(HexUtils.byte2hex((byte[])joinPoint.getArgs()[i]));
                }else {
                    msg.append(joinPoint.getArgs()[i] == null ? "" : joinPoint.getArgs()[i].toString());
                }
            }
            Logan.w(msg.toString(),LogTypeEnum.LOG_BLE.getType());
        }
    }

    /**
     * 网络请求
     */
    @After("execution(* cn.com.cynoro.network.config.OkHttpConfig$Builder$HttpLogger.log(..))")
    public void network(JoinPoint joinPoint){
        if (!AutoTracker.isTracker) {
            return;
        }
        // Logan.w runs even when getArgs is null, in that case with an empty message.
        StringBuilder msg = new StringBuilder();
        if (joinPoint.getArgs() != null) {
            for (int i = 0; i < joinPoint.getArgs().length; i++) {
                msg.append(joinPoint.getArgs()[i].toString());
            }
        }
        Logan.w(msg.toString(),LogTypeEnum.LOG_NETWORK.getType());
    }


    /**
     * AspectJ obtains the aspect through aspectOf; this one returns a new instance on every call,
     * which works because the advices keep no state.
     */
    public static LoggerTracker aspectOf(){
        return new LoggerTracker();
    }

}
