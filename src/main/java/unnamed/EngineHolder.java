/*
 * Holds one ApiManager in a final public field named engine.
 */
package unnamed;

public final class EngineHolder {
    public final ApiManager engine;

    public EngineHolder(ApiManager apiManager) {
        this.engine = apiManager;
    }
}
