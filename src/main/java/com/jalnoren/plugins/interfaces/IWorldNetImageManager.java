package com.jalnoren.plugins.interfaces;

/**
 * Lookups by position. One overload adds a type, and the kids variant adds an identifier.
 */
public interface IWorldNetImageManager {

    String getImagePath(int position);

    String getImagePath(int position, int type);

    String getImagePathForKids(int position, String identifier);

    String getImageID(int position);
}
