/*
 * Types a stored text into the field one character at a time on the main thread. setText stores
 * the text and shows nothing; start, pause, resume and restart drive one Runnable, which a
 * main-looper Handler reposts after each character, with a longer delay after punctuation. Each
 * character is reported to the listener by its index, and the last one also fires onCompleted.
 * stop jumps to the full text without either callback.
 */
package cn.refactor.typer;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * @Description: 打字机效果的EditText：setText给出要写的文字，start后逐字写出，标点停顿更久
 */
public class TyperEditText extends EditText implements ITyperControl {

    /**
     * A character found here makes the next one wait the punctuation interval; the newline counts
     * too.
     */
    private static final String PUNCTUATION = "，。！？、；：,.!?;:\n";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCharacterWriteInterval;
    private int mPunctuationWriteInterval;
    private CharSequence mText = "";
    private int mPosition;
    private boolean mPaused;
    private OnWriteTextChangedListener mListener;

    private final Runnable mWriteRunnable = new Runnable() {
        @Override
        public void run() {
            // Pausing, or having written the whole text, ends the chain here; an empty text writes
            // nothing and reports nothing.
            if (mPaused || mPosition >= mText.length()) {
                return;
            }
            char c = mText.charAt(mPosition);
            mPosition++;
            TyperEditText.super.setText(mText.subSequence(0, mPosition));
            setSelection(mPosition);
            if (mListener != null) {
                mListener.onChanged(mPosition - 1);
            }
            if (mPosition < mText.length()) {
                // The delay follows the character just written: for "好，行", '，' is written and '行'
                // comes 300 ms later with the default intervals.
                mHandler.postDelayed(this, PUNCTUATION.indexOf(c) >= 0 ? mPunctuationWriteInterval : mCharacterWriteInterval);
            } else if (mListener != null) {
                mListener.onCompleted();
            }
        }
    };

    public TyperEditText(Context context) {
        this(context, null);
    }

    public TyperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TyperEditText);
        mCharacterWriteInterval = a.getInt(R.styleable.TyperEditText_characterWriteInterval, 100);
        mPunctuationWriteInterval = a.getInt(R.styleable.TyperEditText_punctuationWriteInterval, 300);
        boolean touchable = a.getBoolean(R.styleable.TyperEditText_touchable, false);
        a.recycle();
        // Unless touchable is set, the field takes no focus and shows no cursor, so only the
        // writer changes its text.
        setFocusable(touchable);
        setFocusableInTouchMode(touchable);
        setCursorVisible(touchable);
    }

    /**
     * 设置要写出的文字，start()后开始写
     */
    public void setText(String text) {
        stop();
        mText = text == null ? "" : text;
        mPosition = 0;
        super.setText("");
    }

    public void setOnWriteTextChangedListener(OnWriteTextChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        mPaused = false;
        // Removing any pending post first keeps a single chain running when start is called twice.
        mHandler.removeCallbacks(mWriteRunnable);
        mHandler.post(mWriteRunnable);
    }

    @Override
    public void stop() {
        mHandler.removeCallbacks(mWriteRunnable);
        mPosition = mText.length();
        super.setText(mText);
    }

    @Override
    public void restart() {
        mPosition = 0;
        super.setText("");
        start();
    }

    @Override
    public void pause() {
        mPaused = true;
        mHandler.removeCallbacks(mWriteRunnable);
    }

    @Override
    public void resume() {
        if (mPaused) {
            start();
        }
    }
}
