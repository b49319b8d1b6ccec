/*
 * Holds the single binding to the remote player service and turns each SDK call into an AIDL call
 * on it. bindRemoteService starts the bind. serviceConnection then stores the interface in
 * services, reports CONNECT_STATE_CONNECTED and registers iBinder, through which the remote side
 * pushes events on to the client's MiguCallback. Every command checks services first and, when it
 * is null, reports CONNECT_STATE_DISCONNECTED through the connect callback instead of calling. The
 * optional packageName field picks the target package for binding, launching and the started
 * broadcast, and a fixed default is used while it is null.
 */
package com.veltavo.carmusicserviceclient.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.veltavo.carmusic.IMediaPlayerAidlCallback;
import com.veltavo.carmusic.IMediaPlayerAidlInterface;
import com.veltavo.carmusicserviceclient.MiguCallback;
import com.veltavo.carmusicserviceclient.MiguSDKForTxz;
import com.veltavo.carmusicserviceclient.PlayMusicInfo;

import java.util.List;

public class MiguSDKManager {

    /**
     * Connection listener given to the first getInstance call; it may be null, so each use is
     * null-checked.
     */
    private MiguSDKForTxz.ConnectServiceCallback callback;

    /**
     * Client listener for remote events; it may stay null, in which case events are only logged.
     */
    private MiguCallback miguCallback;

    private static MiguSDKManager miguSDKManager;

    /**
     * Remote interface; it is non-null only between onServiceConnected and onServiceDisconnected,
     * and every command tests it before calling.
     */
    private IMediaPlayerAidlInterface services;

    private Context context;

    private static final String TAG = "MiguSDKManager";

    /**
     * Null until setPackageName is called; until then every target lookup uses the default
     * package.
     */
    private String packageName;

    private MiguSDKManager(Context aContext, MiguSDKForTxz.ConnectServiceCallback aCallback) {
        context = aContext;
        callback = aCallback;
    }

    /**
     * Double-checked creation: only the first call builds the instance, and later calls return it
     * and ignore their arguments. The application context is kept so the singleton does not hold
     * on to a short-lived Activity.
     */
    public static MiguSDKManager getInstance(Context aContext, MiguSDKForTxz.ConnectServiceCallback aCallback) {
        if (miguSDKManager == null) {
            synchronized (MiguSDKForTxz.class) {
                if (miguSDKManager == null) {
                    miguSDKManager = new MiguSDKManager(aContext.getApplicationContext(), aCallback);
                }
            }
        }
        return miguSDKManager;
    }

