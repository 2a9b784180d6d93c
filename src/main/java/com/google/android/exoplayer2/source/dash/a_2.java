package com.google.android.exoplayer2.source.dash;

import selection.SelectedTracks;

import loader.DataTransferListener;
import loader.ErrorThrower;

import java.util.List;

import media.TrackFormat;

import player.PlayerIdentity;

import chunk.ChunkProvider;

import manifest.StreamManifest;

import streams.StreamKeys;

/**
 * A {@link ChunkProvider} for DASH manifest-defined
 * content.
 */
public interface a_2 extends ChunkProvider {
  /** Creates {@link a_2} instances. */
  interface a_3 {

    /**
     * Creates a new {@link a_2}.
     */
    a_2 a(
        ErrorThrower manifestLoaderErrorThrower,
        StreamManifest manifest,
        StreamKeys streamKeys,
        int periodIndex,
        int[] adaptationSetIndices,
        SelectedTracks trackSelection,
        int trackType,
        long elapsedRealtimeOffsetMs,
        boolean enableEventMessageTrack,
        List<TrackFormat> closedCaptionFormats,
        e_2.c_2 playerEmsgCallback,
        DataTransferListener transferListener,
        PlayerIdentity playerId);
  }

  /**
   * Called when the current manifest has been updated.
   */
  void h(StreamManifest newManifest, int newPeriodIndex);

  /**
   * Called when the current track selection has been updated.
   */
  void c(SelectedTracks trackSelection);
}
