package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;

import java.util.List;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.analytics.PlayerId;

import com.google.android.exoplayer2.source.chunk.ChunkSource;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;

/**
 * A {@link ChunkSource} for DASH manifest-defined
 * content.
 */
public interface DashChunkSource extends ChunkSource {
  /** Creates {@link DashChunkSource} instances. */
  interface Factory {

    /**
     * Creates a new {@link DashChunkSource}.
     */
    DashChunkSource createDashChunkSource(
        LoaderErrorThrower manifestLoaderErrorThrower,
        DashManifest manifest,
        BaseUrlExclusionList baseUrlExclusionList,
        int periodIndex,
        int[] adaptationSetIndices,
        ExoTrackSelection trackSelection,
        int trackType,
        long elapsedRealtimeOffsetMs,
        boolean enableEventMessageTrack,
        List<Format> closedCaptionFormats,
        PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgHandler,
        TransferListener transferListener,
        PlayerId playerId);
  }

  /**
   * Called when the current manifest has been updated.
   */
  void updateManifest(DashManifest newManifest, int newPeriodIndex);

  /**
   * Called when the current track selection has been updated.
   */
  void updateTrackSelection(ExoTrackSelection trackSelection);
}
