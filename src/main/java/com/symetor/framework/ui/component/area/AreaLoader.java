package com.symetor.framework.ui.component.area;

import com.symetor.framework.async.ResultListener;

import java.util.List;

/**
 * Loads the areas under parent (the provinces for a null parent) and reports them, on any thread.
 */
public interface AreaLoader {
    void loadChildren(Area parent, ResultListener<List<Area>> listener);
}
