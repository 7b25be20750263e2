/*
 * Implements SessionCallback by wrapping each event in a task built from the shared sink,
 * repository, settings and start time, plus often this sender, and handing it to the Job.
 * Lifecycle, status, progress, result, cancel, skip and stop events go straight to client.submit.
 * Text, request, audio, translate and error events go through the PlaybackCore stored in
 * client.value: each is scheduled with a key from Job.keyOf and the scheduler's own low and high
 * priority values. All fields are final and set once in the constructor.
 */
package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

public final class SessionEventSender implements SessionCallback
{
    public final LiveVoiceSession session;
    public final Job client;
    public final BoolCondition sink;
    public final SpeechDiagnostics repository;
    public final VoiceState settings;
    /**
     * Passed unchanged to every task except StatsUpdater, RunnableTask and StopTask.
     */
    public final long startedAt;

    public SessionEventSender( LiveVoiceSession session
                             , Job client
                             , BoolCondition sink
                             , SpeechDiagnostics repository
                             , VoiceState settings
                             , long startedAt )
    {
        this.session = session;
        this.client = client;
        this.sink = sink;
        this.repository = repository;
        this.settings = settings;
        this.startedAt = startedAt;
    }

    @Override
    public final void onProgress( int status, long timestamp, long total, boolean isFinal )
    {
        Job worker = this.client;
        StatsUpdater task
            = new StatsUpdater( this.sink, this.repository, status, isFinal, timestamp, total );
        worker.submit( task );
    }

    @Override
    public final void onStart()
    {
        Job worker = this.client;
        // onStart, onPause and onResume all build a StateChangeTask and differ only in its first
        // argument: 1, 2 and 0 respectively.
        StateChangeTask task
            = new StateChangeTask( 1, this.startedAt, this.sink, this );
        worker.submit( task );
    }

    @Override
    public final void onFinish()
    {
        Job worker = this.client;
        SessionEndTask task
            = new SessionEndTask( this, this.sink, this.repository, this.startedAt, this.settings );
        worker.submit( task );
    }

    @Override
    public final void onResult( ModelNames request, long timestamp, boolean isFinal )
    {
        Job context = this.client;
        DispatchRunnable4
            task = new DispatchRunnable4( this, this.sink, isFinal, this.startedAt, request );
        context.submit( task );
    }

    @Override
    public final void onSendText( String request, String requestId )
    {
        Job context = this.client;
        // Keyed events go through the PlaybackCore held in client.value; the cast throws
        // ClassCastException if another type is stored there.
        PlaybackCore scheduler = (PlaybackCore) context.value;
        // settings comes before startedAt here, selecting a different TranscriptTask constructor
        // than onTranslate, which passes them the other way round.
        TranscriptTask task = new TranscriptTask( this
                                                , this.sink
                                                , this.repository
                                                , request
                                                , requestId
                                                , this.settings
                                                , this.startedAt );
        // Weight 0, keyed by both request and requestId.
        scheduler.schedule( task
                          , 0
                          , Job.keyOf( request, requestId )
                          , scheduler.lowPriority
                          , scheduler.highPriority );
    }

    @Override
    public final void onRequest( String data )
    {
        Job client = this.client;
        PlaybackCore scheduler = (PlaybackCore) client.value;
        SessionTask
            task = new SessionTask( this, this.sink, data, this.startedAt );
        PlaybackCore context = scheduler;
        context.schedule( task
                        , 0
                        , Job.keyOf( data, null )
                        , scheduler.lowPriority
                        , scheduler.highPriority );
    }

    @Override
    public final void onCancel( String data )
    {
        Job client = this.client;
        SessionTask
            task = new SessionTask( this, this.sink, this.repository, this.startedAt );
        client.submit( task );
    }

    @Override
    public final void onAudio( byte[] status, String watermark )
    {
        // Captured when the callback fires, so the task carries the arrival time of the chunk
        // rather than the time it runs.
        long time = SystemClock.elapsedRealtime();
        Job client = this.client;
        PlaybackCore scheduler = (PlaybackCore) client.value;
        // The byte count is the schedule weight, where every other schedule call passes 0; a
        // 3200-byte chunk is scheduled with 3200.
        int pending = status.length;
        AudioInputTask task = new AudioInputTask( this
                                                , this.sink
                                                , this.repository
                                                , status
                                                , this.startedAt
                                                , watermark
                                                , time );
        PlaybackCore context = scheduler;
        // Keyed by the watermark alone.
        context.schedule( task
                        , pending
                        , Job.keyOf( watermark, null )
                        , scheduler.lowPriority
                        , scheduler.highPriority );
    }

    @Override
    public final void onStatus( int target )
    {
        Job context = this.client;
        StatusTask task = new StatusTask( target, this.startedAt, this.sink, this );
        context.submit( task );
    }

    @Override
    public final void onTranslate( String request, String requestId )
    {
        Job client = this.client;
        PlaybackCore scheduler = (PlaybackCore) client.value;
        // startedAt comes before settings here, selecting a different TranscriptTask overload than
        // onSendText.
        TranscriptTask task = new TranscriptTask( this
                                                , this.sink
                                                , this.repository
                                                , request
                                                , requestId
                                                , this.startedAt
                                                , this.settings );
        PlaybackCore context = scheduler;
        context.schedule( task
                        , 0
                        , Job.keyOf( request, requestId )
                        , scheduler.lowPriority
                        , scheduler.highPriority );
    }

    @Override
    public final void onError( String error )
    {
        Job client = this.client;
        PlaybackCore scheduler = (PlaybackCore) client.value;
        RunnableTask task =
            new RunnableTask( this.sink, this.repository, error, 19 );
        PlaybackCore context = scheduler;
        context.schedule( task
                        , 0
                        , Job.keyOf( error, null )
                        , scheduler.lowPriority
                        , scheduler.highPriority );
    }

    @Override
    public final void onPause()
    {
        Job context = this.client;
        StateChangeTask task = new StateChangeTask( 2, this.startedAt, this.sink, this );
        context.submit( task );
    }

    @Override
    public final void onResume()
    {
        Job context = this.client;
        StateChangeTask task = new StateChangeTask( 0, this.startedAt, this.sink, this );
        context.submit( task );
    }

    @Override
    public final void onSkip( String request )
    {
        Job worker = this.client;
        // onSkip and onStop both build a StopTask and differ only in its last argument, 1 versus
        // 0; the skipped request is not passed on.
        StopTask task =
            new StopTask( this.sink, this.repository, 1 );
        worker.submit( task );
    }

    @Override
    public final void onStop()
    {
        Job context = this.client;
        StopTask task =
            new StopTask( this.sink, this.repository, 0 );
        context.submit( task );
    }
}
