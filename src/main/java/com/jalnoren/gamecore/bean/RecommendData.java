/*
 * Pairs a recommendation id with a list of ident strings.
 */
package com.jalnoren.gamecore.bean;

import java.util.List;

public class RecommendData {

    /**
     * recommend_id : <string>
     * ident : [<string>]
     */

    public String recommend_id;
    public List<String> ident;
}
