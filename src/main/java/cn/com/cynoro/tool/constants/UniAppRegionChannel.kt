/*
 * Lists region channels, each pairing a type code with a Chinese description.
 */
package cn.com.cynoro.tool.constants

enum class UniAppRegionChannel (val type:String, val desc:String){
    DOMESTIC ("DOMESTIC", "国内"),
    AWS ("AWS", "海外"),
    TEST ("TEST", "测试")
}
