/*
 * Drives a vertical, page-at-a-time feed of content items held in mainFeedList, turning each
 * item's provider type into a music, digital-character or news page. Feed changes arrive as
 * LauncheItem commands through updateContentsList, which either replaces the whole list or splices
 * new items in at a target position and then redraws. Each page selection in onPageSelected stops
 * the previous digital character, may report the visit through AzeroHelper, makes the new holder
 * current for the shared SlideMediator and asks for more items near the end. Comment, playback and
 * lifecycle calls from outside are forwarded only to the holder of the selected page.
 */
package com.selritec.azero.azeromobile.ui.activity.slide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvavan.sdk.AzeroManager;
import com.selritec.azero.azeromobile.R;
import com.selritec.azero.azeromobile.common.bean.audio.Content;
import com.selritec.azero.azeromobile.common.bean.audio.Provider;
import com.selritec.azero.azeromobile.common.bean.recommand.RecommandType;
import com.selritec.azero.azeromobile.common.log.DebugLog;
import com.selritec.azero.azeromobile.common.sp.SPStoreKt;
import com.selritec.azero.azeromobile.system.TaAudioManager;
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.CommentViewModel;
import com.selritec.azero.azeromobile.ui.activity.slide.event.PageBackEvent;
import com.selritec.azero.azeromobile.ui.activity.slide.event.PageSlideEvent;
import com.selritec.azero.azeromobile.ui.activity.slide.event.TaSettingEvent;
import com.selritec.azero.azeromobile.ui.activity.slide.media.SlideMediaManager;
import com.selritec.azero.azeromobile.ui.activity.slide.media.SlideMediator;
import com.selritec.azero.azeromobile.ui.activity.slide.rec.AbsViewHolder;
import com.selritec.azero.azeromobile.ui.activity.slide.rec.DigitalViewHolder;
import com.selritec.azero.azeromobile.ui.activity.slide.rec.MusicViewHolder;
import com.selritec.azero.azeromobile.ui.activity.slide.rec.NewsViewHolder;
import com.selritec.azero.azeromobile.utils.AzeroHelper;
import com.selritec.azero.lib_surrogate.response.CommentResponse;
import com.selritec.slideview.VideoPlayAdapter;
import com.selritec.slideview.VideoPlayRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Adapter for the vertical slide feed backed by mainFeedList. View types are SlideViewConstant's
 * music, digital character and news types, as produced by getIntType.
 */
public class MainAdapter extends VideoPlayAdapter<AbsViewHolder> {

    private static final String TAG = "MainAdapter";

    /**
     * Holder of the selected page, taken from the page view's tag in onPageSelected. It stays null
     * until the first selection, which is why the forwarding methods check it.
     */
    private AbsViewHolder mCurrentHolder;
    private Context mContext;
    private SlideMediator mMediator;
    private SlideMediaManager mSlideMediaManager;
    /**
     * Resource id whose next selection should not be reported. It is set by a moving Replace or by
     * updateUnHandlerContent and is cleared by the next onPageSelected, matched or not.
     */
    private String mUnHandlerContent;
    private boolean isTracking;
    private boolean mIsMove;
    /**
     * Index of the selected page. The type, resource-id and guide-page lookups all read it rather
     * than a passed position.
     */
    private int mCurrentPosition = 0;
    private LinkedList<Content> mainFeedList = new LinkedList<>();
    private CommentViewModel mCommentViewModel;
    private LauncheItem curLauncheItem;
    /**
     * Throttle flag for loadMore. It is reset by a timer, not by the arrival of new items.
     */
    private boolean isLoadingMore = false;
    private boolean isShowTaSetting = false;
    private OnPageChangedListener mOnPageChangedListener;
    /**
     * GIF sets handed to DigitalViewHolder.initCharactor. Each holds two drawables in the order
     * they are added in initCharactorGif.
     */
    private ArrayList girl2 = new ArrayList<>();
    private ArrayList girl3 = new ArrayList<>();

    public MainAdapter(Context context, LauncheItem launchItem,
                       CommentViewModel viewModel, VideoPlayRecyclerView recycleView) {
        this.mContext = context;
        this.mCommentViewModel = viewModel;
        curLauncheItem = launchItem;
        // charactorMap is filled here although it is declared further down. Java runs field
        // initializers before the constructor body, so the map already exists.
        updateContentsList(launchItem);
        isShowComments = true;
        // The mediator needs mCommentViewModel, which is assigned above, so this call has to come
        // after that assignment.
        initMediator(mContext, recycleView);

        initCharactorGif();
        isShowTaSetting = TaAudioManager.INSTANCE.getCurTaState().isConnected();

    }

