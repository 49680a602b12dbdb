package com.ralbetec.jalnoren.ad.core;

/** Asks the user whether to skip a reward video (and lose the reward). */
public interface IRewardSkip {
    /**
     * The choice is reported back through result.confirm() or result.cancel().
     */
    void showConfirm(IRewardSkipResult result);
}
