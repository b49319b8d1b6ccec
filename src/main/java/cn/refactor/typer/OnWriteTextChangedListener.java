package cn.refactor.typer;

/**
 * @Description: 打字进度监听
 */
public interface OnWriteTextChangedListener {
    /**
     * 写出了第position个字符（从0开始）
     */
    void onChanged(int position);

    /**
     * 全部写完
     */
    void onCompleted();
}
