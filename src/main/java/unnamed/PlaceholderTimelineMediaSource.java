package unnamed;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

@Deprecated
public final class PlaceholderTimelineMediaSource extends BaseMediaSource {

  private final boolean lazyPrepare;
  private final com.google.android.exoplayer2.Timeline.Window periodWindow;
  private final com.google.android.exoplayer2.Timeline.Period periodBuffer;

  private MaskingTimeline maskingTimeline;
  @Nullable
  private MediaPeriodWrapper pendingMediaPeriod;

  private boolean maskingInitialized;
  private boolean prepareRequested;
  private boolean timelineAssigned;

  /**
   * Creates a new instance.
   * <p>
   * When {@code lazyPrepare} is set and the wrapped source has a single window, the wrapped source
   * is only prepared once the first period is created.
   */
  public PlaceholderTimelineMediaSource(final WrappedMediaSource mediaSource,
      final boolean lazyPrepare) {

    super(mediaSource);

    this.lazyPrepare = lazyPrepare && mediaSource.isSingleWindow();
    this.periodWindow = new com.google.android.exoplayer2.Timeline.Window();
    this.periodBuffer = new com.google.android.exoplayer2.Timeline.Period();

    final com.google.android.exoplayer2.Timeline currentTimeline = mediaSource.getInitialTimeline();

    if (currentTimeline != null) {

      this.maskingTimeline = MaskingTimeline
          .create(currentTimeline, /* periodUid=*/ null, /* thisPeriodUid=*/ null);

      this.maskingInitialized = true;

    } else {

      this.maskingTimeline = MaskingTimeline
          .createWithPlaceholder(mediaSource.getMediaItem());

    }
  }

  /**
   * Replaces the original period uid of the given id by the placeholder uid.
   */
  @Override
  @Nullable
  protected WrappedMediaSource.MediaPeriodId maskPeriodId(final WrappedMediaSource.MediaPeriodId id) {
    return id.copyWithPeriodUid(maskPeriodUid(id.periodUid));
  }

  /**
   * Updates the masking timeline for the wrapped source's new timeline and creates the pending
   * period once a timeline is known.
   */
  @Override
  protected void onSourceTimelineChanged(final com.google.android.exoplayer2.Timeline realTimeline) {

    @Nullable
    WrappedMediaSource.MediaPeriodId newPeriodId = null;

    if (timelineAssigned) {

      maskingTimeline = maskingTimeline.withTimeline(realTimeline);

      if (pendingMediaPeriod != null) {
        updatePendingPosition(pendingMediaPeriod.getPreparePositionOverrideUs());
      }

    } else if (realTimeline.u()) {

      maskingTimeline = maskingInitialized
          ? maskingTimeline.withTimeline(realTimeline)
          : MaskingTimeline.create(realTimeline,
              com.google.android.exoplayer2.Timeline.Window.Y_2,
              MaskingTimeline.placeholderUid);

    } else {

      realTimeline.getWindow(/* windowindex=*/ 0, periodWindow);

      long defaultPositionUs = periodWindow.e();
      final Object windowUid = periodWindow.a;

      @Nullable
      final MediaPeriodWrapper mediaPeriod = pendingMediaPeriod;

      if (mediaPeriod != null) {

        long mediaPeriodPositionUs = mediaPeriod.getPreparePositionUs();

        maskingTimeline.getPeriodByUid(
            pendingMediaPeriod.id.periodUid,
            periodBuffer);

        mediaPeriodPositionUs += periodBuffer.q();

        if (mediaPeriodPositionUs
            != maskingTimeline.getWindow(/* windowIndex=*/ 0, periodWindow).e()) {

          defaultPositionUs = mediaPeriodPositionUs;
        }
      }

      final Pair<Object, Long> defaultPeriodDurationUs = realTimeline.n(
          periodWindow,
          periodBuffer,
          /* windowIndex= */ 0,
          defaultPositionUs);

      final Object periodUid = defaultPeriodDurationUs.first;
      final long periodDurationUs = defaultPeriodDurationUs.second;

      maskingTimeline = maskingInitialized ? maskingTimeline.withTimeline(realTimeline)
          : MaskingTimeline.create(realTimeline, windowUid, periodUid);

      if (mediaPeriod != null) {

        updatePendingPosition(periodDurationUs);

        newPeriodId = mediaPeriod.id.copyWithPeriodUid(unmaskPeriodUid(mediaPeriod.id.periodUid));
      }
    }

    this.maskingInitialized = true;
    this.timelineAssigned = true;

    refreshSourceInfo(maskingTimeline);

    if (newPeriodId != null) {
      Assertions.checkNotNull(this.pendingMediaPeriod).createPeriod(newPeriodId);
    }
  }

