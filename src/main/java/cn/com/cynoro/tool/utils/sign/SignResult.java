/*
 * A plain holder of five string fields, each with a getter and a setter and no checks, so a field
 * stays null until its setter is called.
 */
package cn.com.cynoro.tool.utils.sign;

/**
 * The signature fields of one request, as the signing helpers fill them.
 */
public class SignResult {

    /**
     * All fields are strings, timestamp and version included, so callers format any numbers before
     * setting them.
     */
    private String random;
    private String timestamp;
    private String uid;
    private String version;
    private String sig;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
