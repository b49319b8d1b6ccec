/*
 * Defines the binder interface to a music playback service, with its Stub and Proxy. A client
 * passes the IBinder it receives to Stub.asInterface; a remote binder yields a Proxy that writes
 * the interface token and the arguments into a Parcel and sends FIRST_CALL_TRANSACTION plus the
 * method's index. On the service side, onTransact checks the token, reads the arguments in the
 * same order, calls the subclass method, and writes the no-exception marker followed by any
 * result. Both sides must keep the same index and argument order for each method.
 */
package com.veltavo.carmusic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.veltavo.carmusicserviceclient.PlayMusicInfo;

import java.util.List;

/**
 * The music app's playback service, reached over a bound service. Each call is one transaction,
 * numbered in declaration order from 1.
 */
public interface IMediaPlayerAidlInterface extends IInterface {
    /**
     * The callback travels as a binder object, so the service can call back into the client's
     * process.
     */
    void registerCallback(IMediaPlayerAidlCallback callback) throws RemoteException;

    void closeApp() throws RemoteException;

    void play(String type) throws RemoteException;

    void pause() throws RemoteException;

    void nextSong() throws RemoteException;

    void preSong() throws RemoteException;

    void casualListening(String name) throws RemoteException;

    void searchSongs(String name) throws RemoteException;

    void searchSinger(String name) throws RemoteException;

    PlayMusicInfo getPlayInfo() throws RemoteException;

    void sendCommand(String command) throws RemoteException;

    /**
     * range is sent as an int after command, and the two are read back in that order.
     */
    void sendCommandAdd(String command, int range) throws RemoteException;

    void searchAlbumMusic(String name) throws RemoteException;

    /**
     * Six lists and then the scene string; each list arrives as a new ArrayList.
     */
    void searchSongsByRange(List<String> name, List<String> singer, List<String> album, List<String> genre, List<String> language, List<String> emotion, String scene) throws RemoteException;

    String getPlayList() throws RemoteException;

    /**
     * The service side: subclass it and implement the calls. Lookups in the same process get the
     * Stub back directly; other processes get a Proxy that marshals each call.
     */
    public static abstract class Stub extends Binder implements IMediaPlayerAidlInterface {
        /**
         * Every proxy call writes this as the interface token and onTransact checks it, so both
         * ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.veltavo.carmusic.IMediaPlayerAidlInterface";

        public Stub() {
            // attachInterface lets queryLocalInterface find this object, which lets callers in the
            // same process skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMediaPlayerAidlInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check rejects a local object registered under this descriptor that
            // does not implement this interface.
            if (iin != null && (iin instanceof IMediaPlayerAidlInterface)) {
                return (IMediaPlayerAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION: reply with the interface descriptor
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only codes FIRST_CALL_TRANSACTION through FIRST_CALL_TRANSACTION + 14 belong to the
            // 15 methods; any other code goes to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 14) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws a SecurityException if the caller's token differs, so a
            // mismatched client never reaches the switch.
            data.enforceInterface(DESCRIPTOR);
            // The case number is the method's declaration position counted from 0; for example,
            // code FIRST_CALL_TRANSACTION + 11 selects sendCommandAdd, which reads a string and
            // then an int.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    registerCallback(IMediaPlayerAidlCallback.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException follows the call, so the reply is written only after the
                    // method has returned.
                    reply.writeNoException();
                    break;
                case 1:
                    closeApp();
                    reply.writeNoException();
                    break;
                case 2:
                    play(data.readString());
                    reply.writeNoException();
                    break;
                case 3:
                    pause();
                    reply.writeNoException();
                    break;
                case 4:
                    nextSong();
                    reply.writeNoException();
                    break;
                case 5:
                    preSong();
                    reply.writeNoException();
                    break;
                case 6:
                    casualListening(data.readString());
                    reply.writeNoException();
                    break;
                case 7:
                    searchSongs(data.readString());
                    reply.writeNoException();
                    break;
                case 8:
                    searchSinger(data.readString());
                    reply.writeNoException();
                    break;
                case 9:
                    PlayMusicInfo _info = getPlayInfo();
                    reply.writeNoException();
                    // A presence flag comes before the optional PlayMusicInfo.
                    if (_info != null) {
                        reply.writeInt(1);
                        _info.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case 10:
                    sendCommand(data.readString());
                    reply.writeNoException();
                    break;
                case 11:
                    sendCommandAdd(data.readString(), data.readInt());
                    reply.writeNoException();
                    break;
                case 12:
                    searchAlbumMusic(data.readString());
                    reply.writeNoException();
                    break;
                case 13:
                    // Java evaluates arguments left to right, so the six lists are read in
                    // parameter order before scene, matching the order the proxy writes them.
                    searchSongsByRange(data.createStringArrayList(), data.createStringArrayList(), data.createStringArrayList(), data.createStringArrayList(), data.createStringArrayList(), data.createStringArrayList(), data.readString());
                    reply.writeNoException();
                    break;
                case 14:
                    String _playList = getPlayList();
                    reply.writeNoException();
                    // The string follows the no-exception marker; a null play list comes back as
                    // null.
                    reply.writeString(_playList);
                    break;
            }
            return true;
        }

        private static class Proxy implements IMediaPlayerAidlInterface {
            /**
             * Every call is sent through this remote binder; asBinder returns it so the proxy can
             * be passed on or compared.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sends one blocking call and hands back the reply, already checked for an exception;
             * the caller recycles it.
             */
            private Parcel call(int index, Parcel _data) throws RemoteException {
                // On success the caller owns and recycles the reply; on failure it is recycled
                // here. The finally block recycles the request in every case.
                Parcel _reply = Parcel.obtain();
                try {
                    this.mRemote.transact(FIRST_CALL_TRANSACTION + index, _data, _reply, 0);
                    // readException rethrows any exception the service wrote into the reply,
                    // before the caller reads a result.
                    _reply.readException();
                    return _reply;
                } catch (RuntimeException | RemoteException e) {
                    _reply.recycle();
                    throw e;
                } finally {
                    _data.recycle();
                }
            }

