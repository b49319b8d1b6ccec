/*
 * Holds one bound device's record (ids, name, product, timestamps, operator, active flag, online
 * state and runtime info) and lets it cross Android component or process boundaries as a
 * Parcelable. writeToParcel packs the fields into one Bundle under string keys. The private Parcel
 * constructor, reached through CREATOR, reads them back by the same keys. Equality and hashing
 * rest only on product id and name.
 */
package com.selritec.azero.azeromobile.ui.activity.device;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.selritec.azero.azeromobile.device.DeviceInfoBean;

public class DeviceBindListBean implements Parcelable {

    /**
     * String fields start as "" so a new bean returns empty text rather than null, though a setter
     * or an unparcelled null value can still make them null.
     */
    private String deviceId="";
    private String userId="";
    private String name="";
    private String productId="";
    private long createdTime;
    private long activeTime;
    private String operator = "";
    private boolean active;
    private DeviceInfoBean runtimeInfo;
    private int onlineState;
    private boolean lightState;

    public DeviceBindListBean(){

    }

    /**
     * Sets only the name; the ids and operator stay "", the times 0 and the flags false.
     */
    public DeviceBindListBean(String param){
        name = param;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLightState() {
        return lightState;
    }

    public void setLightState(boolean lightState) {
        this.lightState = lightState;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void setRuntimeInfo(DeviceInfoBean runtimeInfo) {
        this.runtimeInfo = runtimeInfo;
    }

    /**
     * Never returns null: when no runtime info was set it hands back a fresh DeviceInfoBean that
     * is not stored, so edits to that object are lost on the next call.
     */
    public DeviceInfoBean getRuntimeInfo(){
        if(runtimeInfo==null)
            return new DeviceInfoBean();
        return runtimeInfo;
    }

    @Override
    public String toString() {
        // Yields "deviceName" joined directly to the name, e.g. "deviceNameLamp" for the name
        // Lamp.
        return "deviceName"+name;
    }



    /**
     * Each key read here must match the key used in writeToParcel, or the field comes back as
     * null, 0 or false; the order of keys inside the Bundle does not matter.
     */
    private DeviceBindListBean(Parcel in){
        Bundle bundle = in.readBundle();
        deviceId = bundle.getString("deviceId");
        userId = bundle.getString("userId");
        name = bundle.getString("name");
        productId = bundle.getString("productId");
        createdTime = bundle.getLong("createdTime");
        activeTime = bundle.getLong("activeTime");
        operator = bundle.getString("operator");
        active = bundle.getBoolean("active");
        onlineState=bundle.getInt("onlineState");
        // The cast holds because writeToParcel stored this value with putSerializable; a stored
        // null reads back as null.
        runtimeInfo = (DeviceInfoBean)bundle.getSerializable("runtimeInfo");
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are carried in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId",deviceId);
        bundle.putString("userId",userId);
        bundle.putString("name",name);
        bundle.putString("productId",productId);
        bundle.putLong("createdTime",createdTime);
        bundle.putLong("activeTime",activeTime);
        bundle.putString("operator",operator);
        bundle.putBoolean("active",active);
        // putSerializable only compiles because DeviceInfoBean is Serializable.
        bundle.putSerializable("runtimeInfo",runtimeInfo);
        bundle.putInt("onlineState",onlineState);
        out.writeBundle(bundle);
    }

    /**
     * Android calls createFromParcel to rebuild a bean from a parcel and newArray to make typed
     * arrays.
     */
    public static final Parcelable.Creator<DeviceBindListBean> CREATOR = new Parcelable.Creator<DeviceBindListBean>() {

        @Override
        public DeviceBindListBean createFromParcel(Parcel in) {
            return new DeviceBindListBean(in);
        }

        @Override
        public DeviceBindListBean[] newArray(int size) {
            return new DeviceBindListBean[size];
        }

    };


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceBindListBean)) return false;
        DeviceBindListBean bean = (DeviceBindListBean)o;
        // Two beans are equal when productId and name both match, so two records for product P1
        // named Lamp with different deviceIds count as equal.
        return bean.productId.equals(productId) && bean.getName().equals(name);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans give equal hash codes.
        return java.util.Objects.hash(productId, name);
    }
}
