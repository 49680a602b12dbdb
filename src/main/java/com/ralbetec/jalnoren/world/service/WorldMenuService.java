/*
 * Contract for opening and closing the World main menu and for asking whether it is open.
 */
package com.ralbetec.jalnoren.world.service;

/**
 * 文件描述：World主要菜单服务
 */
public interface WorldMenuService {

    boolean isOpenedMenu();

    boolean isOpenedMenuX();

    void openMenu();

    void closeMenu();

}
