/*
 * Builds request signature fields and offers MD5 hex hashing. sign assembles a query-style string
 * from these parts: the current time in seconds, the uid, the caller's parameters sorted by key,
 * the API version and a random token. It signs that string with HMAC-SHA1 under PRIVATE_KEY via
 * EncryptionUtils and URL-encodes the result. It then returns every piece in a SignResult, so the
 * caller can send the same values the signature covered. md5Encode digests UTF-8 text and hands
 * the bytes to binToHex for lowercase hex.
 */
package cn.com.cynoro.iot.light.network.sign;

import cn.com.cynoro.iot.light.network.ApiConfig;
import cn.com.cynoro.log.ULog;
import cn.com.cynoro.tool.utils.EncryptionUtils;
import cn.com.cynoro.tool.utils.sign.SignResult;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * 对请求参数进行签名
 */
public class PreSignatureHelper {
    private static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";
    private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    private static final String QUERY_PARAMS = "query_params";
    private static final String TAG = "PreSignatureHelper";
    // 随机字符串
    public static final String RANDOM = "random";
    // 计算得到的签名
    public static final String SIG = "sig";
    // 开放平台所提供分配的用户账号
    public static final String UID = "uid";
    // API版本号
    public static final String API_VERSION = "apiVersion";
    // 时间戳
    public static final String TIMESTAMP = "timestamp";

    public static SignResult sign(Map<String, Object> paramMap) {
        /*
         * 签名计算方法:
         * 1.按 timestamp、uid、排序后的业务参数、apiVersion、random 拼接签名串
         * 2.用私钥对签名串进行 HmacSHA1 计算
         * 3.对结果进行 URL 编码作为签名
         */
        long time = System.currentTimeMillis() / 1000;
        // A UUID string is 36 characters with four dashes, so removing them leaves a 32-character
        // hex token that is fresh on every call.
        String random = UUID.randomUUID().toString().replaceAll("-", "");
        String version = ApiConfig.Companion.getAPI_VERSION();
        StringBuilder buffResultSign = new StringBuilder();
        buffResultSign.append(TIMESTAMP + "=").append(time).append("&");
        buffResultSign.append(UID + "=").append(PUBLIC_KEY).append("&");
        // A null or empty map omits the whole query_params segment; otherwise sorted keys turn
        // {b=2, a=1} into query_params=a=1&b=2&, whose trailing ampersand separates it from the
        // apiVersion part.
        if (null != paramMap && paramMap.size() > 0) {
            String[] paramsKeys = paramMap.keySet().toArray(new String[0]);
            Arrays.sort(paramsKeys);
            buffResultSign.append(QUERY_PARAMS + "=");
            for (String key : paramsKeys) {
                buffResultSign.append(key).append("=").
                        append(paramMap.get(key)).append("&");
            }
        }
        buffResultSign.append(API_VERSION + "=").append(version).append("&");
        buffResultSign.append(RANDOM + "=").append(random);
        SignResult signResult = new SignResult();
        try {
            ULog.d(TAG, "签名前字符串：" + buffResultSign.toString());
            //哈希加密字符串
            String sigStr = EncryptionUtils.hmacSHA1Encrypt(buffResultSign.toString(), PRIVATE_KEY);
            //URL编码
            String base64Sign = URLEncoder.encode(sigStr, StandardCharsets.UTF_8.name());
            ULog.d(TAG, "签名后字符串: " + base64Sign);
            signResult.setRandom(random);
            signResult.setTimestamp(String.valueOf(time));
            signResult.setUid(PUBLIC_KEY);
            signResult.setVersion(version);
            signResult.setSig(base64Sign);
        } catch (Exception e) {
            // Every setter sits after the encode step, so on failure the returned SignResult has
            // none of its fields set by this method.
            ULog.e(TAG, e.getMessage());
        }
        return signResult;
    }

    /**
     * 对字符串进行MD5摘要
     *
     * @return 32位十六进制字符串
     */
    public static String md5Encode(String plainText) {
        byte[] secretBytes;
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes(StandardCharsets.UTF_8));
            secretBytes = md.digest();
            return binToHex(secretBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the runtime has no MD5 provider, so callers must accept a null result.
        return null;
    }

    /**
     * 二进制获取16进制字符串
     */
    public static String binToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff
            // rather than as a sign-extended negative int.
            int val = ((int) bytes[i]) & 0xff;
            // Values below 16 print as one hex digit, so the leading zero keeps two characters per
            // byte: 0x0a becomes 0a, and a 16-byte MD5 digest gives 32 characters.
            if (val < 16) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(val));
        }
        String hex = stringBuilder.toString();
        return hex;
    }
}
