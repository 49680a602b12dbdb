/*
 * Declares game reporting calls, all prefixed ug: player level and sign-in, level start, finish
 * and fail by a level string, item use and purchase with amount and price, payments, and bonuses.
 */
package com.ralbetec.jalnoren.analysis.interfaces;

public interface IUmengGameAnalysis {

    void ugSetPlayerLevel (int level);

    void ugOnProfileSignIn(String userId);

    void ugStartLevel(String level);

    void ugFinishLevel(String level);

    void ugFailLevel(String level);

    void ugUse(String item, int amount, float price);

    void ugBuy(String item, int amount, float price);

    void ugPay(double money, double coin, int source);

    /**
     * One bonus overload grants a coin amount and the other an item with amount and price; both
     * take an int source.
     */
    void ugBonus(float coin, int source);

    void ugBonus(String item, int amount, float price, int source);
}
