package app.module.base.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * ActivityLifecycleTracker类实现了Application.ActivityLifecycleCallbacks接口，
 * 用于跟踪应用程序中活动的生命周期变化，并将它们添加或移除到ActivityStack中。
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * 当一个活动被创建时调用此方法。
     * @param activity 创建的活动实例
     * @param savedInstanceState 保存的实例状态（如果有的话）
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // 将新创建的活动添加到ActivityStack中
        ActivityStack.getInstance().addActivity(activity)
    }

    /**
     * 当一个活动开始时调用此方法。
     * @param activity 开始的活动实例
     */
    override fun onActivityStarted(activity: Activity) {
        // 不做处理
    }

    /**
     * 当一个活动恢复时调用此方法。
     * @param activity 恢复的活动实例
     */
    override fun onActivityResumed(activity: Activity) {
        // 将当前活动设置为顶部活动
        ActivityStack.getInstance().setTopActivity(activity)
    }

    /**
     * 当一个活动暂停时调用此方法。
     * @param activity 暂停的活动实例
     */
    override fun onActivityPaused(activity: Activity) {
        // 不做处理
    }

    /**
     * 当一个活动停止时调用此方法。
     * @param activity 停止的活动实例
     */
    override fun onActivityStopped(activity: Activity) {
        // 不做处理
    }

    /**
     * 当一个活动的实例状态需要保存时调用此方法。
     * @param activity 保存状态的活动实例
     * @param outState 保存状态的Bundle对象
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // 不做处理
    }

    /**
     * 当一个活动被销毁时调用此方法。
     * @param activity 被销毁的活动实例
     */
    override fun onActivityDestroyed(activity: Activity) {
        // 当一个活动被销毁时，从ActivityStack中移除它
        ActivityStack.getInstance().removeActivity(activity.javaClass)
    }
}
