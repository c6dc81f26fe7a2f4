package com.drameria.gisengine;

/**
 * Passed to the tile workers, which do not use it.
 */
public class DownloadScheduler {
}
