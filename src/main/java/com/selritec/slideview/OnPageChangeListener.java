/*
 * Callback pair reporting which page became selected or unselected, with its view.
 */
package com.selritec.slideview;

import android.view.View;

//接口方法
public interface OnPageChangeListener {
    void onPageSelected(int position, View itemView);
    void onPageUnSelected(int position, View itemView);
}
