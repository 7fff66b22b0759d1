package com.belvotia.util;

/**
 * Set by the game through Operate.setOperateGame.
 */
public interface OperateGame {
}
