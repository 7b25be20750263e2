/*
 * Turns a finished task result into a telemetry event and posts it to the manager's handler as
 * message 18. onResult gives up early when reporting is off, when the root config disables
 * invocation telemetry, when no client record exists for the key, or when the client is not the
 * gms internal type. Per-method settings from findThrottleConfig can veto the report or replace
 * the timing flag and the batch limit. Without a root config, fixed defaults apply.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;

public final class ConnectionFailureReporter implements ResultCallback {
  public final ApiManager clientManager;
  public final int apiId;
  public final LookupKey clientKey;
  public final long timeoutMillis;
  public final long startRealtime;

  public ConnectionFailureReporter(ApiManager apiManager, int apiId, LookupKey lookupKey, long timeoutMillis,
                                   long startRealtime) {
    this.clientManager = apiManager;
    this.apiId = apiId;
    this.clientKey = lookupKey;
    this.timeoutMillis = timeoutMillis;
    this.startRealtime = startRealtime;
  }

  @Override
  public final void onResult(TaskResult taskResult) {
    if (!this.clientManager.isReportingEnabled()) {
      return;
    }
    RootTelemetryConfiguration rootConfig =
        (RootTelemetryConfiguration) LiveSessionAdapter.getInstance().target;
    // A missing root config counts as enabled, so reports still go out using the defaults set
    // further down.
    if (rootConfig == null || rootConfig.invocationTelemetryEnabled) {
      ApiManager apiManager = this.clientManager;
      LookupKey lookupKey = this.clientKey;
      ClientRecord clientRecord
          = (ClientRecord) apiManager.clients.get(lookupKey);
      if (clientRecord != null) {
        ApiClient apiClient = clientRecord.client;
        if (apiClient instanceof com.google.android.gms.common.internal.a) {
          com.google.android.gms.common.internal.a gmsClient = (com.google.android.gms.common.internal.a) apiClient;
          long timeout = this.timeoutMillis;
          int errorCode = 0;
          boolean timingEnabled;
          // Timing is wanted only when the stored timeout value is positive; root and method
          // settings may still switch it off.
          if (timeout > 0) {
            timingEnabled = true;
          } else {
            timingEnabled = false;
          }
          int clientVersion = gmsClient.p;
          int statusCode = 100;
          int configVersion;
          int batchPeriod;
          int batchLimit;
          if (rootConfig != null) {
            timingEnabled &= rootConfig.timingTelemetryEnabled;
            batchPeriod = rootConfig.batchPeriodMillis;
            batchLimit = rootConfig.maxBatchSize;
            configVersion = rootConfig.version;
            // When the client's u is set and f() returns false, the method config must pass
            // findThrottleConfig or nothing is reported. It then decides timing and the batch
            // limit, while batchPeriod and the version stay from the root config.
            if (gmsClient.u != null && !gmsClient.f()) {
              ParcelableSettings methodConfig =
                  findThrottleConfig(clientRecord, gmsClient, this.apiId);
              if (methodConfig == null) {
                return;
              }
              timingEnabled = methodConfig.visible && this.timeoutMillis > 0;
              batchLimit = methodConfig.maxCount;
            }
          } else {
            // Defaults without a root config: version 0, batch limit 100, batch period 5000.
            configVersion = 0;
            batchLimit = 100;
            batchPeriod = 5000;
          }
          ApiManager manager = this.clientManager;
          int elapsedMillis = -1;
          // Success gives status 0 and error 0, and cancellation keeps status 100 with error -1.
          // An ApiException gives its status code and the connection error code, or -1 when there
          // is none; any other failure gives 101 and -1.
          if (taskResult.isSuccessful()) {
            statusCode = 0;
          } else if (!taskResult.canceled) {
            Exception exception = taskResult.getException();
            if (exception instanceof ApiException) {
              Status status = ((ApiException) exception).status;
              statusCode = status.G;
              ConnectionResult connectionResult = status.J;
              if (connectionResult != null) {
                errorCode = connectionResult.errorCode;
              } else {
                errorCode = -1;
              }
            } else {
              statusCode = 101;
              errorCode = -1;
            }
          } else {
            errorCode = -1;
          }
          long startMillis;
          long currentMillis;
          if (timingEnabled) {
            startMillis = this.timeoutMillis;
            long realtimeStart = this.startRealtime;
            currentMillis = System.currentTimeMillis();
            // Elapsed time comes from the monotonic clock and is cast to int: a start of 10000 and
            // a current value of 12500 give 2500. Without timing it stays -1 and both times are 0.
            elapsedMillis = (int) (SystemClock.elapsedRealtime() - realtimeStart);
          } else {
            startMillis = 0L;
            currentMillis = 0L;
          }
          TelemetryEvent event =
              new TelemetryEvent(this.apiId, statusCode, errorCode, startMillis, currentMillis, null, null,
                  clientVersion, elapsedMillis);
          ReportMessage message = new ReportMessage(event, configVersion, batchPeriod, batchLimit);
          Handler handler = manager.handler;
          // The report is not sent here; it is posted through the manager's handler as message 18.
          handler.sendMessage(handler.obtainMessage(18, message));
        }
      }
    }
  }

  // Returns the method telemetry config when the method key passes the allow/deny lists
  // and the client's invocation count is below the batch limit, else null.
  public static ParcelableSettings findThrottleConfig(
      ClientRecord clientRecord, com.google.android.gms.common.internal.a gmsClient, int methodKey) {
    ParcelableSettings config;
    ClientConfig clientConfig = gmsClient.u;
    if (clientConfig == null) {
      config = null;
    } else {
      config = clientConfig.telemetryConfiguration;
    }
    if (config == null || !config.enabled) {
      return null;
    }
    int[] allowedKeys = config.primaryIds;
    // An allow list, when present, wins and the deny list is then never checked. With primaryIds
    // {3, 7}, key 5 is rejected and key 7 goes on to the count check.
    if (allowedKeys != null) {
      int index = 0;
      while (true) {
        if (index >= allowedKeys.length) {
          return null;
        }
        if (allowedKeys[index] == methodKey) {
          break;
        }
        index++;
      }
    } else {
      int[] blockedKeys = config.secondaryIds;
      if (blockedKeys != null) {
        for (int index = 0; index < blockedKeys.length; index++) {
          if (blockedKeys[index] == methodKey) {
            return null;
          }
        }
      }
    }
    // The count must be strictly below maxCount, so with maxCount 10 a count of 10 returns null.
    if (clientRecord.invocationCount < config.maxCount) {
      return config;
    }
    return null;
  }
}
