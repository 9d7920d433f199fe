/*
 * Holds the only data-binding property id, _all, numbered 0.
 */
package cn.com.cynoro.tool;

public class BR {
  public static final int _all = 0;
}