    /**
     * Returns null until the public getInstance has run once, so callers must check.
     */
    static MiguSDKManager getInstance() {
        return miguSDKManager;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Skips a repeat delivery of the binder already held, which would otherwise report
            // CONNECTED again and register iBinder a second time.
            if (service != null && services != null && service.equals(services.asBinder())) {
                return;
            }

            services = IMediaPlayerAidlInterface.Stub.asInterface(service);
            LogUtils.e(TAG, "connect to remote service success");
            // The client hears CONNECTED before registerCallback runs, so a command it sends from
            // inside that callback goes out before iBinder is registered.
            if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_CONNECTED);
            try {
                services.registerCallback(iBinder);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing services makes commands report DISCONNECTED and lets bindRemoteService bind
            // again; with BIND_AUTO_CREATE still in force, Android reconnects through
            // onServiceConnected when the service process returns.
            LogUtils.e(TAG, "the remote service is onServiceDisconnected,waiting for restart");
            if (services != null) {
                services = null;
            }
            if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
        }
    };

    /**
     * Receives events from the remote process on a binder thread rather than the main thread, and
     * passes them to miguCallback unchanged.
     */
    private IMediaPlayerAidlCallback.Stub iBinder = new IMediaPlayerAidlCallback.Stub() {
        @Override
        public void callback(int aMethodCode, int aInfoCode, PlayMusicInfo aMusicInfo) throws RemoteException {
            if (miguCallback != null) {
                miguCallback.callback(aMethodCode, aInfoCode, aMusicInfo);
            }
            LogUtils.e("miguCallback:aMethodCode=" + aMethodCode + ",aInfoCode=" + aInfoCode + ",aString=" + aMusicInfo);
        }
    };

    /**
     * Sends an explicit broadcast to a receiver class inside the target package; setting the
     * component lets a manifest receiver get it, which an implicit broadcast may not reach on
     * newer Android versions.
     */
    private void sendVoiceHasStarted(Context aContxt) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName((null != packageName ? packageName : "com.migu.wear"), "com.veltavo.carmusic.playmusic.StartPlayMusicServiceReceiver");
        intent.setAction("com.veltavo.carmusic.VoiceHelperStarted");
        intent.setComponent(componentName);
        aContxt.sendBroadcast(intent);
        Log.e("sendVoiceHasStarted", "com.veltavo.carmusic.VoiceHelperStarted");
    }

    public void setMiguCallback(MiguCallback aCallback) {
        miguCallback = aCallback;
    }

    /**
     * Stores the target package, then sends it the started broadcast at once; an existing binding
     * is left as it is.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
        sendVoiceHasStarted(this.context);
    }

    /**
     * Does nothing while connected. When bindService returns false no connection was made, and
     * unbindService is still called to release the registered connection object.
     */
    public void bindRemoteService() {
        if (services != null) {
            return;
        }
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName((null != packageName ? packageName : "com.migu.wear"),
                "com.veltavo.carmusic.playmusic.PlayMusicService");
        intent.setComponent(componentName);
        // Component and package both name the same target: the field, or the default package when
        // the field is null.
        intent.setPackage((null != packageName ? packageName : "com.migu.wear"));

        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(serviceConnection);
        }

    }

    /**
     * The empty order means startUpApplication adds no miguOrder extra.
     */
    public void startMiguMusic() {
        synchronized (this) {
            startUpApplication((null != packageName ? packageName : "com.migu.wear"), "");
        }
    }

    public void startMiguMusic(String order) {
        synchronized (this) {
            startUpApplication((null != packageName ? packageName : "com.migu.wear"), order);
        }
    }

    /**
     * 通过包名启动应用
     *
     * @param packageName 启动的包名
     * @param directory   传给应用的命令,为空时不传
     */
    private void startUpApplication(String packageName, String directory) {
        // The parameter packageName shadows the field; callers pass the field or the default
        // package.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "请先安装应用!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pi == null) return;
        Intent resolveIntent = new Intent(
                Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri;
        try {
            // With no launcher activity the list is empty, next() throws NoSuchElementException
            // and the catch below returns quietly; with several, only the first is launched.
            ri = apps.iterator().next();
            if (ri == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String className = ri.activityInfo.name;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(packageName, className);
        // The stored context is the application context, and starting an activity from outside an
        // Activity needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        // The boolean extra is always sent; miguOrder is added only for a non-empty order, so null
        // and an empty string both leave it out.
        intent.putExtra("miguSDK", true);
        if (!TextUtils.isEmpty(directory))
            intent.putExtra("miguOrder", directory);

        context.startActivity(intent);
    }

    /**
     * Every command method below follows one pattern: under the instance lock, call the remote
     * method if bound, otherwise report DISCONNECTED. A RemoteException is printed and swallowed,
     * so the caller gets no error.
     */
    public void closeApp() {
        synchronized (this) {
            try {
                if (services != null) {
                    services.closeApp();
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void play(String aType) {
        synchronized (this) {
            try {
                if (services != null) {
                    services.play(aType);
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        synchronized (this) {
            try {
                if (services != null) {
                    services.pause();
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void nextSong() {
        synchronized (this) {
            try {
                if (services != null) {
                    services.nextSong();
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void preSong() {
        synchronized (this) {
            try {
                if (services != null) {
                    services.preSong();
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void casualListening(String aName) {
        synchronized (this) {
            try {
                if (services != null) {
                    services.casualListening(aName);
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void searchSongs(String aName) {
        synchronized (this) {
            try {
                if (services != null) {
                    services.searchSongs(aName);
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void searchSinger(String aName) {
        synchronized (this) {
            try {
                if (services != null) {
                    services.searchSinger(aName);
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null both when unbound and on a remote exception, so callers cannot tell these cases
     * apart from the return value alone.
     */
    public PlayMusicInfo getPlayInfo() {
        synchronized (this) {
            try {
                if (services != null) {
                    return services.getPlayInfo();
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
                return null;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Passes the string straight to sendCommand without checking its content.
     */
    public void sendCommond(String aCommond) {
        synchronized (this) {
            try {
                if (services != null) {
                    services.sendCommand(aCommond);
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * aRange is passed through unchanged, so its meaning, including its sign, is up to the remote
     * side.
     */
    public void sendCommondAdd(String aCommond, int aRange) {
        synchronized (this) {
            try {
                if (services != null) {
                    services.sendCommandAdd(aCommond, aRange);
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void searchAlbumMusic(String aName) {

        synchronized (this) {
            try {
                if (services != null) {
                    services.searchAlbumMusic(aName);
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The lists go through AIDL as given; null or empty lists are not filtered here.
     */
    public void searchSongsByRange(List<String> name, List<String> singer, List<String> album, List<String> genre, List<String> language, List<String> emotion, String scene) {
        synchronized (this) {
            try {
                if (services != null) {
                    services.searchSongsByRange(name, singer, album, genre, language, emotion, scene);
                } else {
                    if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other commands, this one takes no lock, so it can run alongside them; it reads the
     * service once, so a disconnect in between cannot null it.
     */
    public String getPlayList() {
        try {
            IMediaPlayerAidlInterface services = this.services;
            if (services != null) {
                return services.getPlayList();
            } else {
                if (callback != null) callback.callback(MiguSDKForTxz.CONNECT_STATE_DISCONNECTED);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
