/*
 * Holds three executors for disk work, network work and main-thread delivery, with one shared
 * instance that is built lazily and synchronized so only one is made. The no-argument constructor
 * uses one disk thread, a seven-thread network pool and a Handler that posts to the main looper.
 */
package app.module.base.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors(
    val diskIO: Executor,
    val networkIO: Executor,
    val mainThread: Executor
) {

    constructor() : this(
        Executors.newSingleThreadExecutor(),           // 创建一个单线程执行器，通常用于磁盘 I/O 操作
        Executors.newFixedThreadPool(7),               // 创建一个固定大小为 7 的线程池，用于网络 I/O 操作
        MainThreadExecutor()                           // 使用自定义主线程执行器
    )

    companion object {
        // 使用 lazy 懒加载进行初始化
        private val instanceLazy: Lazy<AppExecutors> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppExecutors()
        }

        // 提供直接访问实例的方法（可供 Java 和 Kotlin 使用）
        fun getInstance(): AppExecutors {
            return instanceLazy.value
        }
    }

    // 自定义的主线程执行器
    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        /**
         * The command is queued and runs later on the main thread, never inline, even when execute
         * is called from the main thread.
         */
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
