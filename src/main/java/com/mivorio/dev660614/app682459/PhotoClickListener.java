/*
 * Single-method callback through which a grid reports the tapped adapter position.
 */
package com.mivorio.dev660614.app682459;

/**
 * Told which grid position was tapped.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
