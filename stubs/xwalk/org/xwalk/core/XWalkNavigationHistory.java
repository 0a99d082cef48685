/*
 * Keeps the urls passed to XWalkView.load as a list with a current index; a new load drops entries
 * ahead of it.
 */
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Crosswalk's navigation history (Crosswalk is a renderer and not served): the pages an XWalkView
 * loaded and the one it shows.
 */
public class XWalkNavigationHistory {

    public enum Direction { BACKWARD, FORWARD }

    private final List<String> urls = new ArrayList<>();
    private int currentIndex = -1;

    void add(String url) {
        urls.subList(currentIndex + 1, urls.size()).clear();
        urls.add(url);
        currentIndex++;
    }

    String getCurrentUrl() {
        return currentIndex < 0 ? null : urls.get(currentIndex);
    }

    public boolean canGoBack() {
        return currentIndex > 0;
    }

    public void navigate(Direction direction, int steps) {
        int target = currentIndex + (direction == Direction.BACKWARD ? -steps : steps);
        currentIndex = Math.max(0, Math.min(urls.size() - 1, target));
    }
}
