/*
 * Plain mutable holder: six public fields, no behavior or validation.
 */
package unnamed;

public final class RequestParams {
    public int type;
    public TokenInfo token;
    public int start;
    public int end;
    public int size;
    public int flags;
}
