package com.jalnoren.color.app;

/**
 * Page Constants
 */
public interface IPageIdentify {

    /**
     * Splash Page
     */
    interface IPageSplash {
    }

    /**
     * Main Page
     */
    interface IPageMain {
    }

    /**
     * Subscribe Page
     */
    interface IPageSubscribe {
    }

}
