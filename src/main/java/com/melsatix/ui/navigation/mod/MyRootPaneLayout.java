package com.melsatix.ui.navigation.mod;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;

/**
 * Root pane layout that works as Swing's own: glass and layered panes cover the whole pane, the
 * menu bar sits at the top and the content pane below it. The toolbar is laid across the full
 * width between the menu bar and the content pane, at its preferred height read at layout time.
 */
public class MyRootPaneLayout implements LayoutManager2 {

    private final JComponent _toolbar;

    public MyRootPaneLayout(JComponent toolbar) {
        _toolbar = toolbar;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        JRootPane root = (JRootPane) parent;
        return _size(root, root.getContentPane().getPreferredSize(), _menuSize(root, true));
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        JRootPane root = (JRootPane) parent;
        return _size(root, root.getContentPane().getMinimumSize(), _menuSize(root, false));
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void layoutContainer(Container parent) {
        JRootPane root = (JRootPane) parent;
        Insets i = root.getInsets();
        int w = root.getWidth() - i.right - i.left;
        int h = root.getHeight() - i.top - i.bottom;

        if (root.getLayeredPane() != null) {
            root.getLayeredPane().setBounds(i.left, i.top, w, h);
        }
        if (root.getGlassPane() != null) {
            root.getGlassPane().setBounds(i.left, i.top, w, h);
        }
        // The menu bar, the toolbar and the content pane live in the layered pane, so their
        // positions start at its origin.
        int y = 0;
        JMenuBar menuBar = root.getJMenuBar();
        if (menuBar != null && menuBar.isVisible()) {
            int mh = menuBar.getPreferredSize().height;
            menuBar.setBounds(0, 0, w, mh);
            y = mh;
        }
        int th = _toolbar.getPreferredSize().height;
        _toolbar.setBounds(0, y, w, th);
        y += th;
        if (root.getContentPane() != null) {
            root.getContentPane().setBounds(0, y, w, Math.max(0, h - y));
        }
    }

    private Dimension _menuSize(JRootPane root, boolean preferred) {
        JMenuBar menuBar = root.getJMenuBar();
        if (menuBar == null || !menuBar.isVisible()) {
            return new Dimension(0, 0);
        }
        return preferred ? menuBar.getPreferredSize() : menuBar.getMinimumSize();
    }

    private Dimension _size(JRootPane root, Dimension content, Dimension menu) {
        Insets i = root.getInsets();
        Dimension toolbar = _toolbar.getPreferredSize();
        return new Dimension(Math.max(content.width, menu.width) + i.left + i.right,
                content.height + menu.height + toolbar.height + i.top + i.bottom);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }
}
