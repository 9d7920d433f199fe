/*
 * Holds the scanner's display options as public fields filled by a fluent Builder. Each setter
 * writes its field and returns the builder for chaining; setResultPointConfigs writes five fields
 * at once. builder() returns the same instance the setters wrote, so setters called on that
 * Builder afterwards change the config already handed out. Unset fields keep Java defaults (false,
 * 0, null), except scanFrameSizeScale, which starts at 0.7. ViewfinderView substitutes its own
 * colours when the colour strings are null.
 */
package cn.com.cynoro.iot.light.widget.core.model;

/**
 * How the QR scanner looks and behaves: hint text, colours, frame size and result point marks.
 */
public class MNScanConfig {

    /**
     * Line is the only laser style.
     */
    public enum LaserStyle {
        Line
    }

    public boolean showPhotoAlbum;
    public boolean showVibrate;
    public boolean showBeep;
    public String scanHintText;
    /**
     * The colour strings are parsed by Color.parseColor in the overlay, so they take forms like
     * "#RRGGBB" or "#AARRGGBB".
     */
    public String scanHintTextColor;
    public int scanHintTextSize;
    public String scanColor;
    public LaserStyle laserStyle;
    public String bgColor;
    public boolean fullScreenScan;
    public int resultPointSize;
    public int resultPointStrokeWidth;
    public int resultPointCorner;
    public String resultPointStrokeColor;
    public String resultPointColor;
    /**
     * The fraction of the view's shorter side taken by the square scan frame, e.g. 0.7 on a 1080
     * px wide portrait view gives a 756 px frame.
     */
    public float scanFrameSizeScale = 0.7f;

    public static class Builder {
        private final MNScanConfig config = new MNScanConfig();

        public Builder isShowPhotoAlbum(boolean show) {
            config.showPhotoAlbum = show;
            return this;
        }

        public Builder isShowVibrate(boolean show) {
            config.showVibrate = show;
            return this;
        }

        public Builder isShowBeep(boolean show) {
            config.showBeep = show;
            return this;
        }

        public Builder setScanHintText(String text) {
            config.scanHintText = text;
            return this;
        }

        public Builder setScanHintTextColor(String color) {
            config.scanHintTextColor = color;
            return this;
        }

        /**
         * Given in sp; ViewfinderView converts it to pixels, and the default 0 draws the hint at
         * zero size.
         */
        public Builder setScanHintTextSize(int sizeSp) {
            config.scanHintTextSize = sizeSp;
            return this;
        }

        public Builder setScanColor(String color) {
            config.scanColor = color;
            return this;
        }

        public Builder setLaserStyle(LaserStyle style) {
            config.laserStyle = style;
            return this;
        }

        public Builder setBgColor(String color) {
            config.bgColor = color;
            return this;
        }

        public Builder setFullScreenScan(boolean fullScreen) {
            config.fullScreenScan = fullScreen;
            return this;
        }

        public Builder setResultPointConfigs(int size, int strokeWidth, int corner, String strokeColor, String color) {
            config.resultPointSize = size;
            config.resultPointStrokeWidth = strokeWidth;
            config.resultPointCorner = corner;
            config.resultPointStrokeColor = strokeColor;
            config.resultPointColor = color;
            return this;
        }

        public Builder setScanFrameSizeScale(float scale) {
            config.scanFrameSizeScale = scale;
            return this;
        }

        /**
         * Returns the builder's one config object, not a copy.
         */
        public MNScanConfig builder() {
            return config;
        }
    }
}
