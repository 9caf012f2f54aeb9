// Stand-in for the maker's SDK: keeps the newest style of each view for the renderer (com.dingdone.commons.v3.controller).
package com.dingdone.commons.v3.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDComponentController {
    private static final Map<String, String> viewStyles = new HashMap<String, String>();
    /** 正在显示的模块界面，样式更新后刷新 */
    private static final List<Runnable> shownViews = new ArrayList<Runnable>();

    /**
     * Keeps style as the newest style of viewId (a view of module target) and refreshes the
     * module screens on show. Called on the main thread.
     */
    public static void updateViewStyle(String target, String viewId, String style) {
        viewStyles.put(viewId, style);
        for (Runnable refresh : new ArrayList<Runnable>(shownViews)) {
            refresh.run();
        }
    }

    /**
     * The newest style handed over for viewId in this process, or null.
     */
    public static String getViewStyle(String viewId) {
        return viewStyles.get(viewId);
    }

    public static void addShownView(Runnable refresh) {
        shownViews.add(refresh);
    }

    public static void removeShownView(Runnable refresh) {
        shownViews.remove(refresh);
    }
}
