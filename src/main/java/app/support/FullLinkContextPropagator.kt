/*
 * Carries the current thread's trace context into tasks run on other threads. When a runnable is
 * created, the creator's context is stored against it. Just before that runnable runs, the context
 * is installed in the executing thread and the stored entry is dropped. runnableInit must
 * therefore happen before beforeExecute for a context to carry over.
 */
package app.support

import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.CoordinatorThreadSubscriber
import com.taobao.message.kit.util.MessageLog

object FullLinkContextPropagator : CoordinatorThreadSubscriber {
    
    private val currentContext = ThreadLocal<FullLinkContext?>()
    /**
     * The creating and executing threads both touch this map, so every access is synchronized on
     * it.
     */
    private val pendingContexts = LinkedHashMap<BaseRunnable?, FullLinkContext?>()
    
    override fun runnableInit(runnable: BaseRunnable) {
        currentContext.get()?.let { context ->
            synchronized(pendingContexts) {
                pendingContexts[runnable] = context
                MessageLog.i("BaseRunnable", "threadLocal contains fullLinkContext, runnableContextCache.size = ${pendingContexts.size}")
            }
        }
    }
    
    override fun beforeExecute(runnable: BaseRunnable) {
        synchronized(pendingContexts) {
            if (!pendingContexts.containsKey(runnable)) return
            
            currentContext.set(pendingContexts[runnable])
            pendingContexts.remove(runnable)
            MessageLog.i("BaseRunnable", "runnableContextCache contains fullLinkContext, runnableContextCache.size = ${pendingContexts.size}")
        }
    }
}
