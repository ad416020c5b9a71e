package com.module.utils;

/**
 * Handed to a channel's video-ad calls; this channel calls nothing on it.
 */
public interface CheckVideoCallback {
}
