/*
 * Shared integer and string codes for the QSR message protocol: the message types and Bundle keys
 * that QSRReceiverService reads from incoming Messages, plus the play-state, page-state, page,
 * page-name and data-type values that go with them. Everything is a compile-time constant, so
 * whoever sends the Messages and the receiver must agree on these exact values.
 */
package com.solvavan.sdk.thirdparty.iqiyi.qsrbase;

/**
 * @Desc： QSR
 */
public class QSRConst {
    /**
     * Values of Message.what; VoiceHandler dispatches on 1 through 4 and ignores any other value.
     */
    public static final int MSG_TYPE_CMD_LIST = 1;
    public static final int MSG_TYPE_PLAY_STATE = 2;
    public static final int MSG_TYPE_PAGE_STATE = 3;
    public static final int MSG_TYPE_CLEAR = 4;

    /**
     * Keys into the Message's data Bundle: the command list is read with getString as a JSON text,
     * while play state, page name and page state are all read with getInt.
     */
    public static final String BUNDLE_KEY_CMD_LIST = "bundle_key_cmd_list";
    public static final String BUNDLE_KEY_PLAY_STATE = "bundle_key_play_state";
    public static final String BUNDLE_KEY_PAGE_NAME = "bundle_key_page_name";
    public static final String BUNDLE_KEY_PAGE_STATE = "bundle_key_page_state";

    // 播放器状态
    public static final int PLAY_STATE_GETADDR = 0;
    /**
     * Play-state codes run from 0 to 9 and are forwarded to listeners unchanged, with no range
     * check anywhere on the way.
     */
    public static final int PLAY_STATE_GETADDR_SUCCESS = 1;
    public static final int PLAY_STATE_ONPREPARE = 2;
    public static final int PLAY_STATE_PLAYING_PRE_ADS = 3;
    public static final int PLAY_STATE_PLAYING_MID_ADS = 4;
    public static final int PLAY_STATE_PLAYING = 5;
    public static final int PLAY_STATE_PAUSE = 6;
    public static final int PLAY_STATE_USERPAUSE = 7;
    public static final int PLAY_STATE_ERROR = 8;
    public static final int PLAY_STATE_ONCOMPLETE = 9;

    // 页面状态
    public static final int PAGE_STATE_STATE_ENTER = 1;
    public static final int PAGE_STATE_STATE_EXIT = 2;

    // 节点
    public static final int PAGE_STATE_HOME = 1;
    public static final int PAGE_STATE_PLAYER = 2;
    public static final int PAGE_STATE_HISTORY = 3;
    public static final int PAGE_STATE_SEARCH = 4;
    public static final int PAGE_STATE_LOGIN = 5;

    // 页面
    public static final String PAGE_NAME_HOME_PAGE = "HomePage";
    public static final String PAGE_NAME_HISTORY_PAGE = "HistoryPage";
    public static final String PAGE_NAME_PLAYER_PAGE = "PlayerPage";
    public static final String PAGE_NAME_PASSPORT_PAGE = "PassportPage";
    public static final String PAGE_NAME_SEARCH_PAGE = "SearchPage";
    public static final String PAGE_NAME_COMMON_PAGE = "CommonPage";
    public static final String PAGE_NAME_RADIO_PAGE = "RadioPage";

    // 数据
    public static final String DATA_TYPE_TAB = "tab";
    public static final String DATA_TYPE_BUTTON = "button";
    public static final String DATA_TYPE_SELECT = "select";
}
