/*
 * Thread whose run behaviour depends on which constructor built it. The runnable constructor
 * lowers priority to 10 and runs the runnable. The name-only constructor drains okio's
 * AsyncTimeout queue, executing each due action. The thread-group constructor drops to priority 19
 * and waits on itself until interrupted.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

import okio.AsyncTimeout;

public final class PriorityWorkerThread extends Thread {

    public final int mode;

    public PriorityWorkerThread(Runnable runnable, String name) {
        super(runnable, name);
        this.mode = 1;
    }

    public PriorityWorkerThread(String name) {
        super(name);
        this.mode = 0;
    }

    public PriorityWorkerThread(ThreadGroup group, String name) {
        super(group, name);
        this.mode = 2;
    }

    @Override  // java.lang.Thread
    public final void run() {
        switch(this.mode) {
            case 0: {
                // Runs queued actions until the queue hands back the head node.
                while(true) {
                    try {
                        while(true) {
                            // okio keeps the queue and its head node private; a node that is not
                            // an action is that head, handed back once the queue has been idle.
                            ReentrantLock lock = AsyncTimeout.Companion.getLock();
                            // The lock is held only while fetching the next timeout and is
                            // released before execute, so actions never run while holding it.
                            lock.lock();
                            AsyncTimeout action;
                            try {
                                action = AsyncTimeout.Companion.awaitTimeout$okio();
                                // A null result means nothing is due yet, so the loop simply asks
                                // again.
                                if(action != null && !(action instanceof ActionBase)) {
                                    return;
                                }
                            }
                            finally {
                                lock.unlock();
                            }

                            if(action != null) {
                                ((ActionBase) action).execute();
                            }
                        }
                    }
                    catch(InterruptedException e) {
                    }
                }
            }
            case 1: {
                // Android thread priorities run from -20 to 19, with higher numbers meaning lower
                // priority, so 10 is background level.
                android.os.Process.setThreadPriority(10);
                super.run();
                return;
            }
            default: {
                android.os.Process.setThreadPriority(19);
                // Holds this thread's monitor and waits forever; only an interrupt ends the loop
                // and lets run return.
                synchronized(this) {
                    try {
                        while(true) {
                            this.wait();
                        }
                    }
                    catch(InterruptedException e) {
                    }
                }

                return;
            }
        }
    }
}
