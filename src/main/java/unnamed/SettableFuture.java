package unnamed;

public final class SettableFuture extends ResultFutureBase {

  // Completes with the shared null result; the argument is not stored.
  public boolean set(Object value) {
    if (ResultFutureBase.VALUE_UPDATER.compareAndSetValue(this, null, ResultFutureBase.NULL_VALUE)) {
      ResultFutureBase.complete(this);
      return true;
    }
    return false;
  }

	@Override
	public final boolean setException(Throwable throwable) {
		throw null;
	}
}
