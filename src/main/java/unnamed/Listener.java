package unnamed;

public interface Listener {

  void onResult(QueryResult result);
}
