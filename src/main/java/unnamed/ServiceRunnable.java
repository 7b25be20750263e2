package unnamed;

import com.calnomex.livevoiceinterpreter.InterpreterService;

/** Runs one interpreter service step on the handler it is posted to; kind 23 reports a failure. */
public final class ServiceRunnable implements Runnable {
    public final InterpreterService service;
    public final Object payload;
    public final int kind;

    public ServiceRunnable(InterpreterService service, Object payload, int kind) {
        this.service = service;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23:
                service.reportFailure((FailureNotice) payload);
                return;
        }
    }
}
