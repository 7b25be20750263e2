package unnamed;

public abstract class TaskHandler {
    public static final DefaultTaskHandler defaultInstance = new DefaultTaskHandler();

    public abstract void execute(Http2Stream stream);

    public void handle(Connection conn, FrameToken await) {
        await.getClass();
    }
}
