/*
 * Keeps a map from each activity's simple class name to a weak reference, plus a TopStackActivity
 * entry for the last resumed activity. The map lives in the companion and is shared through the
 * singleton. It is created only by the constructor, so getInstance must run before activities is
 * touched, or the lateinit access throws. Two live instances of one class share a key, so the
 * later one replaces the earlier.
 */
package app.module.base.util

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityStack {

    init {
        activities = HashMap()
    }

    companion object {
        // 存储活动引用的Map，使用活动的简单类名作为键，使用弱引用保持对活动的引用
        lateinit var activities: MutableMap<String, WeakReference<Activity>>

        // 单例实例，使用Volatile确保线程安全
        @Volatile
        private var instance: ActivityStack? = null

        /**
         * 获取ActivityStack的单例实例
         * @return ActivityStack的单例实例
         */
        fun getInstance(): ActivityStack {
            // 如果实例为空，则使用双重检查锁定确保线程安全
            if (instance == null) {
                synchronized(ActivityStack::class.java) {
                    if (instance == null) {
                        instance = ActivityStack()
                    }
                }
            }
            // Not null here, because the checks above either found instance set or assigned it.
            return instance!!
        }
    }

    /**
     * 将活动添加到活动栈中
     * @param activity 要添加的活动
     */
    fun addActivity(activity: Activity) {
        // 使用活动的简单类名作为键
        val className = activity.javaClass.simpleName
        // 将活动引用存储在Map中
        activities[className] = WeakReference(activity)
    }

    /**
     * 从活动栈中移除指定的活动
     * @param activity 要移除的活动类
     */
    fun removeActivity(activity: Class<*>) {
        // 使用活动的简单类名作为键来移除活动
        activities.remove(activity.simpleName)
    }

    /**
     * 设置当前顶层活动
     * @param activity 要设置为顶层的活动
     */
    fun setTopActivity(activity: Activity) {
        // 使用特定的键存储当前的顶层活动引用，如 "TopStackActivity"
        activities["TopStackActivity"] = WeakReference(activity)
    }
}
