/*
 * Binds a list of Fruit items to list rows by inflating the layout given at construction and
 * filling one image and three text fields per row. Rows are recycled: when a row is first
 * inflated, its child views are looked up once and cached in a ViewHolder stored as the view's
 * tag. Later calls that receive that view back reuse the holder, so findViewById runs only once
 * per inflated row.
 */
package com.selritec.azero.azeromobile.impl.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.azero.azeromobile.R;

import java.util.List;

public class FruitAdapter extends ArrayAdapter<Fruit> {

    /**
     * Layout resource inflated for every new row; the same id is also handed to the ArrayAdapter
     * superclass.
     */
    private int resourceId;

    public FruitAdapter(Context context, int textViewResourceId,
                        List<Fruit> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Fruit fruit = getItem(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing false for attachToRoot leaves adding the row to the parent list view itself.
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.fruitImage = view.findViewById(R.id.fruit_image);
            viewHolder.fruitName = view.findViewById(R.id.fruit_name);
            viewHolder.index = view.findViewById(R.id.index_tv);
            viewHolder.address = view.findViewById(R.id.address_tv);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.fruitImage.setImageResource(fruit.getImageId());
        viewHolder.fruitName.setText(fruit.getName());
        viewHolder.index.setText(fruit.getIndex());
        viewHolder.address.setText(fruit.getAddress());
        return view;
    }

    class ViewHolder {

        ImageView fruitImage;

        TextView fruitName;

        TextView index;

        TextView distance;

        TextView address;
    }

}
