/*
 * Bound Android service that receives Messages through a Messenger and relays them to
 * QSRListenerManager. A client binds, gets the Messenger's binder from onBind, and sends Messages
 * whose what field picks the message type and whose data Bundle carries the payload under the
 * QSRConst keys. VoiceHandler decodes each message; command lists are parsed from JSON into
 * QSRItem objects, and every result goes on to registered listeners on the main thread.
 */
package com.solvavan.sdk.thirdparty.iqiyi.qsrreceiver;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.solvavan.sdk.thirdparty.iqiyi.qsrbase.QSRConst;
import com.solvavan.sdk.thirdparty.iqiyi.qsrbase.QSRItem;
import com.solvavan.sdk.util.log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc： receiver service
 */
public class QSRReceiverService extends Service {
    public static final String TAG = QSRReceiverService.class.getSimpleName();
    /**
     * The handler reaches the service only through a WeakReference, so a queued message does not
     * keep the service object alive.
     */
    private Messenger mMessenger = new Messenger(new VoiceHandler(new WeakReference<>(this)));

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    static class VoiceHandler extends Handler {
        private WeakReference<QSRReceiverService> serviceRef;

        VoiceHandler(WeakReference<QSRReceiverService> serviceRef) {
            this.serviceRef = serviceRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // Null here means the service object has been collected; the message is then dropped.
            QSRReceiverService service = serviceRef.get();
            if (msg == null || service == null) {
                return;
            }
            log.d("handleMessage: msg.what= " + msg.what);
            switch (msg.what) {
                case QSRConst.MSG_TYPE_CMD_LIST:  // command
                    // A missing key gives a null string, which parseCmdList turns into an empty
                    // list, so listeners still receive an update.
                    service.handleReceivedCmd(msg.getData().getString(QSRConst.BUNDLE_KEY_CMD_LIST));
                    break;
                case QSRConst.MSG_TYPE_PLAY_STATE:  // play state
                    // getInt returns 0 when the key is absent, so a message without a play state
                    // is reported as state 0.
                    handlePlaystateChanged(msg.getData().getInt(QSRConst.BUNDLE_KEY_PLAY_STATE));
                    break;
                case QSRConst.MSG_TYPE_PAGE_STATE: // page state
                    service.handlePageState(msg.getData().getInt(QSRConst.BUNDLE_KEY_PAGE_NAME), msg.getData().getInt(QSRConst.BUNDLE_KEY_PAGE_STATE));
                    break;
                case QSRConst.MSG_TYPE_CLEAR:
                    handleClearData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * pageName is the page-name code and pageState the page-state code, and they are passed on in
     * that order.
     */
    public void handlePageState(int pageName, int pageState) {
        QSRListenerManager.notifyPageStateChanged(pageName, pageState);
    }

    public static void handleClearData() {
        QSRListenerManager.notifyClearData();
    }

    public static void handlePlaystateChanged(int playstate) {
        QSRListenerManager.notifyPlayStateChanged(playstate);
    }

    public void handleReceivedCmd(String cmds) {
        QSRListenerManager.notifyCmdsUpdate(parseCmdList(cmds));
    }

    /**
     * Parses a JSON array of command objects: each object's words array is copied in order, and
     * name, aid, tvid, cmd, scheme and param are read with optString, so absent fields become
     * empty strings. Example: [{"name":"a","words":["x","y"]}] gives one item with name a, words
     * [x, y] and empty aid.
     */
    private List<QSRItem> parseCmdList(String msgObject) {
        List<QSRItem> list = new ArrayList<>();
        if (msgObject != null) {
            try {
                JSONArray array = new JSONArray(msgObject);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject cmdPayload = array.getJSONObject(i);
                    QSRItem item = new QSRItem();
                    JSONArray wordArray = cmdPayload.optJSONArray("words");
                    if (wordArray != null) {
                        for (int k = 0; k < wordArray.length(); k++) {
                            item.words.add(wordArray.getString(k));
                        }
                    }
                    item.name = cmdPayload.optString("name");
                    item.aid = cmdPayload.optString("aid");
                    item.tvid = cmdPayload.optString("tvid");
                    item.cmd = cmdPayload.optString("cmd");
                    item.scheme = cmdPayload.optString("scheme");
                    item.param = cmdPayload.optString("param");
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
