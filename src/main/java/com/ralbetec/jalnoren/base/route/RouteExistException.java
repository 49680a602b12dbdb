package com.ralbetec.jalnoren.base.route;

public class RouteExistException extends Exception {
    public RouteExistException(String message) {
        super(message);
    }
}
