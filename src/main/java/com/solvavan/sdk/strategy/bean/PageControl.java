/*
 * Page-control commands; its single constant is PAGE_EXIT.
 */
package com.solvavan.sdk.strategy.bean;

/**
 * 描述：页面控制
 */
public enum  PageControl {

    PAGE_EXIT;

}
