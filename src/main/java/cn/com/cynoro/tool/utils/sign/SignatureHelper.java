/*
 * Builds request signatures for a GET-style and a POST-style call, and also provides MD5 and
 * SHA-256 hex helpers. Both sign methods build a string in the order timestamp, uid, query_params,
 * apiVersion, random. They sign it with EncryptionUtils.hmacSHA1Encrypt under PRIVATE_KEY,
 * URL-encode the result, and copy it into a SignResult along with the values that were signed.
 * They differ only in query_params: the GET path inlines sorted key=value pairs, and the POST path
 * inserts a SHA-256 hex digest of the Gson form of the whole map.
 */
package cn.com.cynoro.tool.utils.sign;

import cn.com.cynoro.log.ULog;
import cn.com.cynoro.network.utils.GsonUtils;
import cn.com.cynoro.tool.utils.EncryptionUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SignatureHelper {

    private static final String TAG = SignatureHelper.class.getCanonicalName();

    /**
     * These names are written into the signed string, so renaming one or reordering the appends
     * changes every signature.
     */
    public static final String UID = "uid";
    public static final String SIG = "sig";
    public static final String RANDOM = "random";


    public final static String TIMESTAMP = "timestamp";
    public final static String API_VERSION = "apiVersion";

    /**
     * The HMAC key is never appended to the string or the result, while PUBLIC_KEY is sent openly
     * as the uid.
     */
    private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    private static final String PUBLIC_KEY = "YOUR_APP_UID";

    private static final String QUERY_PARAMS = "query_params";
    /**
     * getBodyHash uses this in place of a computed digest when the POST map is empty, so
     * query_params is never blank.
     */
    private static final String EMPTY_HASH = "93b0c44298f46y149afbf4c8v969895403ae41e4649e834ca415991b7852b855";


    /**
     * The timestamp is in whole seconds (12,345,678 ms gives 12345), and the nonce is a UUID with
     * its dashes removed. Both are returned so the caller can send exactly the values that were
     * signed.
     */
    public static SignResult getMethodSign(Map<String, Object> getParams, String apiVersion) {
        SignResult result = new SignResult();
        /* 当前时间的秒数 */
        long curTime = (long) (System.currentTimeMillis() / 1000);
        // 生成随机数
        String random = UUID.randomUUID().toString().replaceAll("-", "");
        // 加入timestamp
        StringBuilder signatureString = new StringBuilder();
        signatureString.append(TIMESTAMP);
        signatureString.append("=");
        signatureString.append(curTime);
        signatureString.append("&");
        signatureString.append(UID);
        signatureString.append("=");
        signatureString.append(PUBLIC_KEY);
        signatureString.append("&");
        // 加入query_params
        if (null != getParams && getParams.size() > 0) {
            Set<String> set = getParams.keySet();
            String[] paramsKeys = set.toArray(new String[]{});
            // Sorting the keys makes the string independent of the map's iteration order; for
            // example, {b=2, a=x} yields query_params=a=x&b=2&.
            Arrays.sort(paramsKeys);
            signatureString.append(QUERY_PARAMS);
            signatureString.append("=");
            for (String key : paramsKeys) {
                // Only String, Integer, Double, Float and Long values are appended via toString.
                // Others, such as a Boolean or a nested map, go through GsonUtils.formatString.
                // The trailing '&' of the last pair also separates it from apiVersion.
                if (!(getParams.get(key) instanceof String) && !(getParams.get(key) instanceof Integer)&&
                        !(getParams.get(key) instanceof Double) && !(getParams.get(key) instanceof Float)&&
                        !(getParams.get(key) instanceof Long)) {
                    signatureString.append(key);
                    signatureString.append("=");
                    signatureString.append(GsonUtils.formatString(getParams.get(key)));
                    signatureString.append("&");
                } else {
                    signatureString.append(key);
                    signatureString.append("=");
                    signatureString.append(getParams.get(key));
                    signatureString.append("&");
                }
            }
        }
        signatureString.append(API_VERSION);
        signatureString.append("=");
        signatureString.append(apiVersion);
        // 加入random
        signatureString.append("&");
        signatureString.append(RANDOM);
        signatureString.append("=");
        signatureString.append(random);

        // 对参数生成HMAC-SHA1签名串
        try {
            ULog.d("签名前字符串：" + signatureString.toString());
            // The HMAC output is URL-encoded so that any reserved characters in it can be placed
            // in a query string.
            String sigStr = EncryptionUtils.hmacSHA1Encrypt(signatureString.toString(), PRIVATE_KEY);
            // 对签名串结果进行URL编码
            sigStr = URLEncoder.encode(sigStr, StandardCharsets.UTF_8.name());
            ULog.d("签名前字符串：" + signatureString.toString() + ",签名后字符串: "+sigStr);
            // Fields are set only once signing and encoding succeed; after an exception the result
            // comes back with none of its setters called.
            result.setRandom(random);
            result.setTimestamp(String.valueOf(curTime));
            result.setUid(PUBLIC_KEY);
            result.setVersion(apiVersion);
            result.setSig(sigStr);
        } catch (Exception e) {
            ULog.e(e.getMessage());
        }

        return result;
    }

    /**
     * Returns lowercase hex, or null if MD5 is unavailable.
     */
    public static String md5Encode(String text) {
        String result = null;
        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(text.getBytes(StandardCharsets.UTF_8));
            result = binToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each byte becomes two lowercase hex digits. For example, -1 is shifted by 256 to 255 and
     * gives ff, and 10 is below 16 so it gets a leading zero and gives 0a.
     */
    public static String binToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();

        int b;
        for (int i = 0; i < data.length; ++i) {

            b = data[i];
            if (b < 0) {
                b += 256;
            }

            if (b < 16) {
                //If the number is hex is a single digit, put a zero before the number.
                hex.append("0");
            }

            hex.append(Integer.toHexString(b));
        }
        return hex.toString();
    }

    /**
     * Same layout as getMethodSign, but query_params is always present and holds a body digest.
     * getParams must be non-null, because getBodyHash calls isEmpty on it directly.
     */
    public static SignResult postMethodSign(Map<String, Object> getParams,  String apiVersion) {
        SignResult result =new SignResult();
        /* 当前时间的秒数 */
        long curTime = (long) (System.currentTimeMillis() / 1000);
        // 生成随机数
        String random = UUID.randomUUID().toString().replaceAll("-", "");
        // 加入timestamp
        StringBuilder signatureString = new StringBuilder();
        signatureString.append(TIMESTAMP);
        signatureString.append("=");
        signatureString.append(curTime);
        signatureString.append("&");
        signatureString.append(UID);
        signatureString.append("=");
        signatureString.append(PUBLIC_KEY);
        signatureString.append("&");
        // 加入query_params
        signatureString.append(QUERY_PARAMS);
        signatureString.append("=");
        signatureString.append(getBodyHash(getParams));
        signatureString.append("&");
        //申请的版本号
        signatureString.append(API_VERSION);
        signatureString.append("=");
        signatureString.append(apiVersion);
        // 加入random
        signatureString.append("&");
        signatureString.append(RANDOM);
        signatureString.append("=");
        signatureString.append(random);

        // 对参数生成HMAC-SHA1签名串
        try {
            ULog.d("签名前字符串：" + signatureString.toString());
            String sigStr = EncryptionUtils.hmacSHA1Encrypt(signatureString.toString(), PRIVATE_KEY);
            // 对签名串结果进行URL编码
            sigStr = URLEncoder.encode(sigStr, StandardCharsets.UTF_8.name());
            ULog.d("签名前字符串：" + signatureString.toString() + ",签名后字符串: "+sigStr);
            result.setRandom(random);
            result.setTimestamp(String.valueOf(curTime));
            result.setUid(PUBLIC_KEY);
            result.setVersion(apiVersion);
            result.setSig(sigStr);
        } catch (Exception e) {
            ULog.e(e.getMessage());
        }

        return result;
    }

    /**
     * An empty map, or a Gson result that is null or empty, falls back to EMPTY_HASH; otherwise
     * the JSON text is hashed.
     */
    private static String getBodyHash(Map<String, Object> getParams) {
        String body = null;
        if (!getParams.isEmpty()) {
            body = GsonUtils.formatString(getParams);
        }
        String bodyHash;
        if (body == null || body.isEmpty()) {
            bodyHash = EMPTY_HASH;
        } else {
            bodyHash = getSHA256(body);
            ULog.d(TAG, "v2 版本签名 body: " + body + ", bodyHash:" + bodyHash);
        }
        return bodyHash;
    }


    /**
     * Returns 64 lowercase hex characters, or an empty string if SHA-256 is unavailable.
     */
    public static String getSHA256(String str) {
        MessageDigest messageDigest;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes(StandardCharsets.UTF_8));
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * Masking with 0xFF maps negative bytes to 0..255, giving the same output as binToHex.
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                //1得到一位的进行补0操作
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

}
