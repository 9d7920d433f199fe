/*
 * Immutable upload result pairing an index with an originalFilename, typed Long, and a fileId.
 */
package cn.com.cynoro.iot.light.pages.home.entity

data class UploadFileResponseBean(val index: Int, val originalFilename: Long, val fileId: String)