  @Override
  public void prepareSource() {
    if (!lazyPrepare) {
      prepareRequested = true;
      prepareChildSource();
    }
  }

  @Override
  public void releaseSourceInternal() { }

  @Override
  public MediaPeriodWrapper createPeriod(
          final WrappedMediaSource.MediaPeriodId id,
          final Allocator allocator,
          final long startPositionUs
  ) {

    MediaPeriodWrapper mediaPeriod = new MediaPeriodWrapper(
            id,
            allocator,
            startPositionUs);

    mediaPeriod.setMediaSource(mediaSource);

    if (timelineAssigned) {

      mediaPeriod.createPeriod(id.copyWithPeriodUid(unmaskPeriodUid(id.periodUid)));

    } else {

      this.pendingMediaPeriod = mediaPeriod;

      if (!this.prepareRequested) {

        this.prepareRequested = true;

        prepareChildSource();
      }
    }

    return mediaPeriod;
  }

  public com.google.android.exoplayer2.Timeline getTimeline() {
    return maskingTimeline;
  }

  @Override
  public void releasePeriod(MediaPeriodInterface mediaPeriod) {

    ((MediaPeriodWrapper) mediaPeriod).releasePeriod();

    if (mediaPeriod == pendingMediaPeriod) {
      pendingMediaPeriod = null;
    }
  }

  @Override
  public void resetSource() {

    this.timelineAssigned = false;
    this.prepareRequested = false;

    super.resetSource();
  }

  private Object maskPeriodUid(final Object periodUid) {
    return maskingTimeline.originalPeriodUid != null
        && maskingTimeline.originalPeriodUid.equals(periodUid)
        ? MaskingTimeline.placeholderUid
        : periodUid;
  }

  private Object unmaskPeriodUid(final Object periodUid) {
    return maskingTimeline.originalPeriodUid != null
        && periodUid.equals(MaskingTimeline.placeholderUid)
        ? maskingTimeline.originalPeriodUid
        : periodUid;
  }

  private void updatePendingPosition(final long timeUs) {

    @Nullable
    final MediaPeriodWrapper mediaPeriod = pendingMediaPeriod;

    final int periodIndex = maskingTimeline.getIndexOfPeriod(
        mediaPeriod.id.periodUid);

    if (periodIndex == com.google.android.exoplayer2.C.INDEX_UNSET) {
      return;
    }

    final long periodDuration = maskingTimeline
        .getPeriod(/* periodIndex=*/ periodIndex, periodBuffer).d;

    mediaPeriod.overridePreparePositionUs(periodDuration != com.google.android.exoplayer2.C.TIME_UNSET && timeUs >= periodDuration
        ? Math.max(0, periodDuration - 1)
        : timeUs);
  }

  /**
   * A {@link ForwardingTimeline} that replaces the original window and period uids of the wrapped
   * timeline with placeholder uids.
   */
  private static final class MaskingTimeline extends ForwardingTimeline {

    /**
     * A uid placeholder used for periods.
     */
    public static final Object placeholderUid = new Object();

    @Nullable
    private final Object originalWindowUid;

    @Nullable
    private final Object originalPeriodUid;

    private MaskingTimeline(
        final com.google.android.exoplayer2.Timeline timeline,
        final @Nullable Object originalWindowUid,
        final @Nullable Object originalPeriodUid
    ) {

      super(timeline);

      this.originalWindowUid = originalWindowUid;
      this.originalPeriodUid = originalPeriodUid;
    }

    /**
     * Returns an instance with a placeholder timeline using the provided {@code mediaItem}.
     *
     * @param mediaItem The media item to use in the placeholder timeline.
     */
    public static MaskingTimeline createWithPlaceholder(final com.google.android.exoplayer2.MediaItem mediaItem) {

      return new MaskingTimeline(
          new PlaceholderTimeline(mediaItem),
          com.google.android.exoplayer2.Timeline.Window.Y_2,
          placeholderUid);
    }

    /**
     * Returns an instance for the given {@code timeline} whose {@code originalWindowUid} and
     * {@code originalPeriodUid} are masked by placeholder uids.
     *
     * @param timeline A timeline.
     * @param originalWindowUid The window uid to be masked.
     * @param originalPeriodUid The period uid to be masked.
     */
    public static MaskingTimeline create(
        final com.google.android.exoplayer2.Timeline timeline,
        final @Nullable Object originalWindowUid,
        final @Nullable Object originalPeriodUid
    ) {

      return new MaskingTimeline(timeline, originalWindowUid, originalPeriodUid);
    }

