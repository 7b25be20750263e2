package unnamed;

import java.util.concurrent.locks.ReentrantLock;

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
                            ReentrantLock lock = ActionBase.lock;
                            lock.lock();
                            ActionBase action;
                            try {
                                action = ActionQueue.awaitNext();
                                if(action == ActionBase.head) {
                                    ActionBase.head = null;
                                    return;
                                }
                            }
                            finally {
                                lock.unlock();
                            }

                            if(action != null) {
                                action.execute();
                            }
                        }
                    }
                    catch(InterruptedException e) {
                    }
                }
            }
            case 1: {
                android.os.Process.setThreadPriority(10);
                super.run();
                return;
            }
            default: {
                android.os.Process.setThreadPriority(19);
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