    /**
     * Decodes four GIF resources into the two lists. If a decode throws, the decodes after it are
     * skipped and a list can be left short or empty.
     */
    private void initCharactorGif() {
        try {
            GifDrawable girl2Breath = new GifDrawable(mContext.getResources(), R.drawable.girl2_breath);
            GifDrawable girl2Interactive = new GifDrawable(mContext.getResources(), R.drawable.girl2_interactive);
            girl2.add(girl2Breath);
            girl2.add(girl2Interactive);

            GifDrawable jianghuahudong = new GifDrawable(mContext.getResources(), R.drawable.jianghuahudong);
            GifDrawable boy1Breath = new GifDrawable(mContext.getResources(), R.drawable.boy1_breath);
            girl3.add(boy1Breath);
            girl3.add(jianghuahudong);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;
        AbsViewHolder viewHolder = null;
        // getIntType only returns these three types, so every one it produces has a case here.
        switch (viewType) {
            case SlideViewConstant.TYPE_MUSIC:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_slide_music_layout, viewGroup, false);
                viewHolder = new MusicViewHolder(view, mMediator);
                // The tag lets onPageSelected and onPageUnSelected recover the holder from the
                // bare page View they receive.
                view.setTag(viewHolder);
                break;
            case SlideViewConstant.TYPE_DIGITALCHARACTER:

                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_digiter_man_layout, viewGroup, false);
                viewHolder = new DigitalViewHolder(view, mMediator);
                view.setTag(viewHolder);

                break;
            case SlideViewConstant.TYPE_NEWS:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_slide_news_layout, viewGroup, false);
                viewHolder = new NewsViewHolder(view, mMediator);
                view.setTag(viewHolder);
                break;
        }

        // Each page's TA setting button refreshes the TA state and posts a TaSettingEvent for
        // whoever subscribes on the event bus.
        viewHolder.getTaSetting().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TaAudioManager.INSTANCE.query();
                EventBus.getDefault().post(new TaSettingEvent());
            }
        });
        // Sets the initial visibility at creation. onPageSelected sets it again from the live
        // connection state.
        viewHolder.setTaSettingBtnVisible(TaAudioManager.INSTANCE.getCurTaState().isConnected());

        DebugLog.e(TAG, "onCreateViewHolder view:" + view + ", viewHolder:" + viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AbsViewHolder viewHolder, int i) {
        DebugLog.d(TAG, "onBindViewHolder " + viewHolder + ", position" + i);
        // Binding only happens inside the current list size, so a stale position after a shrink
        // leaves the holder unbound.
        if (curLauncheItem != null && i < getItemCount()) {
            viewHolder.onBindViewHolder(mainFeedList.get(i));
        }

        // Restarts the already selected digital page whenever position 0 is rebound, such as after
        // notifyDataSetChanged.
        if (mCurrentHolder instanceof DigitalViewHolder && i == 0) {
            ((DigitalViewHolder) mCurrentHolder).play();
        }

        if (viewHolder instanceof DigitalViewHolder) {
            DebugLog.d("onBindViewHolder", "position = " + i);
            int random;
            if (charactorMap.get(mainFeedList.get(i).getResourceId()) == null) {
                random = new Random().nextInt(2);
            } else {
                random = charactorMap.get(mainFeedList.get(i).getResourceId());
            }
            DebugLog.e("RCM", " gender=" + SPStoreKt.getSpUserGender() + " getCurrentResourceId=" + getCurrentResourceId());
            // The guide checks look at the item at mCurrentPosition, not at i. A guide page uses
            // girl2, a stored gender equal to the literal uses girl3, and anything else falls back
            // to girl2.
            if (isInGuidePage1() || isInGuidePage2() || isInGuidePage3()) {
                ((DigitalViewHolder) viewHolder).initCharactor(girl2);
            } else if ("女".equals(SPStoreKt.getSpUserGender())) {
                ((DigitalViewHolder) viewHolder).initCharactor(girl3);
            } else {
                ((DigitalViewHolder) viewHolder).initCharactor(girl2);
            }

            // The first item starts its animation as soon as it is bound.
            if (i == 0) {
                ((DigitalViewHolder) viewHolder).play();
            }
        }

    }

    /**
     * Compares the selected item's resource id with one fixed id. The other two guide checks
     * follow the same pattern.
     */
    public boolean isInGuidePage1() {

        return getCurrentResourceId().equals("cId0000000A");
    }

    public boolean isInGuidePage2() {

        return getCurrentResourceId().equals("cId0000000B");
    }

    public boolean isInGuidePage3() {

        return getCurrentResourceId().equals("cId0000000C");
    }

    @Override
    public int getItemCount() {
        return mainFeedList.size();
    }

    /**
     * @param launcherItem 屏幕控制 模版
     */
    public void updateContentsList(LauncheItem launcherItem) {
        if (launcherItem == null) {
            return;
        }
        // The move flag is recorded for every non-empty action except Display, even when the
        // action itself has no list branch below.
        if (!TextUtils.isEmpty(launcherItem.getAction())
                && !launcherItem.getAction().equals(LauncheItem.ScreenAction.Display.name())) {
            boolean isMove = launcherItem.getMove();
            DebugLog.e(TAG, "updateContentsList isMove=" + isMove);
            setMove(isMove);
        }

        Log.e("LAUNCHER_TEMPLATE", "updateContentsList , launcherItem size = " + launcherItem.getContents().size() + ", action = " + launcherItem.getAction());


        if (LauncheItem.ScreenAction.ReplaceAll.name().equals(launcherItem.getAction())) {
            mainFeedList.clear();
            for (int i = 0; i < launcherItem.getContents().size(); i++) {
                Log.e("LAUNCHER_TEMPLATE", "updateContentsList , mainFeedList add item " + launcherItem.getContents().get(i).getTitle());
                mainFeedList.add(launcherItem.getContents().get(i));
                if (launcherItem.getContents().get(i).getTitle() != null && launcherItem.getContents().get(i).getTitle().contains("AzeroDigitalCharacter")) {
                    // nextInt(2) yields 0 or 1, so each digital-character title stores 2 or 3
                    // under its resource id.
                    charactorMap.put(launcherItem.getContents().get(i).getResourceId(), new Random().nextInt(2) + 2);
                }
            }
            refreshView(launcherItem);
        } else if (LauncheItem.ScreenAction.Replace.name().equals(launcherItem.getAction())) {
            // Without a state, targetPosition stays -1 and the return below drops the whole
            // command.
            int targetPosition = -1;
            if (launcherItem.getState() != null) {
                targetPosition = launcherItem.getState().getTargetPosition();
            }

            Log.d(TAG, "handle Replace  " + targetPosition);

            if (targetPosition < 0) {
                return;
            }

            LinkedList<Content> tempList = new LinkedList<>();
            // Keeps the first targetPosition items of the old list. A shorter list copies all it has,
            // and the size check below then asks for a full screen. An empty list copies nothing.
            if (mainFeedList.size() > 0) {
                for (int i = 0; i < targetPosition && i < mainFeedList.size(); i++) {
                    tempList.add(mainFeedList.get(i));
                }
            }

            // Old items at and after targetPosition are discarded. With 5 old items,
            // targetPosition 3 and 2 new contents, tempList keeps old 0..2, then gets new items at
            // 3 and 4, ending with 5 items.
            for (int i = 0; i < launcherItem.getContents().size(); i++) {
                if (launcherItem.getContents().isEmpty() || launcherItem.getContents().size() < i - 1) {
                    break;
                }
                // Each new item must land exactly at targetPosition + i. Any gap sends a full
                // Launcher screen request and leaves mainFeedList unchanged.
                if (tempList.size() == targetPosition + i) {
                    tempList.add(targetPosition + i, launcherItem.getContents().get(i));
                    if (launcherItem.getContents().get(i).getTitle() != null && launcherItem.getContents().get(i).getTitle().contains("AzeroDigitalCharacter")) {
                        charactorMap.put(launcherItem.getContents().get(i).getResourceId(), new Random().nextInt(2) + 2);
                    }
                } else {
                    AzeroHelper.INSTANCE.acquireScreen(SlideViewModel.ScreenAction.Launcher.name(), "", 0);
                    return;
                }
            }


            // The list is only replaced after every insert has succeeded, so a failed splice never
            // leaves a half-updated feed.
            mainFeedList.clear();
            mainFeedList.addAll(tempList);
            if (launcherItem.getMove() && launcherItem.getContents() != null && launcherItem.getContents().size() > 0) {
                // Marks the first inserted item so that when the page moves onto it,
                // onPageSelected skips its acquire report.
                updateUnHandlerContent(launcherItem.getContents().get(0).getResourceId());
            }
            // Tells subscribers where the splice began and whether the view should move there.
            EventBus.getDefault().post(new PageBackEvent(targetPosition, launcherItem.getMove()));
            //更新页面
            refreshView(launcherItem);
        }
    }

    /**
     * Stores the command as the current item and redraws every page. Bound holders are rebound
     * against the new list.
     */
    private void refreshView(LauncheItem launcherItem) {
        Log.e("MainAdapter", "updateContentsList end, mainFeedList size = " + mainFeedList.size());
        for (Content content : mainFeedList) {
        }
        curLauncheItem = launcherItem;
        notifyDataSetChanged();
    }

    /**
     * Maps a digital-character resource id to 2 or 3. It is filled by both list branches of
     * updateContentsList.
     */
    private HashMap<String, Integer> charactorMap = new HashMap();

    @Override
    public int getItemViewType(int position) {

        // Positions past the end of the feed fall back to the music type.
        if (position < mainFeedList.size()) {
            return getIntType(mainFeedList.get(position).getProvider().getType());
        }
        return SlideViewConstant.TYPE_MUSIC;
    }

    @Override
    public void onPageSelected(int position, View view) {
        // getmCurrentType here still reflects the previous page, because mCurrentPosition is
        // updated further down.
        DebugLog.d(TAG, "onPageSelected " + position + ", is digitalcharacter = " + (getmCurrentType() == SlideViewConstant.TYPE_DIGITALCHARACTER) + "  misMove=" + mIsMove);

        // position must be inside mainFeedList. get throws otherwise.
        Content curContent = mainFeedList.get(position);
        DebugLog.e(TAG, "当前播放的是 " + curContent);
        // Skipped only on the very first selection of page 0. Otherwise, if the outgoing page is a
        // digital character, its text is cleared, its animation stopped and TTS halted before the
        // new page takes over.
        if (position != 0 || mCurrentPosition != 0) {
            if (null != mCurrentHolder) {
                if (mCurrentHolder instanceof DigitalViewHolder) {

                    ((DigitalViewHolder) mCurrentHolder).updateTtsText("");
                    ((DigitalViewHolder) mCurrentHolder).stop();
                    AzeroManager.getInstance().stopTts();
                }
            }
        }

        // Moving to a lower index counts as Previous. Moving up or reselecting the same index
        // counts as Next.
        String acquireType = SlideViewModel.AcquireType.Next.name();
        if (position < mCurrentPosition) {
            acquireType = SlideViewModel.AcquireType.Previous.name();
        }

        mCurrentPosition = position;
        DebugLog.d(TAG, "onPageSelected mUnHandlerContent " + mUnHandlerContent + " resourceId=" + curContent.getResourceId());

        // && binds before ||, so no report is sent when the page matches the unhandled id or when
        // it is page 0. Page 0 is reported separately below.
        if (!TextUtils.isEmpty(mUnHandlerContent) && mUnHandlerContent.equals(curContent.getResourceId()) || mCurrentPosition == 0) {
            DebugLog.d(TAG, "not need report acquire ");
        } else {
            DebugLog.d(TAG, "need to report acquire ");
            DebugLog.e("RCM", "acquireAction11111111111............");
            //上报屏幕
            AzeroHelper.INSTANCE.acquireAction(SlideViewModel.ScreenAction.Acquire.name(), curContent.getResourceId(), position, acquireType);
        }

        // The marker is consumed once, whether or not it matched.
        mUnHandlerContent = null;
        mCurrentHolder = (AbsViewHolder) view.getTag();
        // getmCurrentType reads the already updated mCurrentPosition. The digital character type always creates a
        // DigitalViewHolder, which makes the cast hold.
        if (getmCurrentType() == SlideViewConstant.TYPE_DIGITALCHARACTER) {
            ((DigitalViewHolder) mCurrentHolder).resetText();

            // For page 0 this is the only acquire report, and it is sent only when the item has
            // guide words.
            if (position == 0) {
                ((DigitalViewHolder) mCurrentHolder).play();
                if (mainFeedList.get(position).getGuideWords().size() > 0) {
                    DebugLog.d("RCM", "acquireAction22222222............");
                    //上报操作事件
                    AzeroHelper.INSTANCE.acquireAction(SlideViewModel.ScreenAction.Acquire.name(), curContent.getResourceId(),
                            0, acquireType);

                }
            }

            List<String> guideWords = mainFeedList.get(position).getGuideWords();
            // Guide words are shown when present. Otherwise the holder falls back to its own TTS
            // content.
            if (guideWords.size() > 0) {
                ((DigitalViewHolder) mCurrentHolder).updateGuideWords(guideWords);
            } else {
                ((DigitalViewHolder) mCurrentHolder).updateTtsContent();
            }
        }
        mCurrentHolder.onPageSelected();
        // Every holder shares this single mediator, so it must be pointed at the new page for
        // playback and scroll handling.
        mMediator.setViewHolder(mCurrentHolder);
        Provider provider = curContent.getProvider();
        if (provider != null) {
            // Nothing is posted when the item has no provider.
            EventBus.getDefault().post(new PageSlideEvent(provider.getType()));
        }

        isShowTaSetting = TaAudioManager.INSTANCE.getCurTaState().isConnected();
        if (isShowTaSetting) {
            mCurrentHolder.setTaSettingBtnVisible(true);
        } else {
            mCurrentHolder.setTaSettingBtnVisible(false);
        }
        // Fetches more content on the second-to-last page. With 10 items, selecting index 8
        // triggers loadMore.
        if (position == mainFeedList.size() - 2) {
            DebugLog.d(TAG, "need to loadmore");
            loadMore();
        }
        TaAudioManager.INSTANCE.query();
        if (mOnPageChangedListener != null) {
            // The listener runs last, after the new holder and all reports are in place.
            mOnPageChangedListener.onPageChanged();
        }
    }

    @Override
    public void onPageUnSelected(int position, View view) {
        DebugLog.d(TAG, "onPageUnSelected pos: " + position);
        ((AbsViewHolder) view.getTag()).onPageUnSelected();
    }

    /**
     * Derived from mCurrentPosition, so it changes as soon as onPageSelected updates that index.
     */
    public int getmCurrentType() {
        return getItemViewType(mCurrentPosition);
    }

    /**
     * Returns an empty string when mCurrentPosition is outside the feed, so callers get a non-null
     * result for those cases.
     */
    public String getCurrentResourceId() {

        String curResourceId = "";
        if (mainFeedList != null && mainFeedList.size() > mCurrentPosition) {
            curResourceId = mainFeedList.get(mCurrentPosition).getResourceId();
        }

        return curResourceId;
    }

    /**
     * 加载推荐
     */
    public void loadRecommands() {
        DebugLog.d(TAG, "loadRecommands ");
        if (mainFeedList.size() > 0) {
            if (mainFeedList.size() > mCurrentPosition) {
                AzeroHelper.INSTANCE.acquireScreen(SlideViewModel.ScreenAction.AcquireRelatedList.name(), mainFeedList.get(mCurrentPosition).getResourceId(), mCurrentPosition);
            }
        }
    }

    public int getPosition() {
        return mCurrentPosition;
    }

    private boolean isShowComments;

    /**
     * The flag and the button are only updated once a page is selected. Earlier calls are ignored.
     */
    public void showTaSetting(boolean showSetting) {
        if (mCurrentHolder != null) {
            isShowTaSetting = showSetting;
            mCurrentHolder.setTaSettingBtnVisible(isShowTaSetting);
        }
    }


    /**
     * Read and cleared by the next onPageSelected.
     */
    public void updateUnHandlerContent(String mUnHandlerContent) {
        this.mUnHandlerContent = mUnHandlerContent;
    }

    public void setMove(boolean mMove) {
        mIsMove = mMove;
    }

    /**
     * Wires the media manager and mediator to each other and lets the mediator follow recycler
     * scrolls. init runs before the mediator is built around the manager.
     */
    private void initMediator(Context context, VideoPlayRecyclerView recycleView) {
        mSlideMediaManager = new SlideMediaManager();
        mSlideMediaManager.init();
        mMediator = new SlideMediator(context, mSlideMediaManager);
        mMediator.setCommentViewModel(mCommentViewModel);
        recycleView.addOnScrollListener(mMediator);
        mSlideMediaManager.setMediator(mMediator);
    }


    /**
     * Unknown, "other" and null types all map to the music layout.
     */
    private int getIntType(String type) {
        if (RecommandType.music.name().equals(type)) {
            return SlideViewConstant.TYPE_MUSIC;
        } else if (RecommandType.digitalCharacter.name().equals(type)) {
            return SlideViewConstant.TYPE_DIGITALCHARACTER;
        } else if (RecommandType.news.name().equals(type)) {
            return SlideViewConstant.TYPE_NEWS;
        } else if (RecommandType.other.name().equals(type)) {

        }
        return SlideViewConstant.TYPE_MUSIC;
    }

    /**
     * Comment results go only to the selected page's holder and are dropped before the first
     * selection.
     */
    public void handleComments(List<CommentResponse.CommentsBean> commentList) {

        if (mCurrentHolder != null) {
            mCurrentHolder.handleComment(commentList);
        }
    }

    /**
     * This method and the two below act only when the selected page is a digital character. For
     * any other page they do nothing.
     */
    public void updateCharactorTtsText(String ttsText) {

        if (mCurrentHolder instanceof DigitalViewHolder) {
            ((DigitalViewHolder) mCurrentHolder).updateTtsText(ttsText);
        }
    }

    public void playCharactor() {
        if (mCurrentHolder instanceof DigitalViewHolder) {
            ((DigitalViewHolder) mCurrentHolder).play();
        }
    }

    public void stopCharactor() {
        if (mCurrentHolder instanceof DigitalViewHolder) {
            ((DigitalViewHolder) mCurrentHolder).stop();
        }
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    /**
     * Requests comments for a resource and position through the shared view model.
     */
    private void loadComments(String resourceId, int position) {

        mCommentViewModel.requestCommentList(resourceId, position);
    }


    /**
     * Bound to the main looper, so the loadMore reset runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Asks for items to be appended after the current end, using the selected item as context.
     * Further calls are refused until the 5000 ms timer clears the flag, so at most one request
     * goes out per window.
     */
    public void loadMore() {
        if (!isLoadingMore) {
            isLoadingMore = true;
            // The list size is the index the new items should start at. With 10 items they begin
            // at 10.
            int targetPosition = mainFeedList.size();
            DebugLog.d(TAG, "loadMore target position:" + targetPosition);
            AzeroHelper.INSTANCE.acquireScreen(SlideViewModel.ScreenAction.AcquireList.name(),
                    mainFeedList.get(mCurrentPosition).getResourceId(), targetPosition);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoadingMore = false;
                }
            }, 5000);
        } else {
            DebugLog.d(TAG, "loading more, return");
        }
    }

    /**
     * Favorite and cancel results are forwarded like comments and are lost if no page is selected.
     */
    public void handleFavroriteComments(boolean success) {
        DebugLog.d(TAG, "handleFavroriteComments ");
        if (mCurrentHolder != null) {
            mCurrentHolder.handleFavroriteComments(success);
        }
    }

    public void handleCancelComments(boolean success) {
        DebugLog.d(TAG, "handleCancelComments ");
        if (mCurrentHolder != null) {
            mCurrentHolder.handleCancelComments(success);
        }
    }

    public void handleCommentCommitSuc(CommentResponse.CommentsBean comment) {
        DebugLog.d(TAG, "handleCommentCommitSuc ");
        if (mCurrentHolder != null) {
            mCurrentHolder.handleCommentCommitSuc(comment);
        }
    }

    /**
     * Pauses the selected holder and tells the mediator its screen is hidden. onResume reverses
     * both.
     */
    public void onPause() {
        DebugLog.d(TAG, "onPause ");
        if (mCurrentHolder != null) {
            mCurrentHolder.onPause();
        }
        mMediator.setFragmentShow(false);
    }

    public void onResume() {
        DebugLog.d(TAG, "onResume " + "getCurrentResourceId=" + getCurrentResourceId());
        if (mCurrentHolder != null) {
            mCurrentHolder.onResume();
            if (mCurrentHolder instanceof DigitalViewHolder) {

                // Reapplies the same GIF choice as onBindViewHolder, so a gender change made while
                // paused shows up on return.
                if (isInGuidePage1() || isInGuidePage2() || isInGuidePage3()) {
                    ((DigitalViewHolder) mCurrentHolder).initCharactor(girl2);

                } else if ("女".equals(SPStoreKt.getSpUserGender())) {
                    ((DigitalViewHolder) mCurrentHolder).initCharactor(girl3);
                } else {
                    ((DigitalViewHolder) mCurrentHolder).initCharactor(girl2);
                }
            }

        }
        mMediator.setFragmentShow(true);
    }

    /**
     * Frees the media manager created in initMediator.
     */
    public void release() {
        mSlideMediaManager.release();
    }

    /**
     * Called at the end of each onPageSelected.
     */
    public interface OnPageChangedListener {
        void onPageChanged();
    }
}
