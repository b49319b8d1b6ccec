package com.selritec.azero.azeromobile.ui.activity.tags

/**
 *  标签页面状态.
 *
 *  ViewModel将异步业务逻辑转为观察者对象的数据，界面根据不同的数据状态, 在UI上进行相应的
 * 操作, 为此抽象出此[TagsViewState]

 * @property isLoading Boolean 加载状态, 可用于显示加载弹窗
 * @property isUpdateSuccess Boolean 标签更新状态
 * @property throwable : Throwable?( 可能存在的异常)
 * @property isUpdate Boolean? 是否由标签更新得到的状态
 */
data class TagsViewState(
    val isLoading: Boolean,
    val isUpdateSuccess: Boolean,
    val throwable: Throwable?,
    val isUpdate: Boolean? = false
) {

    companion object {

        /**
         * Idle, with no error and no successful update; isUpdate takes its default false, so a
         * fresh screen never reads as an update result.
         */
        fun initial(): TagsViewState = TagsViewState(
            isLoading = false,
            isUpdateSuccess = false,
            throwable = null
        )

    }

}
