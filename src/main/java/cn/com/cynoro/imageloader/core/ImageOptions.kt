package cn.com.cynoro.imageloader.core

/**
 * Image loader settings.
 */
class ImageOptions {

    /**
     * What an image view shows while its image loads (placeHolderResId) and when it can't be had (errorResId); 0 is none.
     */
    class DrawableOptions(var placeHolderResId: Int = 0, var errorResId: Int = 0) {
        companion object {
            var DEFAULT = DrawableOptions()
        }
    }
}
