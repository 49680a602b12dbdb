package com.jalnoren.net;

/**
 * Base of the parts' API managers, which each keep one service made by ApiManager.
 */
public abstract class BaseApiManager {
}
