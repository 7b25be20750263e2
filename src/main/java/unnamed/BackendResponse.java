/*
 * Immutable value that pairs a nonzero status code with a wait in milliseconds before the next
 * request. It provides value equality, hashing and a readable string form.
 */
package unnamed;

public final class BackendResponse {

   public final int status;
   public final long nextRequestWaitMillis;

   public BackendResponse(final long nextRequestWaitMillis, final int status) {
      // A zero status is refused: it is reported through AppLog, then construction fails, because
      // throw null raises a NullPointerException.
      if (status != 0) {
         this.status = status;
         this.nextRequestWaitMillis = nextRequestWaitMillis;
      } else {
         // STEP: protege contra respuestas backend indefinidas
         AppLog.reportNull("Null status");
         throw null;
      }
   }

   @Override
   public final boolean equals(final Object other) {
      if (other != this) {
         // Status is compared through CameraStateUtils.matchesState rather than plain ==, while
         // the wait must be exactly equal.
         if (other instanceof BackendResponse) {
            final BackendResponse response = (BackendResponse) other;
            // STEP: dos respuestas son iguales si status y espera coinciden
            return CameraStateUtils.matchesState(this.status, response.status) && this.nextRequestWaitMillis == response.nextRequestWaitMillis;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // STEP: mezcla status y espera como un solo estado de respuesta
      int statusHash = (CameraStateUtils.decrement(this.status) ^ 1000003) * 1000003;
      long waitMillis = this.nextRequestWaitMillis;
      return (int) (waitMillis >>> 32 ^ waitMillis) ^ statusHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("BackendResponse{status=");
      int statusCode = this.status;
      String statusName;
      // Code 2 prints TRANSIENT_ERROR and 3 prints FATAL_ERROR, 1 prints an empty name, and any
      // other code prints null.
      if (statusCode != 1) {
         if (statusCode != 2) {
            if (statusCode != 3) {
               statusName = "null";
            } else {
               statusName = "FATAL_ERROR";
            }
         } else {
            statusName = "TRANSIENT_ERROR";
         }
      } else {
         statusName = "";
      }

      builder.append(statusName);
      builder.append(", nextRequestWaitMillis=");
      builder.append(this.nextRequestWaitMillis);
      builder.append("}");
      return builder.toString();
   }
}
