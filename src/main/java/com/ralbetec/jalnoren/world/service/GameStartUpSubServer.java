/*
 * Empty GameStartUpService subclass that GameLaunchHelper uses on odd launch counts.
 */
package com.ralbetec.jalnoren.world.service;

public class GameStartUpSubServer extends GameStartUpService {
}
