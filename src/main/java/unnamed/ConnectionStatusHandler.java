/*
 * Forwards connection outcomes to the o method of the client's i member: handleResult passes the
 * given result through, while isReady passes ConnectionResult.SUCCESS and always returns true.
 */
package unnamed;

public final class ConnectionStatusHandler extends BaseClientHolder {
   public final com.google.android.gms.common.internal.a client2;

   public ConnectionStatusHandler(com.google.android.gms.common.internal.a client, int code) {
      super(client, code, null);
      this.client2 = client;
   }

   @Override
   public final void handleResult(ConnectionResult status) {
      this.client2.i.o(status);
      System.currentTimeMillis();
   }

   @Override
   public final boolean isReady() {
      this.client2.i.o(ConnectionResult.SUCCESS);
      return true;
   }
}
