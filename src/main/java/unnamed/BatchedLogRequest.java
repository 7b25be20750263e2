/*
 * Value holder for a list of log requests whose equality and hash code come from the list
 * contents.
 */
package unnamed;

import java.util.ArrayList;

public final class BatchedLogRequest extends v4
{
    public final ArrayList logRequests;
    
    public BatchedLogRequest(final ArrayList logRequests) {
        this.logRequests = logRequests;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof v4) {
            return this.logRequests.equals(((BatchedLogRequest)((v4)o)).logRequests);
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // 1000003 is XORed with the list hash, so two requests with equal lists hash alike.
        return 1000003 ^ this.logRequests.hashCode();
    }
    
    @Override
    public final String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }
}
