/*
 * Defines string constants grouped by topic: shopping flags, device and playback state, user,
 * merchant and brand profiles, login data, addresses, history, Wi-Fi, list editing and device
 * identifiers. When these serve as storage keys, it is the constant values that sit in storage,
 * not the names. Renaming a constant is harmless, but changing a value leaves anything saved under
 * the old value unreachable.
 */
package com.selritec.azero.azeromobile.device;

public class SpKey {
    /**
     * Values mix uppercase and lowercase styles, and a lookup matches the exact string. No two
     * constants in this class share a value, so none overwrite each other when stored in one file.
     */
    public static final String ID = "ID";
    //是否购买常规商品
    public static final String IS_BUY_NORMAL_COMMODITY = "is_buy_normal_commodity";
    //是否购买定制商品
    public static final String IS_BUY_CUSTOM_COMMODITY = "is_buy_custom_commodity";
    //是否创建调整单
    public static final String IS_CREATE_ADJUSTMENT_ORDERS = "is_create_adjustment_orders";

    public static final String BOX_INFO = "BOX_INFO";
    public static final String QUAINTITATIVE_COUNT = "quaintitative_count";
    public static final String QUAINTITATIVE_INFO = "quaintitative_info";


    //设备相关
    public static final String AUDIO_PLAY_STATUS = "AUDIO_PLAY_STATUS";
    public static final String FIRST_LOGIN = "first_login";         //第一次登录
    public static final String AUDIO_BOOK_TYPE = "AUDIO_BOOK_TYPE";
    /**
     * The value starts with "add_", like ADDRESS_NAME and ADDRESS_TEL, rather than following the
     * constant's name.
     */
    public static final String ADDRESS_DETAIL = "add_detail";
    public static final String PLAYING_MUSIC = "PLAYING_MUSIC";

    //记录一些Ui刷新的标识
    public static final String UPDATE_VIEW = "UPDATE_VIEW";
    public static final String USER_ID = "user_id";//用户id
    public static final String USER_TYPE = "user_type";//用户类型

    public static final String USER_MERCHANTS_ID = "user_merchants_id";
    public static final String USER_MERCHANTS_PERSONAL_ID = "user_merchants_personal_id";
    public static final String USER_MERCHANTS_NAME = "user_merchants_name";//昵称
    public static final String USER_MERCHANTS_MOBILE = "user_merchants_mobile";//联系方式
    public static final String USER_MERCHANTS_TYPE = "user_merchants_type";//类型
    public static final String USER_MERCHANTS_TAG = "user_merchants_tag";//标签

    /**
     * 用户登录成功后的个人信息
     **/
    public static final String USER_PERSONAL_ID = "user_personal_id";//个人id
    public static final String USER_PERSONAL_NAME = "user_personal_name";//昵称
    public static final String USER_PERSONAL_SEX = "user_personal_sex";//性别
    public static final String USER_PERSONAL_ADDRESS = "user_personal_address";//用户地址
    public static final String USER_PERSONAL_EMAIL = "user_personal_email";//邮箱
    public static final String USER_PERSONAL_TEL = "user_personal_tel";//电话
    public static final String USER_PERSONAL_MOBILE = "user_personal_mobile";//联系方式
    //标签
    public static final String USER_PERSONAL_TAG = "user_personal_tag";
    public static final String USER_PERSONAL_BIRTHDAY = "user_personal_birthday";//生日
    /**
     * FIRST_OPEN stores under "is_first", while FIRST_INFO further down stores under "first_open".
     * They are two different keys despite the similar names.
     */
    public static final String FIRST_OPEN = "is_first";

    //品牌相关
    //品牌信息
    public static final String USER_BRAND_ID = "user_brand_id";
    public static final String USER_BRAND_NAME = "user_brand_name";
    public static final String USER_BRAND_MOBILE = "user_brand_mobile";
    public static final String USER_BRAND_TAG = "user_brand_tag";
    public static final String USER_BRAND_TYPE = "user_brand_type";

    //品牌商店
    public static final String USER_BRAND_PERSONAL_ID = "user_brand_personal_id";
    public static final String USER_BRAND_SHOP_NAME = "user_brand_shop_name";
    public static final String USER_BRAND_SHOP_ID = "user_brand_shop_id";

    /**
     * These three info keys are distinct from the per-field USER_PERSONAL_, USER_BRAND_ and
     * USER_MERCHANTS_ keys above, so writing one leaves the per-field entries untouched.
     */
    public static final String USER_PERSONAL_INFO = "user_personal_info";

    public static final String USER_BRAND_INFO = "user_brand_info";

    public static final String USER_MERCHANTS_INFO = "user_merchants_info";

    //用户身份校验唯一标识
    public static final String USER_VERIFICATION_ID = "user_verification_id";

    //用户登录标识
    public static final String USER_LOGIN = "user_login";

    /**
     * 用户登录成功后的信息
     **/
    public static final String USER_NAME = "user_name";//账号
    public static final String USER_PASSWORD = "user_password";//密码
    public static final String USER_TOKEN = "user_token";//登录凭证

    //音量
    public static final String VOLUME = "volume";

    //地址
    public static final String ADDRESS_NAME = "add_name";
    public static final String ADDRESS_TEL = "add_tel";


    /**
     * HISTORY_KEY and the three history entries below are separate keys, and those three values
     * drop the _INFO suffix that their names carry.
     */
    public static final String HISTORY_KEY = "history_key";

    public static final String HISTORY_CUSTOM_INFO = "history_custom";

    public static final String HISTORY_CLOTHE_INFO = "history_clothe";

    public static final String HISTORY_MATERIAL_INFO = "history_material";


    public static final String WIFI_NAME = "WIFI_NAME";
    public static final String WIFI_PSD = "WIFI_PSD";
    public static final String WIFI_INFO = "WIFI_INFO";

    //口音
    public static final String USER_ACCENT_TYPE = "accent_type";

    //第一次打开软件
    public static final String FIRST_INFO = "first_open";

    /**
     * The four list-editing values share the LIST_EDIT prefix, but LIST_EDIT is a key of its own
     * and not a group for the others, since the stored keys are flat strings.
     */
    public static final String LIST_EDIT = "LIST_EDIT";
    public static final String LIST_EDIT_CLASSIFYID = "LIST_EDIT_CLASSIFYID";
    public static final String LIST_EDIT_ID = "LIST_EDIT_ID";
    public static final String LIST_EDIT_POSITION = "LIST_EDIT_POSITION";

    public static final String PRODUCT_ID = "PRODUCT_ID";

    //音乐播放来源
    public static final String MUSIC_TYPE = "MUSIC_TYPE";

    //播放的位置
    public static final String VOICE_POSITION = "VOICE_POSITION";

    public static final String IMAGE_URL = "IMAGE_URL";

    //设备id
    public static final String DEVICE_ID = "DEVICE_ID";
    //设备sn
    public static final String DEVICE_SN = "DEVICE_SN";

}
