package org.lorlavik.app.bean;

/**
 * 基类信息
 */
public class PCBaseItem {
}
