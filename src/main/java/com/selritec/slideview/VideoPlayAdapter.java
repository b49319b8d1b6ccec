/*
 * Abstract RecyclerView adapter that also receives page selection callbacks, which subclasses
 * implement.
 */
package com.selritec.slideview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoPlayAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements
        OnPageChangeListener {
}
