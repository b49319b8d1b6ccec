/*
 * Immutable row model: five values fixed at construction and exposed only through getters, which
 * FruitAdapter reads to fill one list row per item.
 */
package com.selritec.azero.azeromobile.impl.navigation;

public class Fruit {

    private String index;

    private String name;

    private String distance;

    private String address;

    /**
     * Drawable resource id, passed unchanged to ImageView.setImageResource when a row is bound.
     */
    private int imageId;

    public Fruit(String index, String name, String distance, String address, int imageId) {
        this.name = name;
        this.index = index;
        this.distance = distance;
        this.imageId = imageId;
        this.address = address;
    }

    public String getIndex() {
        return index;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

}
