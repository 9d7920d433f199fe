// Stand-in for Logan (Meituan logging, not served by Maven Central), with only the members this app calls.
package com.dianping.logan;

/** Where Logan writes; the key and IV are kept, the stand-in writes plain text. */
public class LoganConfig {
    String cachePath;
    String path;
    byte[] encryptKey16;
    byte[] encryptIv16;

    public static class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] encryptKey16) {
            config.encryptKey16 = encryptKey16;
            return this;
        }

        public Builder setEncryptIV16(byte[] encryptIv16) {
            config.encryptIv16 = encryptIv16;
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