            private Parcel obtain() {
                Parcel _data = Parcel.obtain();
                // Every request begins with the interface token that enforceInterface checks on
                // the other side.
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            @Override
            public void registerCallback(IMediaPlayerAidlCallback callback) throws RemoteException {
                Parcel _data = obtain();
                // A null callback is sent as a null binder.
                _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                // Void methods only need the exception check inside call(), so the reply is
                // recycled at once.
                call(0, _data).recycle();
            }

            @Override
            public void closeApp() throws RemoteException {
                Parcel _data = obtain();
                call(1, _data).recycle();
            }

            @Override
            public void play(String type) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(type);
                call(2, _data).recycle();
            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = obtain();
                call(3, _data).recycle();
            }

            @Override
            public void nextSong() throws RemoteException {
                Parcel _data = obtain();
                call(4, _data).recycle();
            }

            @Override
            public void preSong() throws RemoteException {
                Parcel _data = obtain();
                call(5, _data).recycle();
            }

            @Override
            public void casualListening(String name) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(name);
                call(6, _data).recycle();
            }

            @Override
            public void searchSongs(String name) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(name);
                call(7, _data).recycle();
            }

            @Override
            public void searchSinger(String name) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(name);
                call(8, _data).recycle();
            }

            @Override
            public PlayMusicInfo getPlayInfo() throws RemoteException {
                Parcel _data = obtain();
                Parcel _reply = call(9, _data);
                try {
                    // The presence flag is read first: 0 gives null, and any other value makes
                    // CREATOR read the PlayMusicInfo that follows.
                    return _reply.readInt() != 0 ? PlayMusicInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    // finally recycles the reply even if CREATOR throws.
                    _reply.recycle();
                }
            }

            @Override
            public void sendCommand(String command) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(command);
                call(10, _data).recycle();
            }

            @Override
            public void sendCommandAdd(String command, int range) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(command);
                // Written in the order the Stub reads them; swapping these two lines would misread
                // the int.
                _data.writeInt(range);
                call(11, _data).recycle();
            }

            @Override
            public void searchAlbumMusic(String name) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(name);
                call(12, _data).recycle();
            }

            @Override
            public void searchSongsByRange(List<String> name, List<String> singer, List<String> album, List<String> genre, List<String> language, List<String> emotion, String scene) throws RemoteException {
                Parcel _data = obtain();
                // A null list is written as a marker and comes back as null on the other side, not
                // as an empty list.
                _data.writeStringList(name);
                _data.writeStringList(singer);
                _data.writeStringList(album);
                _data.writeStringList(genre);
                _data.writeStringList(language);
                _data.writeStringList(emotion);
                _data.writeString(scene);
                call(13, _data).recycle();
            }

            @Override
            public String getPlayList() throws RemoteException {
                Parcel _data = obtain();
                Parcel _reply = call(14, _data);
                try {
                    // readString returns null when the service wrote a null string.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                }
            }
        }
    }
}
