package com.google.android.exoplayer2.source.dash;

public final class e_2 {

  public interface c_2 {
  }
}
