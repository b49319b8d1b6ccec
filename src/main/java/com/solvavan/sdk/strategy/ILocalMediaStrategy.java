package com.solvavan.sdk.strategy;

import android.content.Context;

import com.solvavan.sdk.strategy.bean.MusicParams;
import com.solvavan.sdk.strategy.bean.Parameters;
import com.solvavan.sdk.strategy.bean.PlayModel;

/**
 * Contract for one media app backend. Every call gets the Context it should launch from. Methods
 * with empty default bodies are optional: a strategy that does not override them silently ignores
 * the command, so callers may invoke them on any strategy. Seek positions are in seconds, and each
 * implementation converts them to the unit its app expects (the video source multiplies by 1000).
 * Index arguments come straight from the parsed voice request. index() is kept only for older
 * callers; chooseByIndex() is the selection path the delegate uses. In playById, epsodeNumber is
 * the episode number. It may be zero or negative when the request carried none. Implementations
 * must tolerate a null or empty sourceId, because the delegate only checks videoId.
 */
public interface ILocalMediaStrategy {

    /**
     * 启动APP
     *
     * @param context 上下文
     */
    void startApp(Context context);

    /**
     * 播放对应的视频
     *
     * @param context    上下文
     * @param parameters {@link Parameters}
     */
    default void play(Context context, Parameters parameters) {

    }

    /**
     * 播放音乐
     *
     * @param context          上下文
     * @param musicParams      {@link MusicParams}
     */
    default void play(Context context, MusicParams musicParams) {

    }

    /**
     * 搜索内容
     *
     * @param context    上下文
     * @param parameters {@link Parameters}
     */
    void search(Context context, Parameters parameters);

    /**
     * 从头播放
     *
     * @param context 上下文
     */
    void startOver(Context context);

    /**
     * 暂停播放
     *
     * @param context 上下文
     */
    void pause(Context context);

    /**
     * 继续播放
     *
     * @param context 上下文
     */
    void resume(Context context);

    /**
     * 下一个视频
     *
     * @param context 上下文
     */
    void next(Context context);

    /**
     * 上一个视频
     *
     * @param context 上下文
     */
    void previous(Context context);

    /**
     * 切换播放模式
     *
     * @param context    上下文
     * @param playModel PlayModel
     */
    void changeModel(Context context, PlayModel playModel);

    /**
     * 增加媒资到收藏列表
     *
     * @param context 上下文
     */
    void favorite(Context context);

    /**
     * 从收藏列表删除媒资
     *
     * @param context 上下文
     */
    void unFavorite(Context context);

    /**
     * 删除播放列表的所有项目
     *
     * @param context 上下文
     */
    void deleteAll(Context context);

    /**
     * 删除媒资
     *
     * @param context 上下文
     * @param index   播放列表index
     */
    void deleteByIndex(Context context, int index);

    /**
     * 退出应用
     *
     * @param context 上下文
     */
    void exit(Context context);

    /**
     * 向前快进
     *
     * @param context  上下文
     * @param position 秒
     */
    void forward(Context context, long position);

    /**
     * 向后快进
     *
     * @param context  上下文
     * @param position 秒
     */
    void backward(Context context, long position);

    /**
     * 向前快进到
     *
     * @param context  上下文
     * @param position 秒
     */
    void forwardTo(Context context, long position);

    /**
     * 向后快进到
     *
     * @param context  上下文
     * @param position 秒
     */
    void backwardTo(Context context, long position);

    /**
     * 全屏播放,toFullScreen
     *
     * @param context 上下文
     */
    default void fullscreen(Context context) {

    }

    /**
     * 退出全屏播放,exitFullScreen
     *
     * @param context 上下文
     */
    default void exitFullscreen(Context context) {

    }

    /**
     * 展现播放记录
     *
     * @param context 上下文
     */
    void showHistory(Context context);

    /**
     * 选择未拆分播放
     *
     * @param context 上下文
     * @param index   未拆分播放列表
     */
    @Deprecated
    void index(Context context, int index);

    /**
     * 选择播放
     *
     * @param context 上下文
     * @param index   播放列表viewIndex
     */
    void chooseByIndex(Context context, int index);

    /**
     * 显示收藏列表
     *
     * @param context 上下文
     */
    void showFavorite(Context context);

    /**
     * 返回到上个页面
     *
     * @param context 上下文
     */
    void back(Context context);

    /**
     * 翻页到下一页
     *
     * @param context 上下文
     */
    void nextPage(Context context);

    /**
     * 翻页到上一页
     *
     * @param context 上下文
     */
    void prePage(Context context);

    /**
     * 提高音量
     *
     * @param context 上下文
     * @param volume  提高音量大小
     */
    void turnUp(Context context, int volume);

    /**
     * 降低音量
     *
     * @param context 上下文
     * @param volume  降低音量大小
     */
    void turnDown(Context context, int volume);

    /**
     * 从媒资ID播放
     *
     * @param context 上下文
     * @param videoId  视频id
     * @param sourceId 视频源id
     * @param epsodeNumber episodeNumber
     */
    void playById(Context context, String videoId, String sourceId, int epsodeNumber);

    /**
     * show play list
     *
     * @param context
     */
    default void showPlayList(Context context) {

    }

    /**
     * hidden play list
     *
     * @param context
     */
    default void hiddenPlayList(Context context) {

    }

    /**
     *  move to front
     * @param context
     */
    default void moveToFront(Context context) {

    }
}
