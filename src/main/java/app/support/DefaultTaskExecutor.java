/*
 * Runs tasks on two targets: a main executor that posts to a main-looper Handler, and a single
 * worker thread from a one-thread ExecutorService. The thread factory records each thread it
 * creates in workerThread, so getWorkerThread reports the thread the service is using.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class DefaultTaskExecutor implements TaskExecutor {
   private final Executor mainExecutor;
   private final Handler mainHandler = new Handler(Looper.getMainLooper());
   private final ThreadFactory threadFactory = new ThreadFactory() {
      @Override
      public Thread newThread(@NonNull Runnable runnable) {
         Thread thread = Executors.defaultThreadFactory().newThread(runnable);
         // This is written only when the service creates its thread: on the first executeOnWorker
         // call, or when a replacement thread is made after a task throws. Until then the field
         // holds null.
         DefaultTaskExecutor.this.workerThread = thread;
         return thread;
      }
   };
   private final ExecutorService executorService = Executors.newSingleThreadExecutor(this.threadFactory);
   volatile Thread workerThread;

   public DefaultTaskExecutor() {
      this.mainExecutor = new Executor() {
         @Override
         public void execute(@NonNull Runnable runnable) {
            DefaultTaskExecutor.this.postToMain(runnable);
         }
      };
   }

   @Override
   public Executor getMainExecutor() {
      return this.mainExecutor;
   }

   @Override
   public void executeOnWorker(Runnable runnable) {
      this.executorService.execute(runnable);
   }

   @Override
   @NonNull
   public Thread getWorkerThread() {
      return this.workerThread;
   }

   @Override
   public Executor getWorkerExecutor() {
      return this.executorService;
   }

   public void postToMain(Runnable runnable) {
      this.mainHandler.post(runnable);
   }
}
