package cn.refactor.typer;

/**
 * @Description: 打字控制器接口
 */
public interface ITyperControl
{
    /**
     * 开始
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 重新开始
     */
    void restart();

    /**
     * 暂停
     */
    void pause();

    /**
     * 继续
     */
    void resume();
}
