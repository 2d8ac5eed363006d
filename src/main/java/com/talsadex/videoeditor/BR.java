package com.talsadex.videoeditor;

/**
 * A convenient access to generated constants.
 *
 * Application modules' BR classes extend from this class so that
 * each module only have to generate constants used in its
 * layout files.
 */
public class BR {
  /**
   * Index zero refers to all bindable properties at once.
   */
  public static final int _all = 0;
}
