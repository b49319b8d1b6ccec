/*
 * Five play-mode constants, taken by the strategy changeModel method.
 */
package com.solvavan.sdk.strategy.bean;

/**
 * 描述：播放模式 (随机播放，循环播放)
 */
public enum PlayModel {
    MODEL_SHUFFLE,
    MODEL_LOOP,
    MODEL_SINGLE,
    MODEL_ORDER,
    MODEL_SINGLE_CLOSE;

}
