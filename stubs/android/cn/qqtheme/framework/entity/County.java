// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.entity;

/**
 * 区县
 */
public class County extends Area {
}
