/*
 * Single-method callback that reports which function was picked, by its integer id.
 */
package com.pelbelia.live.interfaces;

public interface LiveFunctionClickListener {
    void onClick(int functionId);
}
