/*
 * Runs a firmware update over classic Bluetooth serial (SPP) by filling in the transport hooks
 * that AbsOtaManager calls: connect, disconnect, sendData, getMtu and isBle. Callers construct it,
 * call initConfig to attach to the shared SppConnector and register a bond-state receiver, then
 * connect and run startOTA. onStop undoes initConfig and has to follow it. Version, progress,
 * message and result events from the base class are passed on to the version listener and the push
 * callback. The inherited mExit flag stops connecting, sending and connection-state handling once
 * exiting, and stored preferences choose the firmware type and whether the next packet waits for
 * an ack.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lanvelio.bluetooth.SppConnector;
import com.lanvelio.bluetooth.callback.ConnectCallback;
import com.lanvelio.util.ArrayUtil;
import com.lanvelio.util.Logger;
import com.lanvelio.util.SPHelper;
import com.selritec.azero.azeromobile.R;
import com.selritec.azero.azeromobile.common.log.DebugLog;
import com.selritec.azero.azeromobile.ui.activity.headset.OnVersionCodeGetListener;

public class OtaManager extends AbsOtaManager implements ConnectCallback {
    private static final String TAG = "OtaManager";
    private static final String KEY_OTA_DEVICE_ADDRESS = "spp_ota_device_addr";
    private static final String KEY_OTA_DEVICE_NAME = "spp_ota_device_name";
    private String mCurVersion;

    private Context mContext;
    private SppConnector mSppConnector;
    private boolean isOld = false;

    private OnOtaPushCallback mOtaPushCallback;

    private OnVersionCodeGetListener mVersionGetListener;

    /**
     * Adapter on/off broadcasts are received but do nothing; only bond changes are passed on.
     */
    private BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e(TAG,"onReceive " + intent);
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    onReceiveBondState(device,bondState);
                    break;
            }
        }
    };





    public OtaManager(Context context){
        super(context);
        // Keeps the application context, which the receiver registration and the preference reads
        // use.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.d(TAG,"onCreate ");
    }

    @Override
    public void initConfig() {
        super.initConfig();
        DebugLog.d(TAG,"initConfig ");
        // The connector comes from getConnector and is shared; this manager registers for its
        // connection callbacks, and onStop removes that registration.
        mSppConnector = SppConnector.getConnector();
        mSppConnector.addConnectCallback(this);


        registerBtReceiver();
    }

    @Override
    public void connectToDevice() {
        DebugLog.d(TAG,"connectToDevice ");
        super.connectToDevice();

    }


    /**
     * The callback is stored before the transfer starts so that the first progress, message or
     * result events reach it.
     */
    protected void startOTA(OnOtaPushCallback callback) {
        DebugLog.d(TAG,"startOTA ");
        this.mOtaPushCallback = callback;
        super.startOTA();
    }

    public void onStop() {

        DebugLog.d(TAG, "onStop ");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so onStop must run after initConfig and only once.
        mContext.unregisterReceiver(mBtReceiver);

        if (mSppConnector != null) {
            mSppConnector.removeConnectCallback(this);
            mSppConnector.disconnect();

        }

    }



    @Override
    protected boolean isBle() {
        return false;
    }

    @Override
    protected void connect() {

        if(!mExit){
            connectSpp();
        }


    }

    @Override
    protected void disconnect() {
        if (mSppConnector != null) {
            mSppConnector.disconnect();
        }
    }

    @Override
    protected boolean sendData(byte[] data) {
        // Needs initConfig to have set mSppConnector. It returns false without writing while
        // exiting, or when the connector rejects the write. On success onWritten runs before true
        // is returned, and it may schedule the next packet.
        if (!mExit) {
            if (mSppConnector.write(data)) {
                onWritten();
                DebugLog.d(TAG, "sendData mConnector.write(data  , isResponse) send true mWritten reset to false " +
                        "length" + data.length + " data:  " + ArrayUtil.toHex(data));

                return true;
            } else {
                DebugLog.d(TAG, "sendData mConnector.write(data) return false failCount = " + sendMsgFailCount);
            }
        }
        return false;
    }




    @Override
    protected void onVersionGet(String version) {
        DebugLog.d(TAG,"onVersionGet " + version);
        mCurVersion = version;
        if(mVersionGetListener!=null)
            mVersionGetListener.onVersion(mCurVersion);
    }

    @Override
    protected void onVersionGetFail(String msg) {
        DebugLog.d(TAG,"onVersionGetFail " + msg);
        // Clearing to "" lets getCurVersion show a failed read as "", while before any result it
        // returns null.
        mCurVersion = "";

    }


    @Override
    protected void onProgress(int process) {
        DebugLog.d(TAG,"onProgress process " + process);
        if(mOtaPushCallback!=null){
            mOtaPushCallback.onProgress(process);
        }

    }

    @Override
    protected void onOtaResult(boolean isSuccess) {
        DebugLog.d(TAG, "onOtaResult " + isSuccess);

        if(mOtaPushCallback != null ){
            mOtaPushCallback.onOtaResult(isSuccess);
        }

    }

    @Override
    protected void onOtaMessage(String msg) {
        DebugLog.d(TAG,"onProgress msg " + msg);
        if(mOtaPushCallback!=null){
            mOtaPushCallback.onOtaMessage(msg);
        }
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        if (!mExit) {
            super.onConnectionStateChanged(connected);
        }

    }

    @Override
    protected int getMtu(int type) {
        // Clamps the negotiated mMtu to 661 for type 1 and to 512 otherwise, falling back to the
        // cap when mMtu is 0 or less. For example, mMtu 300 gives 300, and 800 gives 661 for type
        // 1 or 512 otherwise.
        if(type == 1){

            if(mMtu > 661){
                return  661;
            }else if(mMtu > 0 && mMtu < 661){
                return mMtu;
            }
            return 661;
        }else {
            if(mMtu > 512){
                return  512;
            }else if(mMtu > 0 && mMtu < 512){
                return mMtu;
            }
            return 512;
        }
    }

    @Override
    public void setOtaFilePath(String file) {
        super.setOtaFilePath(file);
    }

    @Override
    protected void onWritten() {
        Logger.e(TAG, "onWritten");
        super.onWritten();

        // Both flags are read from stored preferences on every write, defaulting to old firmware
        // and ack off. Only with ack off and old firmware does this method schedule the next
        // packet after 100 ms; otherwise it does not advance the transfer.
        boolean isOld = (boolean) SPHelper.getPreference(mContext, "key_firmware_type", true);
        Log.e("onWritten", isOld + "");
        boolean isbleAckEnable = (boolean) SPHelper.getPreference(mContext, "key_ack_enable", false);
        if (!isbleAckEnable) {
            if (isOld) {
                // 蓝牙小耳机ack功能未打开
                otaNextDelayed(100L);
            }
        }



    }

    private void connectSpp() {

        // The stored firmware type picks the connect mode, and onConnecting is reported only when
        // connect returns true.
        boolean isOld = (boolean) SPHelper.getPreference(mContext, "key_firmware_type", true);
        Log.e("isOld", isOld + "");
        if(!mExit){
            if (mSppConnector.connect(mDevice,isOld)) {
                onConnecting();
            }
        }


    }

    private void registerBtReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开关
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mContext.registerReceiver(mBtReceiver,intentFilter);
    }

    private void onReceiveBondState(BluetoothDevice device, int bondState) {
        Logger.e(TAG,"onReceiveBondState " + bondState + "; device to connect " + mDevice + "; bond changed device " +
                device);
        // Bond events for any device other than the one being updated are ignored.
        if(!device.equals(mDevice)){
            return;
        }
        // Losing the bond shows the bond_none message; bonding and bonded cause no action here.
        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                onBondNone();
                break;
            case BluetoothDevice.BOND_BONDING:

                break;
            case BluetoothDevice.BOND_BONDED:
                onBonded();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getCurVersion() {
        return mCurVersion;
    }



    private void onBondNone() {
        updateInfo(R.string.bond_none);
    }

    private void onBonded() {

    }

    public void setVersionGetListener(OnVersionCodeGetListener versionGetListener) {
        this.mVersionGetListener = versionGetListener;
    }

}
