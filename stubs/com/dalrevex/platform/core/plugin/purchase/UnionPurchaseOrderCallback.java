package com.dalrevex.platform.core.plugin.purchase;

/**
 * Stand-in for the game's union platform (which can't be had here): receives the order the
 * platform filled in.
 */
public interface UnionPurchaseOrderCallback {
    void order(UnionPurchaseParams order);
}