    /**
     * Returns an instance with a new {@link ForwardingTimeline#timeline}.
     *
     * @param timeline A {@link com.google.android.exoplayer2.Timeline}.
     */
    public MaskingTimeline withTimeline(final com.google.android.exoplayer2.Timeline timeline) {

      return new MaskingTimeline(timeline, originalWindowUid, originalPeriodUid);
    }

    /**
     * Returns the index of a given period {@code uid}.
     * <p>
     * The placeholder uid is resolved to the original period uid if there is one.
     */
    @Override
    public int getIndexOfPeriod(Object uid) {

      if (placeholderUid.equals(uid) && originalPeriodUid != null) {
        uid = originalPeriodUid;
      }

      return timeline.getIndexOfPeriod(uid);
    }

    /**
     * Fills the given period and, if {@code setIds} is {@code true}, replaces its uid with
     * {@link #placeholderUid} when it is the {@code originalPeriodUid}.
     */
    @Override
    public com.google.android.exoplayer2.Timeline.Period getPeriod(
            int periodIndex,
            com.google.android.exoplayer2.Timeline.Period period,
            boolean setIds) {

      timeline.getPeriod(periodIndex, period, setIds);

      if (Util.areEqual(period.b, originalPeriodUid) && setIds) {
        period.b = placeholderUid;
      }

      return period;
    }

    /**
     * Returns the {@link #placeholderUid} in place of the {@code originalPeriodUid}, otherwise the
     * wrapped timeline's uid.
     */
    @Override
    public Object getUidOfPeriod(int periodIndex) {
      final Object uid = timeline.getUidOfPeriod(periodIndex);
      return Util.areEqual(uid, originalPeriodUid) ? placeholderUid : uid;
    }

    /**
     * Fills the given window and replaces its uid with
     * {@link com.google.android.exoplayer2.Timeline.Window#Y_2} if it is the
     * {@link MaskingTimeline#originalWindowUid}.
     */
    @Override
    public com.google.android.exoplayer2.Timeline.Window getWindow(
            int windowIndex,
            com.google.android.exoplayer2.Timeline.Window window,
            long defaultPositionUs) {

      timeline.getWindow(windowIndex, window, defaultPositionUs);

      if (Util.areEqual(window.a, originalWindowUid)) {
        window.a = com.google.android.exoplayer2.Timeline.Window.Y_2;
      }

      return window;
    }
  }

  /**
   * A timeline with a single placeholder window and period for a media item.
   */
  @VisibleForTesting
  public static final class PlaceholderTimeline extends com.google.android.exoplayer2.Timeline {

    private final com.google.android.exoplayer2.MediaItem mediaSourceInfo;

    public PlaceholderTimeline(final com.google.android.exoplayer2.MediaItem mediaSourceInfo) {
      this.mediaSourceInfo = mediaSourceInfo;
    }

    @Override
    public int m() {
      return 1;
    }

    @Override
    public int getIndexOfPeriod(final Object id) {
      return id == MaskingTimeline.placeholderUid ? 0 : -1;
    }

    @Override
    public com.google.android.exoplayer2.Timeline.Period getPeriod(final int periodIndex, final com.google.android.exoplayer2.Timeline.Period period, final boolean setIds) {
      final Object id = setIds ? 0 : null;
      final Object uid = setIds ? MaskingTimeline.placeholderUid : null;

      period.set(
              id,
              uid,
              /* windowIndex= */ 0,
              com.google.android.exoplayer2.C.TIME_UNSET,
              /* positionInWindowUs= */ 0,
              AdPlaybackState.NONE,
              /* isPlaceholder= */ true);
      return period;
    }

    @Override
    public com.google.android.exoplayer2.Timeline.Window getWindow(
            final int windowIndex,
            final com.google.android.exoplayer2.Timeline.Window window,
            final long defaultPositionProjectionUs) {

      window.set(
          com.google.android.exoplayer2.Timeline.Window.Y_2,
          mediaSourceInfo,
          /* manifest= */ null,
          com.google.android.exoplayer2.C.TIME_UNSET,
          com.google.android.exoplayer2.C.TIME_UNSET,
          com.google.android.exoplayer2.C.TIME_UNSET,
          /* isSeekable= */ false,
          /* isDynamic= */ true,
          /* liveConfiguration= */ null,
          /* defaultPositionUs= */ 0,
          com.google.android.exoplayer2.C.TIME_UNSET,
          /* firstPeriodIndex= */ 0,
          /* lastPeriodIndex= */ 0,
          /* positionInFirstPeriodUs= */ 0);

      window.L = true;
      return window;
    }

    @Override
    public int t() {
      return 1;
    }

    @Override
    public Object getUidOfPeriod(final int periodIndex) {
      return MaskingTimeline.placeholderUid;
    }
  }
}
