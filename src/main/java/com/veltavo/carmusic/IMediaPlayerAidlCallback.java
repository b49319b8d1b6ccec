/*
 * Carries one playback notification, callback(state, index, musicInfo), across processes over
 * Binder. The sender gets an object from Stub.asInterface, which is the local implementation when
 * one is registered in this process and a Proxy otherwise. Proxy.callback packs the interface
 * token, the two ints, a null flag and the optional PlayMusicInfo into a Parcel and sends it.
 * Stub.onTransact unpacks the fields in the same order and calls the callback implemented by a
 * Stub subclass.
 */
package com.veltavo.carmusic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.veltavo.carmusicserviceclient.PlayMusicInfo;

public interface IMediaPlayerAidlCallback extends IInterface {
    void callback(int state, int index, PlayMusicInfo musicInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements IMediaPlayerAidlCallback {
        private static final String DESCRIPTOR = "com.veltavo.carmusic.IMediaPlayerAidlCallback";
        /**
         * The code of callback, the one call; onTransact and Proxy.callback both use this
         * constant.
         */
        static final int TRANSACTION_callback = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub itself when the binder lives in this
         * process, and otherwise a Proxy that forwards calls over IPC.
         */
        public static IMediaPlayerAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IMediaPlayerAidlCallback)) {
                return (IMediaPlayerAidlCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PlayMusicInfo musicInfo;
            switch (code) {
                case TRANSACTION_callback:
                    // Fails the call if the caller's interface token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int state = data.readInt();
                    int index = data.readInt();
                    // Reads the flag that Proxy wrote: 1 means a PlayMusicInfo follows, and 0
                    // means it was null.
                    if (data.readInt() != 0) {
                        musicInfo = PlayMusicInfo.CREATOR.createFromParcel(data);
                    } else {
                        musicInfo = null;
                    }
                    callback(state, index, musicInfo);
                    // Tells the caller that the call completed; Proxy's readException reads this
                    // back and would throw if an exception had been written here instead.
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION: reply with the interface descriptor
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMediaPlayerAidlCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void callback(int state, int index, PlayMusicInfo musicInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(state);
                    _data.writeInt(index);
                    // Writes the same 1/0 flag that onTransact checks before reading a
                    // PlayMusicInfo, so the write order here and the read order there must stay in
                    // step.
                    if (musicInfo != null) {
                        _data.writeInt(1);
                        musicInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A flags value of 0 makes the call synchronous, so it waits for the reply.
                    this.mRemote.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Returns both parcels to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
